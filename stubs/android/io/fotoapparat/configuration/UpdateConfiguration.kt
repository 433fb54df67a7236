// Stand-in for io.fotoapparat.configuration.UpdateConfiguration: only the members the app calls.
// The device of this stand-in only changes its flash; the other settings are accepted as given.
package io.fotoapparat.configuration

import io.fotoapparat.parameter.Flash

/**
 * Unlike Fotoapparat's data class, no argument here defaults to null, and only flashMode is typed.
 */
class UpdateConfiguration(
        val flashMode: ((Iterable<Flash>) -> Flash?)?,
        val focusMode: Any?,
        val jpegQuality: Any?,
        val exposureCompensation: Any?,
        val frameProcessor: Any?,
        val previewFpsRange: Any?,
        val antiBandingMode: Any?,
        val sensorSensitivity: Any?,
        val previewResolution: Any?,
        val pictureResolution: Any?
)
