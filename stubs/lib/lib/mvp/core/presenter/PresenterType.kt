// Stand-in for the MVP library lib.mvp.core: LOCAL, a presenter of one view alone.
package lib.mvp.core.presenter

enum class PresenterType {
    LOCAL
}
