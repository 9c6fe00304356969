/*
 * Checks the home screen's tabs: paging through news details and the calendar reminder, reloading
 * news without a new request queue, the video list and the social links tab. Detail screens open
 * in the upper frame and hide the drawer, and back shows the drawer again. One test holds
 * AsyncTask work in a paused executor to show that a news picture can still load after its detail
 * screen is left.
 */
package com.belnolix.churchapp;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.belnolix.churchapp.Activity.MainActivity;
import com.belnolix.churchapp.Fragments.NewsDetailFragment;
import com.belnolix.churchapp.Fragments.SocialWebViewFragment;

import org.junit.Test;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTabsTest extends AppTestCase {

    private static String text(Fragment fragment, int id) {
        return ((TextView) in(fragment, id)).getText().toString();
    }

    @Test
    public void newsDetailStepsThroughTheListStopsAtItsEndsAndSetsAReminder() {
        launch();
        RecyclerView news = in(homeTab(1), R.id.list);
        waitFor("the news", () -> rows(news) == 3);
        // Starting at row 1 of 3, two presses of next must stop on the last item, where next is
        // disabled, rather than run past it.
        clickRow(news, 1);
        Fragment detail = upper();
        assertTrue(detail instanceof NewsDetailFragment);
        assertEquals("Choir Rehearsal", text(detail, R.id.title));
        click(in(detail, R.id.next));
        click(in(detail, R.id.next));
        assertEquals("Christmas Services", text(detail, R.id.title));
        assertFalse(in(detail, R.id.next).isEnabled());
        click(in(detail, R.id.previous));
        // Three presses back from the last item likewise stop on the first, which disables
        // previous and enables next again.
        click(in(detail, R.id.previous));
        click(in(detail, R.id.previous));
        assertEquals("Harvest Festival", text(detail, R.id.title));
        assertFalse(in(detail, R.id.previous).isEnabled());
        assertTrue(in(detail, R.id.next).isEnabled());
        click(in(detail, R.id.reminder));
        // The reminder is a calendar edit intent filled from the item on screen; the description
        // is compared after trimming.
        Intent reminder = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_EDIT, reminder.getAction());
        assertEquals("vnd.android.cursor.item/event", reminder.getType());
        assertEquals("Harvest Festival", reminder.getStringExtra("title"));
        assertEquals("Bring your gifts for the harvest table.", reminder.getStringExtra("description").trim());
    }

    @Test
    public void newsAndHomeReloadThroughOneQueueAndANewsPictureMayArriveAfterBack() {
        // Picture loads go to a paused executor, so they run only at runAll, after back has closed
        // the detail screen.
        PausedExecutorService pictures = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(pictures);
        launch();
        RecyclerView news = in(homeTab(1), R.id.list);
        waitFor("the news", () -> rows(news) == 3);
        long threads = volleyThreads();
        homeTab(0);
        RecyclerView again = in(homeTab(1), R.id.list);
        waitFor("the news again", () -> rows(again) == 3);
        // An unchanged thread count after the news tab is loaded again shows that the reload used
        // the existing request queue.
        assertEquals(threads, volleyThreads());
        clickRow(again, 2);
        assertTrue(upper() instanceof NewsDetailFragment);
        click(in(upper(), R.id.back));
        // Exactly one picture task was waiting, and its request reaches the server only after it
        // runs.
        assertEquals(1, pictures.runAll());
        idle();
        assertTrue(server.requests.contains("/img/crib.png"));
    }

    @Test
    public void videosAreListedAndATapOpensTheVideo() {
        launch();
        RecyclerView videos = in(homeTab(2), R.id.list);
        waitFor("the videos", () -> rows(videos) == 2);
        clickRow(videos, 0);
        Fragment video = upper();
        assertTrue(video instanceof SocialWebViewFragment);
        assertEquals(View.GONE, MainActivity.Drawer.getVisibility());
        assertEquals("Sunday Sermon", text(video, R.id.cat_name));
        assertEquals(server.base() + "/videos/sermon.html", shadowOf((WebView) in(video, R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void socialRowsWithoutALinkAreHiddenAndTheOthersOpenTheirLink() {
        launch();
        // Waits for the links to be stored, because the social tab picks which rows to show from
        // them.
        waitFor("the links", () -> activity.getSharedPreferences("social", Context.MODE_PRIVATE).contains("website"));
        Fragment social = homeTab(3);
        // A row whose link is empty is hidden, while one with a link stays visible.
        assertEquals(View.GONE, in(social, R.id.pinterist).getVisibility());
        assertEquals(View.VISIBLE, in(social, R.id.facebook).getVisibility());
        click(in(social, R.id.facebook));
        Fragment page = upper();
        assertTrue(page instanceof SocialWebViewFragment);
        assertEquals("Facebook", text(page, R.id.cat_name));
        assertEquals("https://facebook.example/chapelstreet", shadowOf((WebView) in(page, R.id.webview)).getLastLoadedUrl());
        click(in(page, R.id.back));
        assertEquals(View.VISIBLE, MainActivity.Drawer.getVisibility());
        // Back removes the page from the upper frame and shows the drawer again.
        assertEquals(null, upper());
        click(in(social, R.id.whatsapp));
        // WhatsApp opens as an SMSTO intent limited to the WhatsApp package, not as a web page.
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, chat.getAction());
        assertEquals("smsto:+15555550100", chat.getDataString());
        assertEquals("com.whatsapp", chat.getPackage());
    }
}
