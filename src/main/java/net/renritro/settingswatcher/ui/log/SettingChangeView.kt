/*
 * Builds one card that shows a single recorded setting change: a top row with the change type and
 * time, and a second row laid out as key = old value -> new value. The view tree and its
 * constraints are created once in init. bind then copies a SettingChange's fields into the five
 * value text views and stores a one-line summary, which a tap on the card puts on the clipboard.
 */
package net.renritro.settingswatcher.ui.log

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.support.constraint.ConstraintSet
import android.support.v7.widget.CardView
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.TextView
import net.renritro.settingswatcher.R
import net.renritro.settingswatcher.observer.model.SettingChange
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder.Side.BOTTOM
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder.Side.END
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder.Side.LEFT
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder.Side.RIGHT
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder.Side.START
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder.Side.TOP
import org.jetbrains.anko.constraint.layout.applyConstraintSet
import org.jetbrains.anko.constraint.layout.constraintLayout
import org.jetbrains.anko.constraint.layout.matchConstraint
import org.jetbrains.anko.dip
import org.jetbrains.anko.padding
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent

class SettingChangeView(context: Context) : CardView(context) {
    private lateinit var textViewTag: TextView
    private lateinit var textViewTime: TextView
    private lateinit var textViewKey: TextView
    private lateinit var textViewOldValue: TextView
    private lateinit var textViewNewValue: TextView

    /**
     * Set only by bind with a non-null change; a tap before that reads an uninitialized lateinit
     * and throws UninitializedPropertyAccessException.
     */
    private lateinit var message: String

    init {
        // Clickable so the foreground set below reacts to presses; useCompatPadding adds
        // CardView's shadow padding on every API level.
        isClickable = true
        useCompatPadding = true

        // Fills the parent's width and grows only as tall as the two rows of text.
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        // Resolves the theme's selectableItemBackground attribute to a drawable resource id, with
        // resolveRefs true following attribute references to the final resource, so the card draws
        // the platform's pressed feedback over its content.
        val outValue = TypedValue()
        context.theme.resolveAttribute(android.R.attr.selectableItemBackground, outValue, true)
        foreground = context.getDrawable(outValue.resourceId)

        dip(8).let {
            padding = it
        }

        constraintLayout {
            dip(8).let {
                padding = it
            }

            textView {
                id = R.id.type_caption
                text = "Type: "
            }

            textViewTag = textView {
                id = R.id.type_value
                textColorResource = R.color.type_value
            }

            textView {
                id = R.id.time_caption
                text = "Time: "
            }

            textViewTime = textView {
                id = R.id.time_value
            }

            textViewKey = textView {
                id = R.id.settings_key
                textColorResource = R.color.key
            }

            textView {
                id = R.id.settings_key_eq
                text = " = "
            }

            // Width 0dp (match constraint) lets the start and end constraints size this view, so a
            // long value wraps within the row instead of pushing the arrow and new value off
            // screen.
            textViewOldValue = textView {
                id = R.id.settings_old_value
            }.lparams(matchConstraint, wrapContent)

            textView {
                id = R.id.settings_value_to
                text = " -> "
            }

            textViewNewValue = textView {
                id = R.id.settings_new_value
                textColorResource = R.color.newValue
            }.lparams(matchConstraint, wrapContent)

            // Top row: the type caption and value start from the left edge, while the time value
            // is pinned to the right edge with its caption to its left. Every view of the second
            // row hangs from the bottom of the type caption.
            applyConstraintSet {
                R.id.type_caption {
                    connect(
                            TOP to TOP of ConstraintSet.PARENT_ID,
                            LEFT to LEFT of ConstraintSet.PARENT_ID margin dip(8)
                    )
                }
                R.id.type_value {
                    connect(
                            TOP to TOP of ConstraintSet.PARENT_ID,
                            LEFT to RIGHT of R.id.type_caption margin dip(8)
                    )
                }
                R.id.time_value {
                    connect(
                            TOP to TOP of ConstraintSet.PARENT_ID,
                            RIGHT to RIGHT of ConstraintSet.PARENT_ID margin dip(8)
                    )
                }
                R.id.time_caption {
                    connect(
                            TOP to TOP of ConstraintSet.PARENT_ID,
                            RIGHT to LEFT of R.id.time_value margin dip(8)
                    )
                }
                R.id.settings_key {
                    connect(
                            TOP to BOTTOM of R.id.type_caption,
                            LEFT to LEFT of ConstraintSet.PARENT_ID margin dip(8)
                    )
                }
                R.id.settings_key_eq {
                    connect(
                            TOP to BOTTOM of R.id.type_caption,
                            LEFT to RIGHT of R.id.settings_key margin dip(8)
                    )
                }
                // Old value, arrow and new value link to each other in both directions, forming a
                // horizontal chain from the '=' to the parent's end in which the two
                // match-constraint values share the width left over.
                R.id.settings_old_value {
                    connect(
                            TOP to BOTTOM of R.id.type_caption,
                            START to END of R.id.settings_key_eq margin dip(8),
                            END to START of R.id.settings_value_to
                    )
                }
                R.id.settings_value_to {
                    connect(
                            TOP to BOTTOM of R.id.type_caption,
                            START to END of R.id.settings_old_value margin dip(8),
                            END to START of R.id.settings_new_value
                    )
                }
                R.id.settings_new_value {
                    connect(
                            TOP to BOTTOM of R.id.type_caption,
                            START to END of R.id.settings_value_to margin dip(8),
                            END to END of ConstraintSet.PARENT_ID
                    )
                }
            }
        }

        // Copies the change summary to the clipboard
        onClick {
            val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // Wraps the summary in backticks under the clip label "log", so the clipboard gets `t:
            // k = 1 -> 2` for the example in bind.
            val clip = ClipData.newPlainText("log", "`$message`")
            clipboard.primaryClip = clip
        }
    }

    /**
     * A null change is ignored, leaving the views and message as the previous bind set them;
     * otherwise the five fields are copied unchanged into their text views.
     */
    fun bind(change: SettingChange?){
        change?.let {
            textViewTag.text = change.tag
            textViewTime.text = change.time
            textViewKey.text = change.key
            textViewOldValue.text = change.oldValue
            textViewNewValue.text = change.newValue

            // Plain summary read by the click handler; for tag t, key k, old 1 and new 2 it is "t:
            // k = 1 -> 2".
            message = "${change.tag}: ${change.key} = ${change.oldValue} -> ${change.newValue}"
        }
    }
}
