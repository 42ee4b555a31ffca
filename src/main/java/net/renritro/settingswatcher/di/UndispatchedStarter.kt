/*
 * Runs a suspending block directly on the calling thread with no dispatcher. It reports a result
 * or exception to completion only when the block finishes without suspending; if the block
 * suspends, it resumes completion itself later.
 */
package net.renritro.settingswatcher.di

import kotlin.coroutines.experimental.Continuation
import kotlin.coroutines.experimental.intrinsics.COROUTINE_SUSPENDED

object UndispatchedStarter {

    @JvmStatic
    fun <R, T> startCoroutineUndispatched(
        block: suspend R.() -> T,
        receiver: R,
        completion: Continuation<T>
    ) {
        val retVal: Any?
        try {
            retVal = (block as Function2<R, Continuation<T>, Any?>).invoke(receiver, completion)
        } catch (e: Throwable) {
            completion.resumeWithException(e)
            return
        }
        if (retVal !== COROUTINE_SUSPENDED)
            completion.resume(retVal as T)
    }
}
