package com.belnolix.churchapp;

import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.volley.NetworkDispatcher;
import com.belnolix.churchapp.Activity.MainActivity;
import com.belnolix.churchapp.Fragments.RadioFragment;
import com.belnolix.churchapp.Utils.Constant;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import churchstub.StubServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app from MainActivity against a fresh stub server, pointed at by the app's setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected StubServer server;
    protected MainActivity activity;
    protected ActivityController<MainActivity> controller;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start();
        server.pointAppHere();
        Constant.IS_PLAYING = false;
        Constant.User_Id = "";
        Constant.Folder_ID = "";
        Constant.Folder_Name = "";
        RadioFragment.Play_Pause = null;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected MainActivity launch() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
        return activity;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** The worker threads of the app's request queues. */
    protected static long volleyThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(thread -> thread instanceof NetworkDispatcher).count();
    }

    /** Lets the main thread run, and the stub's answers land, until the condition holds. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        fail("Waited in vain for " + what);
    }

    protected static void click(View view) {
        view.performClick();
        idle();
    }

    /** The screen shown in the upper frame, above the main content. */
    protected Fragment upper() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame_upper);
    }

    protected Fragment main() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame);
    }

    /** Selects a tab of the home screen and returns the screen it shows. */
    protected Fragment homeTab(int position) {
        TabLayout tabs = in(main(), R.id.tabs);
        tabs.getTabAt(position).select();
        idle();
        return activity.getSupportFragmentManager().findFragmentById(position < 4 ? R.id.viewpager : R.id.viewpager2);
    }

    protected static <T extends View> T in(Fragment fragment, int id) {
        return fragment.getView().findViewById(id);
    }

    /** Waits for the list's rows, then taps one. */
    protected static void clickRow(RecyclerView list, int position) {
        waitFor("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        click(list.findViewHolderForAdapterPosition(position).itemView);
    }

    protected static int rows(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** Sends a form to the stub server the way another client would, and returns its answer. */
    protected static String post(String url, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** A user registered on the stub server; returns the uid it gave. */
    protected static String registeredUser(String email, String password) throws Exception {
        post(Constant.Sign_Up_Url, "fname=Ann&lname=Lee&email=" + email + "&password=" + password);
        return new JSONObject(post(Constant.Login_Url, "email=" + email + "&password=" + password))
                .getJSONObject("user").getString("uid");
    }
}
