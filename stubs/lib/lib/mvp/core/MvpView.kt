// Stand-in for the MVP library lib.mvp.core, which no registry here serves: a presenter's view.
package lib.mvp.core

interface MvpView
