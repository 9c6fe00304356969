/*
 * Stand-in for Google Maps' Marker (see SupportMapFragment). Its title shows once its info window
 * is shown.
 */
package com.google.android.gms.maps.model;

public final class Marker {

    private final LatLng position;
    private final String title;
    private final Runnable onChange;
    private boolean infoWindowShown;

    public Marker(LatLng position, String title, Runnable onChange) {
        this.position = position;
        this.title = title;
        this.onChange = onChange;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    public void showInfoWindow() {
        infoWindowShown = true;
        onChange.run();
    }
}
