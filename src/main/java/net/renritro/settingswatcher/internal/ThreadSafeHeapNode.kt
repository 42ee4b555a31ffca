package net.renritro.settingswatcher.internal

/**
 * Element held by ThreadSafeHeap. getIndex returns its current slot, which the heap updates
 * through setIndex. A value of -1 means it is not in the heap.
 */
interface ThreadSafeHeapNode {
    fun setIndex(value: Int)
    fun getIndex(): Int
}
