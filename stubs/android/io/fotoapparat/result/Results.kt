// Stand-in for io.fotoapparat.result (PhotoResult, PendingResult, BitmapPhoto, WhenDoneListener):
// only the members the app calls. Results are delivered on the main thread.
package io.fotoapparat.result

import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import io.fotoapparat.parameter.Resolution
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class BitmapPhoto(@JvmField val bitmap: Bitmap, @JvmField val rotationDegrees: Int)

interface WhenDoneListener<in T> {
    fun whenDone(it: T?)
}

/**
 * Holds a result already computed on the caller's thread, whereas Fotoapparat computes it in the
 * background and then calls back on the main thread.
 */
class PendingResult<T> internal constructor(private val result: T?) {

    fun whenAvailable(callback: (T?) -> Unit) {
        Handler(Looper.getMainLooper()).post { callback(result) }
    }

    fun whenDone(listener: WhenDoneListener<T>) {
        Handler(Looper.getMainLooper()).post { listener.whenDone(result) }
    }
}

class PhotoResult internal constructor(private val bitmap: Bitmap, private val rotationDegrees: Int) {

    fun toBitmap(sizeTransformer: (Resolution) -> Resolution): PendingResult<BitmapPhoto> {
        val size = sizeTransformer(Resolution(bitmap.width, bitmap.height))
        return PendingResult(BitmapPhoto(Bitmap.createScaledBitmap(bitmap, size.width, size.height, true), rotationDegrees))
    }

    /**
     * The picture is written as JPEG; a failed write gives a null result.
     */
    fun saveToFile(file: File): PendingResult<Unit> {
        val saved = try {
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
            Unit
        } catch (e: IOException) {
            null
        }
        return PendingResult(saved)
    }
}
