// Stand-in for RootTools (com.stericson.RootTools), which no registry here serves.
package com.stericson.RootTools

import com.stericson.RootShell.execution.Shell

object RootTools {
    @JvmStatic
    fun getShell(root: Boolean) = Shell(root)
}
