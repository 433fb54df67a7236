// Stand-in for io.fotoapparat.selector.FlashSelectorsKt: only the members the app calls.
package io.fotoapparat.selector

import io.fotoapparat.parameter.Flash

fun autoFlash(): (Iterable<Flash>) -> Flash? = single(Flash.Auto)

fun on(): (Iterable<Flash>) -> Flash? = single(Flash.On)

fun off(): (Iterable<Flash>) -> Flash? = single(Flash.Off)
