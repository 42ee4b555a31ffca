// Stand-in for Anko (org.jetbrains.anko), which no registry here serves: the DSL members that
// this project calls, building real views.
package org.jetbrains.anko

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.support.v4.content.ContextCompat
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager
import android.widget.TextView

interface AnkoComponent<in T> {
    fun createView(ui: AnkoContext<T>): View
}

/**
 * The context a component builds its views in; with setContentView the view it adds becomes the
 * activity's content.
 */
class AnkoContext<out T> private constructor(
    val ctx: Context,
    val owner: T,
    private val setContentView: Boolean
) : ViewManager {

    override fun addView(view: View, params: ViewGroup.LayoutParams?) {
        if (setContentView) (ctx as Activity).setContentView(view)
    }

    override fun updateViewLayout(view: View, params: ViewGroup.LayoutParams) = throw UnsupportedOperationException()

    override fun removeView(view: View) = throw UnsupportedOperationException()

    companion object {
        fun <T> create(ctx: Context, owner: T, setContentView: Boolean = false) = AnkoContext(ctx, owner, setContentView)
    }
}

fun <T : Activity> AnkoComponent<T>.setContentView(activity: T): View =
    createView(AnkoContext.create(activity, activity, true))

inline fun <reified T : Activity> Context.startActivity() = startActivity(Intent(this, T::class.java))

/**
 * Builds a view with the manager's context, runs init on it and adds it to the manager.
 */
inline fun <T : View> ViewManager.dslView(factory: (Context) -> T, init: T.() -> Unit): T {
    val view = factory(if (this is AnkoContext<*>) ctx else (this as ViewGroup).context)
    view.init()
    if (this is ViewGroup) addView(view) else addView(view, null)
    return view
}

inline fun ViewManager.textView(init: TextView.() -> Unit): TextView = dslView(::TextView, init)

fun View.dip(value: Int): Int = (value * resources.displayMetrics.density).toInt()

const val matchParent = ViewGroup.LayoutParams.MATCH_PARENT
const val wrapContent = ViewGroup.LayoutParams.WRAP_CONTENT

var View.padding: Int
    get() = paddingLeft
    set(value) = setPadding(value, value, value, value)

var TextView.textColorResource: Int
    get() = throw UnsupportedOperationException("textColorResource can only be set")
    set(value) = setTextColor(ContextCompat.getColor(context, value))
