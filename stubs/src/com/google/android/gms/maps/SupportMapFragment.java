// Stand-in for Google Maps' SupportMapFragment: a plain view; a tap on it reaches the map-click listener.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.model.LatLng;

public class SupportMapFragment extends Fragment {

    private final GoogleMap map = new GoogleMap();
    private float tapX = -1;
    private float tapY = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Shows a blank View, unlike Google Maps, which renders map tiles here.
        final View view = new View(getContext());
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                tapX = event.getX();
                tapY = event.getY();
                return false;
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                float x = tapX < 0 ? v.getWidth() / 2f : tapX;
                float y = tapY < 0 ? v.getHeight() / 2f : tapY;
                tapX = -1;
                tapY = -1;
                // Maps the tap linearly at 256 pixels times 2^zoom per 360 degrees, unlike Google
                // Maps, which uses density-independent pixels and a Mercator projection.
                double degreesPerPixel = 360 / (256 * Math.pow(2, map.zoom));
                LatLng point = new LatLng(map.target.latitude - (y - v.getHeight() / 2f) * degreesPerPixel,
                        map.target.longitude + (x - v.getWidth() / 2f) * degreesPerPixel);
                if (map.onMapClickListener != null) {
                    map.onMapClickListener.onMapClick(point);
                }
            }
        });
        return view;
    }

    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }
}
