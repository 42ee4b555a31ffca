// Stand-in for RootShell's Command (com.stericson.RootShell.execution): hands each output line to
// commandOutput, then the exit code to commandCompleted.
package com.stericson.RootShell.execution

open class Command(val id: Int, vararg val command: String) {

    open fun commandOutput(id: Int, line: String) {}

    open fun commandCompleted(id: Int, exitCode: Int) {}

    internal fun run(shell: String) {
        val process = ProcessBuilder(shell, "-c", command.joinToString(" ")).redirectErrorStream(true).start()
        process.inputStream.bufferedReader().forEachLine { commandOutput(id, it) }
        commandCompleted(id, process.waitFor())
    }
}
