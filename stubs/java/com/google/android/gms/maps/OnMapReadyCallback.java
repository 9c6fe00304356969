/*
 * Stand-in for Google Maps' OnMapReadyCallback: the maps library is served only as an AndroidX
 * build that the support-library DirectionFragment can't use.
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
