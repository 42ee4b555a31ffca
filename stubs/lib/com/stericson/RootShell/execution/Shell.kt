// Stand-in for RootShell's Shell (com.stericson.RootShell.execution): runs each added command in
// sh (su when root), one after another, off the main thread.
package com.stericson.RootShell.execution

import java.util.concurrent.Executors

class Shell(private val root: Boolean) {
    private val executor = Executors.newSingleThreadExecutor { Thread(it).apply { isDaemon = true } }

    fun add(command: Command): Command {
        executor.execute { command.run(if (root) "su" else "sh") }
        return command
    }
}
