package app.inject.factory

import android.os.Handler
import android.os.SystemClock
import android.view.animation.Interpolator
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker

// Runnable posté dans le MessageQueue du thread d'interface graphique principal
// Il permet de créer une animation entre deux positions et d'utiliser l'interpolation entre celles-ci.
// startTime : heure de démarrage de l'animation
// durationMs : durée totale de l'animation en millisecondes
// interpolator : interpolateur permettant la progression de l'anination. (non-linéaire par
// exemple)
// marker : marqueur à déplacer sur la carte
// latLngInterpolator : stratégie d'interpolation
// startLatLng : Point de départ de l'interpolation
// endLatLng : Point d'arrivée de l'interpolation
// handler : Handler utilisé pour reprogrammer le Runnable
class MarkerAnimationTask(startTime: Long, durationMs: Float, interpolator: Interpolator, marker: Marker, latLngInterpolator: LatLngInterpolator, startLatLng: LatLng, endLatLng: LatLng,  handler: Handler): Runnable {
    private val startTime = startTime
    private val durationMs = durationMs
    private val interpolator = interpolator

    private val startLatLng: LatLng = startLatLng
    private val endLatLng: LatLng = endLatLng

    private val marker = marker

    private val latLngInterpolator = latLngInterpolator

    private val handler = handler

    /**
     * Updated on every frame. The same instance reposts itself, so these values persist between
     * runs.
     */
    var fraction: Float = 0f;
    var elapsed: Long = 0;
    var interpolated: Float = 0f;
    /**
     * Example: 500 ms into a 2000 ms run gives fraction 0.25. AccelerateDecelerateInterpolator
     * maps that to cos(1.25 pi)/2 + 0.5, about 0.146. The fraction is clamped at 1, so the last
     * frame puts the marker on the end position.
     */
    override fun run() {
        // Calculate elapsed time
        elapsed = SystemClock.uptimeMillis() - startTime;
        // Compute the interpolation fraction
        fraction = Math.min(elapsed / durationMs, 1f);
        // Use interpolator
        interpolated = interpolator.getInterpolation(fraction);

        // Interpolate between the two coordinates using the interpolator
        val interpolatedPosition = latLngInterpolator.interpolate(interpolated, startLatLng, endLatLng)

        // Set the new animation position
        marker.position = interpolatedPosition!!

        // If the interpolator has not finished with its interpolation, run it again.
        if (fraction < 1) {
            // Reposts about every 16 ms (roughly 60 frames per second) until the fraction reaches
            // 1. Nothing else stops it.
            handler.postDelayed(this, 16);
        }
    }
}
