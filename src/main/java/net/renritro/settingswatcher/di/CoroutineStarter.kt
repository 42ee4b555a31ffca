package net.renritro.settingswatcher.di

import kotlin.coroutines.experimental.Continuation
import kotlin.coroutines.experimental.intrinsics.createCoroutineUnchecked

object CoroutineStarter {

    @JvmStatic
    fun <R, T> startCoroutine(
        block: suspend R.() -> T,
        receiver: R,
        completion: Continuation<T>
    ) {
        // Builds a coroutine from block on receiver, finishing into completion, and resumes it with
        // Unit.
        block.createCoroutineUnchecked(receiver, completion).resume(Unit)
    }

}
