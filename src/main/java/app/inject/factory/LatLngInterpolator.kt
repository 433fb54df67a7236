package app.inject.factory

import com.google.android.gms.maps.model.LatLng

// Interface allowant l'interpolation de deux geopositions.
interface LatLngInterpolator {
    // Fonction realisant l'interpolation spherique entre deux geopositions en passant par leurs
    // coordonnees cartesiennes.
    // @param fraction : valeur de l'animation en cours (0 : pas d'animation, 1 : fin de l'animation)
    // @param a : geoposition de depart
    // @param b : geoposition d'arrivee
    // @return : position interpolee entre les geopositions de depart et d'arrivee, null si l'une
    // d'elles est absente
    fun interpolate(fraction: Float, a: LatLng?, b: LatLng?): LatLng?

    class SphericalLatLngInterpolator : LatLngInterpolator {
        // Spherical linear interpolation along the great circle from a to b: fraction 0 gives a, 1
        // gives b. Values outside 0..1 carry on along the same circle.
        override fun interpolate(fraction: Float, a: LatLng?, b: LatLng?): LatLng? {
            if (a != null && b != null) {
                // The angle below is the haversine central angle between the two points, in
                // radians.
                val fromLat: Double = Math.toRadians(a.latitude)
                val fromLng: Double = Math.toRadians(a.longitude)
                val toLat: Double = Math.toRadians(b.latitude)
                val toLng: Double = Math.toRadians(b.longitude)
                val cosFromLat: Double = Math.cos(fromLat)
                val cosToLat: Double = Math.cos(toLat)

                // Compute the angle between the two positions
                val angle: Double = 2 * Math.asin(
                    Math.sqrt(
                        Math.pow(
                            Math.sin((fromLat - toLat) / 2.toDouble()),
                            2.0
                        ) +
                                cosFromLat * cosToLat *
                                Math.pow(
                                    Math.sin((fromLng - toLng) / 2.toDouble()),
                                    2.0
                                )
                    )
                )
                // Positions quasi confondues : pas d'interpolation
                if (Math.sin(angle) < 1E-6) {
                    // When sin(angle) is under 1e-6, the weights below would divide by almost
                    // zero. This covers near-identical points and also near-antipodal ones (angle
                    // close to pi). The start point is returned unchanged.
                    return a
                }
                // From here a and b are the weights, not the endpoints. Example: angle 90 degrees,
                // fraction 0.5 gives sin(45)/sin(90) = 0.707 for each.
                val a: Double = Math.sin((1 - fraction) * angle) / Math.sin(angle)
                val b: Double = Math.sin(fraction * angle) / Math.sin(angle)
                val x: Double = a * cosFromLat * Math.cos(fromLng) + b * cosToLat * Math.cos(toLng)
                val y: Double = a * cosFromLat * Math.sin(fromLng) + b * cosToLat * Math.sin(toLng)
                val z: Double = a * Math.sin(fromLat) + b * Math.sin(toLat)
                // Weighted unit-sphere vectors are converted back to latitude and longitude. atan2
                // keeps longitude within -180..180.
                val lat: Double = Math.atan2(z, Math.sqrt(x * x + y * y))
                val lng: Double = Math.atan2(y, x)
                return LatLng(Math.toDegrees(lat), Math.toDegrees(lng))
            }
            // Null when either endpoint is missing.
            return null
        }
    }
}
