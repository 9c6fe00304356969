/*
 * Checks the home tile grid, its share button and the directions screen. A Robolectric shadow
 * replaces Geocoder with one known place and records the name asked for and the thread it ran on.
 * That lets the test check the lookup runs off the main thread and that the map marker uses the
 * returned coordinates.
 */
package com.belnolix.churchapp;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belnolix.churchapp.Activity.MainActivity;
import com.belnolix.churchapp.Fragments.DirectionFragment;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppTestCase {

    /** The device's geocoding service: it knows one place. */
    @Implements(Geocoder.class)
    public static class KnownPlace {
        static String asked;
        static Thread on;

        @Implementation
        protected List<Address> getFromLocationName(String name, int maxResults) {
            asked = name;
            on = Thread.currentThread();
            Address address = new Address(Locale.UK);
            address.setLatitude(51.5);
            address.setLongitude(-0.25);
            return Collections.singletonList(address);
        }
    }

    /**
     * Opens the first tab and waits until all six tiles are bound.
     */
    private RecyclerView tiles() {
        RecyclerView tiles = in(homeTab(0), R.id.list);
        waitFor("the tiles", () -> rows(tiles) == 6);
        return tiles;
    }

    @Test
    public void tilesFillATwoColumnGridAndShareOffersTheStoreLink() {
        launch();
        RecyclerView tiles = tiles();
        assertEquals(2, ((GridLayoutManager) tiles.getLayoutManager()).getSpanCount());
        click(in(homeTab(0), R.id.share));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Church App\nhttps://play.google.com/store/apps/details?id=com.belnolix.churchapp",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    @Config(shadows = KnownPlace.class)
    public void directionsShowTheAddressAndMarkItOnTheMap() {
        launch();
        // Tile 5, the last of six, opens directions.
        clickRow(tiles(), 5);
        Fragment directions = upper();
        assertTrue(directions instanceof DirectionFragment);
        assertEquals(View.GONE, MainActivity.Drawer.getVisibility());
        assertEquals("12 Chapel Street, Springfield", ((TextView) in(directions, R.id.location)).getText().toString());
        // The marker is checked through the text of the map fragment's view, which fills in once
        // the lookup finishes.
        TextView map = (TextView) directions.getChildFragmentManager().findFragmentById(R.id.map).getView();
        waitFor("the marker", () -> map.getText().length() > 0);
        assertEquals("12 Chapel Street, Springfield", KnownPlace.asked);
        // The geocoding lookup must not run on the main looper's thread.
        assertNotSame(Looper.getMainLooper().getThread(), KnownPlace.on);
        assertTrue(map.getText().toString().startsWith("Marker at 51.5, -0.25: 12 Chapel Street, Springfield"));
        click(in(directions, R.id.back));
        assertEquals(View.VISIBLE, MainActivity.Drawer.getVisibility());
        // Back hides the upper frame and shows the drawer again.
        assertEquals(View.GONE, activity.findViewById(R.id.frame_upper).getVisibility());
    }
}
