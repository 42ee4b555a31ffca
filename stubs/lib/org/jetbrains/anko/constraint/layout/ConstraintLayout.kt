// Stand-in for Anko's ConstraintLayout DSL (org.jetbrains.anko.constraint.layout): the members
// this project calls, applied as a real ConstraintSet.
package org.jetbrains.anko.constraint.layout

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.support.constraint.ConstraintSet
import android.view.View
import android.view.ViewManager
import org.jetbrains.anko.dslView

const val matchConstraint = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT

open class DslConstraintLayout(context: Context) : ConstraintLayout(context) {
    /**
     * Unlike Anko's lparams, which defaults both sizes to wrapContent and can also take an init
     * block for the params, this one needs both sizes and takes no init.
     */
    fun <T : View> T.lparams(width: Int, height: Int): T = apply {
        layoutParams = ConstraintLayout.LayoutParams(width, height)
    }
}

inline fun ViewManager.constraintLayout(init: DslConstraintLayout.() -> Unit) = dslView(::DslConstraintLayout, init)

/**
 * Starts from the layout's current constraints, adds those that init connects and applies them.
 */
fun ConstraintLayout.applyConstraintSet(init: ConstraintSetBuilder.() -> Unit): ConstraintSet =
    ConstraintSetBuilder().apply {
        clone(this@applyConstraintSet)
        init()
        applyTo(this@applyConstraintSet)
    }

class ConstraintSetBuilder : ConstraintSet() {
    enum class Side(val value: Int) {
        LEFT(ConstraintSet.LEFT), RIGHT(ConstraintSet.RIGHT), TOP(ConstraintSet.TOP),
        BOTTOM(ConstraintSet.BOTTOM), START(ConstraintSet.START), END(ConstraintSet.END)
    }

    class Connection(val from: Side, val to: Side, val viewId: Int, val margin: Int = 0)

    infix fun Pair<Side, Side>.of(viewId: Int) = Connection(first, second, viewId)

    infix fun Connection.margin(value: Int) = Connection(from, to, viewId, value)

    operator fun Int.invoke(init: ViewConstraints.() -> Unit) = ViewConstraints(this).init()

    inner class ViewConstraints(private val viewId: Int) {
        fun connect(vararg connections: Connection) = connections.forEach {
            this@ConstraintSetBuilder.connect(viewId, it.from.value, it.viewId, it.to.value, it.margin)
        }
    }
}
