// Stand-in for com.google.android.gms.maps.GoogleMap (Google Maps): no tiles are drawn; the map
// holds its camera position and markers. Only the members the app calls, plus getCameraPosition
// and getMarkers.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    private CameraPosition cameraPosition;
    private OnMarkerDragListener onMarkerDragListener;
    private final List<Marker> markers = new ArrayList<>();

    public interface OnMarkerDragListener {
        void onMarkerDragStart(Marker marker);

        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);
    }

    public void setOnMarkerDragListener(OnMarkerDragListener listener) {
        this.onMarkerDragListener = listener;
    }

    /**
     * Sets the position at once, whereas the real map animates toward it over time.
     */
    public void animateCamera(CameraUpdate update) {
        this.cameraPosition = update.cameraPosition;
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    public List<Marker> getMarkers() {
        return markers;
    }
}
