/*
 * Robolectric tests that walk through the reading-plan screens while the stub server answers the
 * app's requests. Each test first stores a uid in the "logincheck" preferences, so the app starts
 * signed in without going through the login screen. The tests cover four paths: browsing and
 * starting a plan, then reading its day's chapter; a failed start that leaves the offer list in
 * place; reloads on pause and resume, which must not add Volley threads; and picking another
 * calendar day. Lists are checked by polling row counts with waitFor, because the app loads them
 * off the test thread.
 */
package com.belnolix.churchapp;

import android.app.AlertDialog;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.CalendarView;
import android.widget.TextView;

import com.belnolix.churchapp.Fragments.AllPlansFragment;
import com.belnolix.churchapp.Fragments.MyPlanFragment;
import com.belnolix.churchapp.Fragments.PlanCalanderFragment;
import com.belnolix.churchapp.Fragments.ReadChapterFragment;
import com.belnolix.churchapp.Utils.Constant;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@Config(qualifiers = "h720dp")
public class PlansTest extends AppTestCase {

    /**
     * findViewHolderForAdapterPosition gives null for a row that is not laid out yet, so callers
     * first wait until the holder at that position is non-null.
     */
    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    /**
     * commit() writes synchronously, so the uid is stored before the activity is launched.
     */
    private void signIn(String uid) {
        RuntimeEnvironment.getApplication().getSharedPreferences("logincheck", Context.MODE_PRIVATE).edit().putString("uid", uid).commit();
    }

    @Test
    public void plansAreBrowsedStartedAndReadDayByDay() throws Exception {
        signIn(registeredUser("ann@mail.example", "secret"));
        launch();
        click(activity.findViewById(R.id.nav_plans));
        assertTrue(main() instanceof MyPlanFragment);
        // A new user has no plans, so zero rows holds even before any load; the second condition
        // makes the wait last until the active_plan request has reached the server.
        waitFor("the active plans", () -> rows(in(main(), R.id.list_my_plan)) == 0 && server.requests.stream().anyMatch(r -> r.contains("type=active_plan")));
        click(in(main(), R.id.browse_plan));
        assertTrue(upper() instanceof AllPlansFragment);
        RecyclerView all = in(upper(), R.id.list_plan);
        waitFor("the plans on offer", () -> rows(all) == 2);
        clickRow(all, 0);
        // Tapping an offered plan asks for confirmation, and the positive button is what starts
        // the plan.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        click(confirm.getButton(AlertDialog.BUTTON_POSITIVE));
        // upper() becomes null once the offer list has been popped back to My Plans.
        waitFor("the return to the plans", () -> upper() == null);
        RecyclerView mine = in(main(), R.id.list_my_plan);
        waitFor("the started plan", () -> rows(mine) == 1 && mine.findViewHolderForAdapterPosition(0) != null);
        assertEquals("Beginnings", text(mine, 0, R.id.verse));
        // A plan started just now is on its first day of three.
        assertEquals("Days 1 of 3 days", text(mine, 0, R.id.verse_text));
        clickRow(mine, 0);
        assertTrue(upper() instanceof PlanCalanderFragment);
        RecyclerView readings = in(upper(), R.id.list_cal);
        // The holder check keeps text() from dereferencing a null view holder.
        waitFor("today's reading", () -> rows(readings) == 1 && readings.findViewHolderForAdapterPosition(0) != null);
        assertEquals("Genesis 1", text(readings, 0, R.id.txtview_playlistname));
        clickRow(readings, 0);
        assertTrue(upper() instanceof ReadChapterFragment);
        RecyclerView verses = in(upper(), R.id.list_text);
        waitFor("the chapter", () -> rows(verses) == 5);
    }

