// Stand-in for Anko's SearchView listener DSL (org.jetbrains.anko.appcompat.v7.coroutines).
package org.jetbrains.anko.appcompat.v7.coroutines

import android.support.v7.widget.SearchView

fun SearchView.onQueryTextListener(init: QueryTextListener.() -> Unit) =
    setOnQueryTextListener(QueryTextListener().apply(init))

class QueryTextListener : SearchView.OnQueryTextListener {
    private var change: ((String?) -> Boolean)? = null

    /**
     * Sets the handler of text changes; what it returns tells the SearchView it handled them.
     */
    fun onQueryTextChange(handler: (String?) -> Boolean) {
        change = handler
    }

    override fun onQueryTextChange(newText: String?) = change?.invoke(newText) ?: false

    override fun onQueryTextSubmit(query: String?) = false
}
