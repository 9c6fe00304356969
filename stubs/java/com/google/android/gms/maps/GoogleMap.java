/*
 * Stand-in for Google Maps' GoogleMap (see SupportMapFragment): it keeps the markers and the camera
 * and writes the markers, with the camera's place and zoom, into the fragment's plain view.
 */
package com.google.android.gms.maps;

import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

    private final TextView view;
    private final List<Marker> markers = new ArrayList<>();
    private CameraUpdate camera;

    GoogleMap(TextView view) {
        this.view = view;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options.getPosition(), options.getTitle(), new Runnable() {
            @Override
            public void run() {
                render();
            }
        });
        markers.add(marker);
        render();
        return marker;
    }

    public void moveCamera(CameraUpdate update) {
        camera = update;
        render();
    }

    private void render() {
        StringBuilder text = new StringBuilder();
        for (Marker marker : markers) {
            text.append("Marker at ").append(format(marker.getPosition()));
            // Google Maps shows one info window at a time, but here every marker whose window was
            // ever shown keeps its title in the text.
            if (marker.isInfoWindowShown()) {
                text.append(": ").append(marker.getTitle());
            }
            text.append('\n');
        }
        if (camera != null) {
            text.append("Camera: ").append(format(camera.target)).append(", zoom ").append(camera.zoom);
        }
        view.setText(text);
    }

    private static String format(LatLng position) {
        return position.latitude + ", " + position.longitude;
    }
}
