// Stand-in for io.fotoapparat.selector.SelectorsKt: only the members the app calls.
package io.fotoapparat.selector

/**
 * The first selector that finds a value among the available ones wins.
 */
fun <T> firstAvailable(vararg selectors: (Iterable<T>) -> T?): (Iterable<T>) -> T? = { available ->
    selectors.asSequence().mapNotNull { it(available) }.firstOrNull()
}

internal fun <T> single(value: T): (Iterable<T>) -> T? = { available -> available.firstOrNull { it == value } }
