// Stand-in for Google Maps' OnMapReadyCallback (Play services maps can't be used here).
package com.google.android.gms.maps;

public interface OnMapReadyCallback {

    void onMapReady(GoogleMap googleMap);
}