    @Test
    public void aPlanThatCannotBeStartedStaysOnOfferAndTheFailureIsShown() throws Exception {
        signIn(registeredUser("ann@mail.example", "secret"));
        launch();
        click(activity.findViewById(R.id.nav_plans));
        click(in(main(), R.id.browse_plan));
        RecyclerView all = in(upper(), R.id.list_plan);
        waitFor("the plans on offer", () -> rows(all) == 2);
        // With the server stopped, the start request below cannot succeed.
        server.stop();
        clickRow(all, 0);
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        waitFor("the failure", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Something went wrong. Please try again.", ShadowToast.getTextOfLatestToast());
        assertTrue(upper() instanceof AllPlansFragment);
        // The failed start still shows the offer list, with both of its plans.
        assertEquals(2, rows(all));
        clickRow(all, 1);
        // The first confirmation plus a new one for the second row gives two dialogs, which shows
        // the list still responds to taps.
        assertEquals(2, ShadowAlertDialog.getShownDialogs().size());
    }

    @Test
    public void myPlansReloadThroughOneQueueAndStayListedWhenAReloadFails() throws Exception {
        String uid = registeredUser("ann@mail.example", "secret");
        // The plan is started directly on the server, so the first load in the app already lists
        // it.
        post(Constant.GetAppPlan_Url + "&planid=1&type=start_plan&logid=" + uid, "");
        signIn(uid);
        launch();
        click(activity.findViewById(R.id.nav_plans));
        RecyclerView mine = in(main(), R.id.list_my_plan);
        waitFor("the active plan", () -> rows(mine) == 1);
        long threads = volleyThreads();
        // A pause and resume makes the fragment ask for its plans again, which the wait below sees
        // as a second active_plan request.
        controller.pause().resume();
        waitFor("the reload", () -> server.requests.stream().filter(r -> r.contains("type=active_plan")).count() == 2);
        // An unchanged thread count means the reload reused the existing request queue and did not
        // start a new one.
        assertEquals(threads, volleyThreads());
        server.stop();
        controller.pause().resume();
        waitFor("the failure", () -> ShadowToast.getTextOfLatestToast() != null);
        // The failed reload keeps the row from the earlier load, and that row still opens the
        // calendar.
        assertEquals(1, rows(mine));
        clickRow(mine, 0);
        assertTrue(upper() instanceof PlanCalanderFragment);
    }

    @Test
    public void anotherDayOfTheCalendarListsThatDaysReadings() throws Exception {
        String uid = registeredUser("ann@mail.example", "secret");
        post(Constant.GetAppPlan_Url + "&planid=1&type=start_plan&logid=" + uid, "");
        // The server answers with {"json":[{"active_plan_id":...}]}, and the calendar fragment is
        // opened with that id.
        String active = new JSONObject(post(Constant.GetAppPlan_Url + "&type=active_plan&logid=" + uid, ""))
                .getJSONArray("json").getJSONObject(0).getString("active_plan_id");
        signIn(uid);
        launch();
        activity.replaceFragment(PlanCalanderFragment.newInstance(active));
        idle();
        Fragment calendar = upper();
        RecyclerView readings = in(calendar, R.id.list_cal);
        waitFor("today's reading", () -> rows(readings) == 1);
        Calendar tomorrow = Calendar.getInstance();
        // Calendar.add rolls over the end of a month or year, so "tomorrow" is valid on any day.
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        long threads = volleyThreads();
        CalendarView view = in(calendar, R.id.simpleCalendarView);
        // The test calls the app's listener as a tap on a day would, reading it by reflection from
        // the view's private fields mDelegate and mOnDateChangeListener.
        CalendarView.OnDateChangeListener listener = ReflectionHelpers.getField(ReflectionHelpers.getField(view, "mDelegate"), "mOnDateChangeListener");
        listener.onSelectedDayChange(view, tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        waitFor("the next day's readings", () -> rows(readings) == 2 && readings.findViewHolderForAdapterPosition(1) != null);
        assertEquals("Psalms 23", text(readings, 1, R.id.txtview_playlistname));
        assertEquals(threads, volleyThreads());
        // Calendar.MONTH counts from zero, so 1 is added to it. The request carries the date as
        // month-day-year, joined with hyphens and without zero padding.
        String sent = (tomorrow.get(Calendar.MONTH) + 1) + "-" + tomorrow.get(Calendar.DAY_OF_MONTH) + "-" + tomorrow.get(Calendar.YEAR);
        assertTrue(server.requests.stream().anyMatch(r -> r.endsWith("&date=" + sent)));
    }
}
