package d.a.a.b

/**
 * Binary min-heap. Each element records its own slot, so it can be removed by element in O(log n).
 */
class j<T> where T: k, T: Comparable<T> {
    /**
     * Volatile so that a() can read the size without taking the lock.
     */
    @JvmField
    @Volatile
    var a = 0

    private var b: Array<T?>? = null

    fun a(): Boolean = a == 0

    fun b() = synchronized(this) {
        this.c() ?: null
    }

    /**
     * Returns false if the node holds index -1 (not in the heap). Otherwise removes it from its
     * slot.
     */
    fun a(node: T) = synchronized(this) {
        if (node.b() < 0) {
            false
        } else {
            a(node.b())
            true
        }
    }

    /**
     * Null if storage was never allocated, or if slot 0 was cleared by removing the last element.
     */
    fun c() = b?.get(0)

    /**
     * Removes slot i. Throws IllegalStateException when the heap is empty.
     */
    fun a(i: Int): T {
        check (a > 0)

        val heapLocal = b!!

        a--

        //не последний
        if(i < a) {
            // Moves the last element into i, so the removed one ends up at slot a and can be
            // cleared.
            a(i, a)

            // Example: parent of 5 is 2. The moved element may need to go up or down, never both.
            val parent = (i - 1) / 2
            if (i > 0 && heapLocal[i]!! < heapLocal[parent]!!) {
                a(i, parent)
                b(parent)
            } else {
                c(i)
            }
        }

        // The removed element gets index -1, so a later a(node) call on it returns false.
        return heapLocal[a]!!.also {
            it.a(-1)
            heapLocal[a] = null
        }
    }

    private fun b(i: Int) {
        var j = i
        while (j > 0) {
            val heapLocal = b!!
            val parent = (j - 1) / 2
            if (heapLocal[parent]!! <= heapLocal[j]!!) {
                break
            }

            a(j, parent)
            j = parent
        }
    }

    private fun c(i: Int) {
        var j = i
        while (true) {
            val leftChild = 2 * j + 1
            if (leftChild >= a) {
                break
            }

            var max = leftChild
            val heapLocal = b!!
            // Picks the smaller child, e.g. 6 rather than 5 when slot 6 holds the lesser value.
            if (leftChild + 1 < a && heapLocal[leftChild + 1]!! < heapLocal[leftChild]!!)
                ++max

            if (heapLocal[j]!! <= heapLocal[max]!!) {
                break
            }

            a(j, max)
            j = max
        }
    }

    private fun a(i: Int, j: Int) {
        val heapLocal = b!!

        heapLocal[j] = heapLocal[i].also {
            heapLocal[i] = heapLocal[j]
        }
        // Both elements must learn their new slots, or later removal by element hits the wrong
        // slot.
        heapLocal[j]!!.a(j)
        heapLocal[i]!!.a(i)
    }
}
