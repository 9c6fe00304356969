/*
 * Shows a place on a map. The description given to newInstance is turned from HTML into plain
 * text, shown in a label and geocoded to a coordinate that gets a marker. onCreateView hides the
 * activity's drawer view and asks the embedded map for a callback. onMapReady then runs the
 * address lookup on a background thread and posts the marker and camera move back to the view. The
 * back arrow shows the drawer again, calls SetFrameVisible(false) on MainActivity and pops the
 * back stack.
 */
package com.belnolix.churchapp.Fragments;

import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.belnolix.churchapp.Activity.MainActivity;
import com.belnolix.churchapp.R;

import java.io.IOException;
import java.util.List;

public class DirectionFragment extends Fragment implements OnMapReadyCallback {
    View view;
    ImageView Back;
    TextView Location;
    private GoogleMap mMap;
    /**
     * Plain-text address, set in onCreateView and read later by onMapReady for the lookup and the
     * marker title.
     */
    String location;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_direction, container, false);
        // The drawer view is a static on MainActivity; the back button handler makes it visible
        // again.
        MainActivity.Drawer.setVisibility(View.GONE);
        Location = view.findViewById(R.id.location);
        Back = view.findViewById(R.id.back);
        // The map is a child fragment declared in fragment_direction, so it is looked up through
        // the child fragment manager.
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);

        Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.Drawer.setVisibility(View.VISIBLE);
                ((MainActivity) getActivity()).SetFrameVisible(false);
                getActivity().getSupportFragmentManager().popBackStackImmediate();

            }
        });

        // fromHtml strips the markup from the stored description; when the key is absent the text
        // "0" is shown and geocoded.
        location = String.valueOf(Html.fromHtml(getArguments().getString("Description", "0")));
        Location.setText(location);
        return view;
    }

    /**
     * Stores the description under "Description", the key onCreateView reads back.
     */
    public static DirectionFragment newInstance(String description) {
        DirectionFragment myFragment = new DirectionFragment();

        Bundle args = new Bundle();
        args.putString("Description", description);
        myFragment.setArguments(args);
        return myFragment;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // With an empty address the map is shown without any marker.
        if (location != null && !location.equals("")) {
            Geocoder coder = new Geocoder(getActivity());
            // The lookup may go over the network, so it runs off the main thread, and the marker
            // is placed back on it.
            new Thread(() -> {
                List<Address> address = null;
                try {
                    // Asks for at most one match; a lookup failure leaves address null and the
                    // thread ends without a marker.
                    address = coder.getFromLocationName(location, 1);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // No marker when the address could not be resolved
                if (address == null || address.isEmpty()) {
                    return;
                }

                // This local Address shadows the field, so the marker title uses this.location,
                // which in a lambda still means the fragment's text field.
                Address location = address.get(0);
                double lat, lng;
                lat = location.getLatitude();
                lng = location.getLongitude();
                LatLng loc = new LatLng(lat, lng);

                // Map calls must run on the main thread, so the marker and camera update are
                // posted to the fragment's view.
                view.post(() -> {
                    Marker m = mMap.addMarker(new MarkerOptions().position(loc).title(this.location));
                    m.showInfoWindow();
                    // Jumps straight to the found place without animation, at the given zoom
                    // level.
                    mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(loc, 14));
                });
            }).start();
        }
    }
}
