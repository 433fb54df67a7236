// Stand-in for io.fotoapparat.view.CameraView: only the members the app calls.
// A plain frame that stands for the live preview of the camera.
package io.fotoapparat.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.FrameLayout
import io.fotoapparat.parameter.ScaleType

class CameraView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    /**
     * In this stub the scale type is only stored, while Fotoapparat lays out its preview by it.
     */
    internal var scaleType = ScaleType.CenterCrop

    /**
     * This stub paints the frame dark grey, while Fotoapparat's CameraView renders the camera
     * frames.
     */
    internal fun showPreview() {
        setBackgroundColor(Color.DKGRAY)
    }
}
