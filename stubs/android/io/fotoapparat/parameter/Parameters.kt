// Stand-in for io.fotoapparat.parameter (ScaleType, Flash, LensPosition, FocusMode, Resolution):
// only the members the app calls.
package io.fotoapparat.parameter

enum class ScaleType {
    CenterCrop,
    CenterInside
}

/**
 * Fotoapparat's Flash also has AutoRedEye and Torch, which this stub lacks.
 */
sealed class Flash {
    object Off : Flash()
    object On : Flash()
    object Auto : Flash()
}

sealed class LensPosition {
    object Back : LensPosition()
    object Front : LensPosition()
}

sealed class FocusMode {
    object Fixed : FocusMode()
    object Auto : FocusMode()
    object ContinuousFocusPicture : FocusMode()
}

data class Resolution(val width: Int, val height: Int) {
    val area: Int get() = width * height
}
