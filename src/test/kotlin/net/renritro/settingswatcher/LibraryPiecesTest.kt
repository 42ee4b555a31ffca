package net.renritro.settingswatcher

import d.a.a.b.j
import d.a.a.b.k
import kotlin.coroutines.experimental.Continuation
import kotlin.coroutines.experimental.EmptyCoroutineContext
import net.renritro.settingswatcher.di.a_2
import net.renritro.settingswatcher.di.b_2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class LibraryPiecesTest {
    private class Completion<T> : Continuation<T> {
        var result: Any? = null
        override val context = EmptyCoroutineContext
        override fun resume(value: T) { result = value }
        override fun resumeWithException(exception: Throwable) { result = exception }
    }

    private class Node : k, Comparable<Node> {
        override fun a(value: Int) {}
        override fun b() = -1
        override fun compareTo(other: Node) = 0
    }

    @Test
    fun a2StartsBlockOnReceiverIntoCompletion() {
        val completion = Completion<Int>()
        a_2.a<String, Int>({ length }, "abc", completion)
        assertEquals(3, completion.result)
    }

    @Test
    fun b2ResumesCompletionWithResultOrException() {
        val done = Completion<Int>()
        b_2.a<String, Int>({ length * 2 }, "abc", done)
        assertEquals(6, done.result)
        val failed = Completion<Int>()
        b_2.a<String, Int>({ throw IllegalStateException(this) }, "boom", failed)
        assertEquals("boom", (failed.result as IllegalStateException).message)
    }

    @Test
    fun heapRemovalOfAbsentNodeIsFalseAndFromEmptyHeapThrows() {
        val heap = j<Node>()
        assertFalse(heap.a(Node()))
        assertTrue(try { heap.a(0); false } catch (e: IllegalStateException) { true })
    }
}
