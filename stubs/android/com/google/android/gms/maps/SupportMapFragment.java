// Stand-in for com.google.android.gms.maps.SupportMapFragment (Google Maps): a plain Fragment with
// an empty view that hands its GoogleMap to getMapAsync callers on the main thread. Like the real
// one, each new view comes with a new map, without the markers of the one before.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.fragment.app.Fragment;

public class SupportMapFragment extends Fragment {
    private GoogleMap googleMap = new GoogleMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        googleMap = new GoogleMap();
        return new FrameLayout(inflater.getContext());
    }

    public void getMapAsync(final OnMapReadyCallback callback) {
        // Posts even before onCreateView, unlike the real fragment, which waits until its map view
        // exists.
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(googleMap));
    }
}
