// Stand-in for io.fotoapparat.selector.ResolutionSelectorsKt: only the members the app calls.
package io.fotoapparat.selector

import io.fotoapparat.parameter.Resolution

fun highestResolution(): (Iterable<Resolution>) -> Resolution? = { available -> available.maxByOrNull { it.area } }
