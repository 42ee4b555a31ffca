// Stand-in for Anko's coroutine listeners (org.jetbrains.anko.sdk25.coroutines): the handler runs
// in a coroutine on the UI thread.
package org.jetbrains.anko.sdk25.coroutines

import android.view.View
import kotlinx.coroutines.experimental.CoroutineScope
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.launch

fun View.onClick(handler: suspend CoroutineScope.(v: View?) -> Unit) =
    setOnClickListener { v -> launch(UI) { handler(v) } }
