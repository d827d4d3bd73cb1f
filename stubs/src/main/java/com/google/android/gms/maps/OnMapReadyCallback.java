// Stand-in for Google Maps' OnMapReadyCallback (com.google.android.gms:play-services-maps).
package com.google.android.gms.maps;

/**
 * Told when the map of a SupportMapFragment can be used.
 */
public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
