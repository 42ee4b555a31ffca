// Stand-in for Anko's RecyclerView DSL (org.jetbrains.anko.recyclerview.v7).
package org.jetbrains.anko.recyclerview.v7

import android.support.v7.widget.RecyclerView
import android.view.ViewManager
import org.jetbrains.anko.dslView

inline fun ViewManager.recyclerView(init: RecyclerView.() -> Unit): RecyclerView = dslView(::RecyclerView, init)
