// Stand-in for io.fotoapparat.selector.LensPositionSelectorsKt: only the members the app calls.
package io.fotoapparat.selector

import io.fotoapparat.parameter.LensPosition

fun back(): (Iterable<LensPosition>) -> LensPosition? = single(LensPosition.Back)
