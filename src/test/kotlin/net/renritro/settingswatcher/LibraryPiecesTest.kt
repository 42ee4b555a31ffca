/*
 * Plain JUnit tests of the two coroutine starters and of the heap's empty cases. Completion
 * records either the value or the exception it receives. Node reports index -1 and compares equal
 * to everything.
 */
package net.renritro.settingswatcher

import kotlin.coroutines.experimental.Continuation
import kotlin.coroutines.experimental.EmptyCoroutineContext
import net.renritro.settingswatcher.di.CoroutineStarter
import net.renritro.settingswatcher.di.UndispatchedStarter
import net.renritro.settingswatcher.internal.ThreadSafeHeap
import net.renritro.settingswatcher.internal.ThreadSafeHeapNode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class LibraryPiecesTest {
    /**
     * Values and exceptions land in the same field, so each test checks only result.
     */
    private class Completion<T> : Continuation<T> {
        var result: Any? = null
        override val context = EmptyCoroutineContext
        override fun resume(value: T) { result = value }
        override fun resumeWithException(exception: Throwable) { result = exception }
    }

    private class Node : ThreadSafeHeapNode, Comparable<Node> {
        override fun setIndex(value: Int) {}
        /**
         * Index -1 marks a node as absent, so remove() returns false without touching heap
         * storage.
         */
        override fun getIndex() = -1
        override fun compareTo(other: Node) = 0
    }

    @Test
    fun startCoroutineRunsBlockOnReceiverIntoCompletion() {
        val completion = Completion<Int>()
        // The block runs `length` on the receiver "abc", so the completion receives 3.
        CoroutineStarter.startCoroutine<String, Int>({ length }, "abc", completion)
        assertEquals(3, completion.result)
    }

    @Test
    fun startCoroutineUndispatchedResumesCompletionWithResultOrException() {
        val done = Completion<Int>()
        UndispatchedStarter.startCoroutineUndispatched<String, Int>({ length * 2 }, "abc", done)
        assertEquals(6, done.result)
        val failed = Completion<Int>()
        // The exception's message is the receiver "boom". This shows the throw reached
        // resumeWithException instead of escaping the call.
        UndispatchedStarter.startCoroutineUndispatched<String, Int>({ throw IllegalStateException(this) }, "boom", failed)
        assertEquals("boom", (failed.result as IllegalStateException).message)
    }

    @Test
    fun heapRemovalOfAbsentNodeIsFalseAndFromEmptyHeapThrows() {
        val heap = ThreadSafeHeap<Node>()
        assertFalse(heap.remove(Node()))
        // Size is 0, so check(size > 0) throws IllegalStateException before heap!! is reached.
        assertTrue(try { heap.removeAtImpl(0); false } catch (e: IllegalStateException) { true })
    }
}
