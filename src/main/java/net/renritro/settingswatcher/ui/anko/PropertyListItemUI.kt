/*
 * Builds a list card in code with Anko. Inside it, a constraint layout holds a key text view and a
 * value text view. Their ids are set first so the constraint set can place the value under the
 * key, both 8 dp from the left edge. bind() then writes a setting's key and value into those two
 * views.
 */
package net.renritro.settingswatcher.ui.anko

import android.content.Context
import android.support.constraint.ConstraintSet
import android.support.v7.widget.CardView
import android.view.ViewGroup
import android.widget.TextView
import net.renritro.settingswatcher.R
import net.renritro.settingswatcher.observer.model.SettingValue
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder.Side.BOTTOM
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder.Side.LEFT
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder.Side.TOP
import org.jetbrains.anko.constraint.layout.applyConstraintSet
import org.jetbrains.anko.constraint.layout.constraintLayout
import org.jetbrains.anko.dip
import org.jetbrains.anko.padding
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView

/**
 * Card showing one system property: its key, and its value below.
 */
class PropertyListItemUI(context: Context) : CardView(context) {
    private lateinit var textViewKey: TextView
    private lateinit var textViewValue: TextView

    init {
        // Adds inner padding to the card so its shadow is drawn the same way on every API level.
        useCompatPadding = true
        // The card takes the full width and only the height of its content, so cards stack in a
        // list.
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        constraintLayout {
            // dip converts 8 dp to pixels for the screen density; at density 2 this gives 16 px of
            // padding on every side.
            dip(8).let {
                padding = it
            }

            // The ids must be set before applyConstraintSet runs, because the constraints below
            // refer to views only by id.
            textViewKey = textView {
                id = R.id.property_key
                textColorResource = R.color.key
            }

            textViewValue = textView {
                id = R.id.property_value
            }

            applyConstraintSet {
                // The key is pinned to the parent's top. The 8 dp left margin adds to the layout's
                // own padding.
                R.id.property_key {
                    connect(
                            TOP to TOP of ConstraintSet.PARENT_ID,
                            LEFT to LEFT of ConstraintSet.PARENT_ID margin dip(8)
                    )
                }
                // The value's top is tied to the key's bottom, so the value always sits under the
                // key, however tall the key wraps.
                R.id.property_value {
                    connect(
                            TOP to BOTTOM of R.id.property_key,
                            LEFT to LEFT of ConstraintSet.PARENT_ID margin dip(8)
                    )
                }
            }
        }
    }

    /**
     * A null value leaves the previous texts in place.
     */
    fun bind(setting: SettingValue?) {
        setting?.let {
            textViewKey.text = it.key
            textViewValue.text = it.value
        }
    }
}
