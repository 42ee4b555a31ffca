package net.renritro.settingswatcher

import android.view.View
import android.view.ViewGroup

/**
 * The views of the given type in this view's tree, this view first.
 */
fun <T : View> View.find(type: Class<T>): List<T> =
    (if (type.isInstance(this)) listOf(type.cast(this)) else emptyList()) +
        ((this as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { group.getChildAt(it).find(type) } } ?: emptyList())
