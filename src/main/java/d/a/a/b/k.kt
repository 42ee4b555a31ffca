package d.a.a.b

/**
 * Element held by j. b returns its current slot, which j updates through a. A value of -1 means it
 * is not in the heap.
 */
interface k {
    fun a(value: Int)
    fun b(): Int
}
