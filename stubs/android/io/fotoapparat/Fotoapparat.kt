// Stand-in for io.fotoapparat (Fotoapparat, FotoapparatBuilder): only the members the app calls.
// A camera is a device; this one has a fixed set of capabilities and takes plain generated pictures.
package io.fotoapparat

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import io.fotoapparat.configuration.UpdateConfiguration
import io.fotoapparat.log.Logger
import io.fotoapparat.parameter.Flash
import io.fotoapparat.parameter.FocusMode
import io.fotoapparat.parameter.LensPosition
import io.fotoapparat.parameter.Resolution
import io.fotoapparat.parameter.ScaleType
import io.fotoapparat.result.PhotoResult
import io.fotoapparat.view.CameraView

class Fotoapparat internal constructor(
        private val view: CameraView,
        private val photoResolution: (Iterable<Resolution>) -> Resolution?,
        private val lensPosition: LensPosition?,
        private val focusMode: FocusMode?,
        private var flash: Flash?,
        private val logger: Logger
) {
    fun start() {
        // Only logs and shows the view's preview, with no camera opened, unlike the real library,
        // which opens the chosen lens and streams frames.
        logger.log("start")
        view.showPreview()
    }

    fun stop() {
        logger.log("stop")
    }

    fun updateConfiguration(configuration: UpdateConfiguration) {
        logger.log("updateConfiguration")
        configuration.flashMode?.let { flash = it(FLASH_MODES) }
    }

    /**
     * The picture is a plain bitmap of the selected photo resolution.
     */
    fun takePicture(): PhotoResult {
        // No frame is captured: the result is ready at once with rotation 0, where the real
        // library reads it from the camera.
        logger.log("takePicture")
        val resolution = photoResolution(PHOTO_RESOLUTIONS) ?: PHOTO_RESOLUTIONS.first()
        val bitmap = Bitmap.createBitmap(resolution.width, resolution.height, Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(Color.LTGRAY)
        return PhotoResult(bitmap, 0)
    }

    companion object {
        internal val FLASH_MODES = listOf(Flash.Off, Flash.On, Flash.Auto)
        internal val LENS_POSITIONS = listOf(LensPosition.Back)
        internal val FOCUS_MODES = listOf(FocusMode.Fixed, FocusMode.Auto)
        internal val PHOTO_RESOLUTIONS = listOf(Resolution(640, 480), Resolution(1280, 960))

        @JvmStatic
        fun with(context: Context): FotoapparatBuilder = FotoapparatBuilder(context)
    }
}

class FotoapparatBuilder internal constructor(private val context: Context) {
    private var view: CameraView? = null
    private var scaleType = ScaleType.CenterCrop
    private var photoResolution: (Iterable<Resolution>) -> Resolution? = { it.firstOrNull() }
    private var lensPosition: (Iterable<LensPosition>) -> LensPosition? = { it.firstOrNull() }
    private var focusMode: (Iterable<FocusMode>) -> FocusMode? = { it.firstOrNull() }
    private var flash: (Iterable<Flash>) -> Flash? = { Flash.Off }
    private var logger: Logger = object : Logger {
        override fun log(message: String) {}
    }

    fun into(view: CameraView) = apply { this.view = view }

    fun previewScaleType(scaleType: ScaleType) = apply { this.scaleType = scaleType }

    fun photoResolution(selector: (Iterable<Resolution>) -> Resolution?) = apply { photoResolution = selector }

    fun lensPosition(selector: (Iterable<LensPosition>) -> LensPosition?) = apply { lensPosition = selector }

    fun focusMode(selector: (Iterable<FocusMode>) -> FocusMode?) = apply { focusMode = selector }

    fun flash(selector: (Iterable<Flash>) -> Flash?) = apply { flash = selector }

    fun logger(logger: Logger) = apply { this.logger = logger }

    fun build(): Fotoapparat {
        val view = view ?: throw IllegalStateException("CameraRenderer is mandatory.")
        view.scaleType = scaleType
        return Fotoapparat(view, photoResolution,
                lensPosition(Fotoapparat.LENS_POSITIONS), focusMode(Fotoapparat.FOCUS_MODES),
                flash(Fotoapparat.FLASH_MODES), logger)
    }
}
