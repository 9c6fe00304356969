/*
 * Checks the main activity. Startup shows the home screen, copies the user id from the
 * "logincheck" preferences into Constant.User_Id and stores the social links from a single
 * "set=App" request. The bottom bar items replace the main content, and the website item loads the
 * stored link.
 */
package com.belnolix.churchapp;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.webkit.WebView;

import com.belnolix.churchapp.Activity.MainActivity;
import com.belnolix.churchapp.Fragments.BibleFragment;
import com.belnolix.churchapp.Fragments.MainHomeFragment;
import com.belnolix.churchapp.Fragments.MyPlanFragment;
import com.belnolix.churchapp.Fragments.ProfileFragment;
import com.belnolix.churchapp.Fragments.WebViewFragment;
import com.belnolix.churchapp.Utils.Constant;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTestCase {

    @Test
    public void startOpensHomeStoresTheLinksAndTheSignedInUser() {
        // Written before launch so that startup finds a signed-in user.
        RuntimeEnvironment.getApplication().getSharedPreferences("logincheck", Context.MODE_PRIVATE).edit().putString("uid", "7").commit();
        launch();
        assertTrue(main() instanceof MainHomeFragment);
        assertEquals(View.VISIBLE, MainActivity.Drawer.getVisibility());
        assertEquals("7", Constant.User_Id);
        SharedPreferences social = activity.getSharedPreferences("social", Context.MODE_PRIVATE);
        // The links are stored after the answer arrives, so the test waits for the website key
        // before reading the others.
        waitFor("the App answer", () -> social.contains("website"));
        assertEquals("https://facebook.example/chapelstreet", social.getString("facebook", null));
        // The pinterest link is stored as an empty string rather than left unset.
        assertEquals("", social.getString("pinterest", null));
        // Startup makes exactly one App request.
        assertEquals(1, server.requests.stream().filter(r -> r.contains("set=App")).count());
    }

    @Test
    public void barItemsReplaceTheMainContent() {
        launch();
        click(activity.findViewById(R.id.nav_bible));
        assertTrue(main() instanceof BibleFragment);
        click(activity.findViewById(R.id.nav_plans));
        assertTrue(main() instanceof MyPlanFragment);
        click(activity.findViewById(R.id.nav_profile));
        assertTrue(main() instanceof ProfileFragment);
        click(activity.findViewById(R.id.nav_home));
        assertTrue(main() instanceof MainHomeFragment);
    }

    @Test
    public void websiteLoadsTheStoredLink() {
        launch();
        // The website item reads the stored link, so that link must be present before the tap.
        waitFor("the App answer", () -> activity.getSharedPreferences("social", Context.MODE_PRIVATE).contains("website"));
        click(activity.findViewById(R.id.nav_website));
        assertTrue(main() instanceof WebViewFragment);
        WebView web = in(main(), R.id.webview);
        assertEquals("https://chapelstreet.example/", shadowOf(web).getLastLoadedUrl());
    }
}
