// Stand-in for io.fotoapparat.selector.FocusModeSelectorsKt: only the members the app calls.
package io.fotoapparat.selector

import io.fotoapparat.parameter.FocusMode

fun continuousFocusPicture(): (Iterable<FocusMode>) -> FocusMode? = single(FocusMode.ContinuousFocusPicture)

fun autoFocus(): (Iterable<FocusMode>) -> FocusMode? = single(FocusMode.Auto)

fun fixed(): (Iterable<FocusMode>) -> FocusMode? = single(FocusMode.Fixed)
