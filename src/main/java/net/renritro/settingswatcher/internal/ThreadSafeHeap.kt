package net.renritro.settingswatcher.internal

/**
 * Binary min-heap. Each element records its own slot, so it can be removed by element in O(log n).
 */
class ThreadSafeHeap<T> where T: ThreadSafeHeapNode, T: Comparable<T> {
    /**
     * Volatile so that isEmpty() can read the size without taking the lock.
     */
    @JvmField
    @Volatile
    var size = 0

    private var heap: Array<T?>? = null

    fun isEmpty(): Boolean = size == 0

    fun peek() = synchronized(this) {
        firstImpl()
    }

    /**
     * Returns false if the node holds index -1 (not in the heap). Otherwise removes it from its
     * slot.
     */
    fun remove(node: T) = synchronized(this) {
        if (node.getIndex() < 0) {
            false
        } else {
            removeAtImpl(node.getIndex())
            true
        }
    }

    /**
     * Null if storage was never allocated, or if slot 0 was cleared by removing the last element.
     */
    fun firstImpl() = heap?.get(0)

    /**
     * Removes slot i. Throws IllegalStateException when the heap is empty.
     */
    fun removeAtImpl(i: Int): T {
        check (size > 0)

        val heapLocal = heap!!

        size--

        //не последний
        if(i < size) {
            // Moves the last element into i, so the removed one ends up at slot size and can be
            // cleared.
            swap(i, size)

            // Example: parent of 5 is 2. The moved element may need to go up or down, never both.
            val parent = (i - 1) / 2
            if (i > 0 && heapLocal[i]!! < heapLocal[parent]!!) {
                swap(i, parent)
                siftUpFrom(parent)
            } else {
                siftDownFrom(i)
            }
        }

        // The removed element gets index -1, so a later remove(node) call on it returns false.
        return heapLocal[size]!!.also {
            it.setIndex(-1)
            heapLocal[size] = null
        }
    }

    private fun siftUpFrom(i: Int) {
        var j = i
        while (j > 0) {
            val heapLocal = heap!!
            val parent = (j - 1) / 2
            if (heapLocal[parent]!! <= heapLocal[j]!!) {
                break
            }

            swap(j, parent)
            j = parent
        }
    }

    private fun siftDownFrom(i: Int) {
        var j = i
        while (true) {
            val leftChild = 2 * j + 1
            if (leftChild >= size) {
                break
            }

            var min = leftChild
            val heapLocal = heap!!
            // Picks the smaller child, e.g. 6 rather than 5 when slot 6 holds the lesser value.
            if (leftChild + 1 < size && heapLocal[leftChild + 1]!! < heapLocal[leftChild]!!)
                ++min

            if (heapLocal[j]!! <= heapLocal[min]!!) {
                break
            }

            swap(j, min)
            j = min
        }
    }

    private fun swap(i: Int, j: Int) {
        val heapLocal = heap!!

        heapLocal[j] = heapLocal[i].also {
            heapLocal[i] = heapLocal[j]
        }
        // Both elements must learn their new slots, or later removal by element hits the wrong
        // slot.
        heapLocal[j]!!.setIndex(j)
        heapLocal[i]!!.setIndex(i)
    }
}
