/*
 * Hosts the screens in two containers: R.id.frame holds the content picked in the bottom bar, and
 * R.id.frame_upper holds screens that fragments and adapters push through replaceFragment.
 * showMain clears the back stack and hides the upper frame. replaceFragment shows the frame and
 * adds a back-stack entry, and screens with their own back button hide it again with
 * SetFrameVisible. onCreate sets the static path and Drawer, loads the stored uid into
 * Constant.User_Id, registers the notification's close receiver and fetches the app settings.
 * reload and back1 let other screens redraw fragments after a change.
 */
package com.belnolix.churchapp.Activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.belnolix.churchapp.Fragments.BibleFragment;
import com.belnolix.churchapp.Fragments.MainHomeFragment;
import com.belnolix.churchapp.Fragments.MyPlanFragment;
import com.belnolix.churchapp.Fragments.PlanFragment;
import com.belnolix.churchapp.Fragments.ProfileFragment;
import com.belnolix.churchapp.Fragments.RadioFragment;
import com.belnolix.churchapp.Fragments.WebViewFragment;
import com.belnolix.churchapp.R;
import com.belnolix.churchapp.Services.Notification_Service;
import com.belnolix.churchapp.Services.RadiophonyService;
import com.belnolix.churchapp.Utils.Constant;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's one activity: the main content chosen with the bottom bar (Drawer), and an upper frame
 * above it for the screens that the others open, each of them on the back stack.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * The folder that DatabaseHandler opens its file in; it ends with a separator.
     */
    public static String path;
    /**
     * Static so fragments and adapters can hide the bottom bar while an upper screen is open and
     * show it again when leaving. It is reassigned at each onCreate.
     */
    public static View Drawer;
    View Frame_Upper;
    /**
     * The keys copied from the app answer into the "social" preferences. After a successful answer
     * each key exists, holding "" when the answer lacks it.
     */
    private static final String[] SOCIAL_KEYS = {"twitter", "instagram", "facebook", "whatsapp", "youtube", "pinterest", "linkedin", "website"};

    /**
     * The notification's close button: stops playback, removes the notification and shows play.
     */
    BroadcastReceiver crossReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Both services get a stop action. Setting IS_PLAYING to false and switching the icon
            // to play keeps the radio screen in step with the stopped player.
            startService(new Intent(MainActivity.this, RadiophonyService.class).setAction(Constant.ACTION_DIS_STICKING));
            startService(new Intent(MainActivity.this, Notification_Service.class).setAction(Constant.ACTION_DISABLE_STICKING));
            Constant.IS_PLAYING = false;
            // Play_Pause is static and null when no radio screen has set it. In that case only the
            // services are told.
            if (RadioFragment.Play_Pause != null) {
                RadioFragment.Play_Pause.setImageResource(R.drawable.ic_play_circle_outline_black_24dp);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so fragments restored there find it already filled. getPath
        // has no trailing separator, hence the one appended.
        path = getFilesDir().getPath() + File.separator;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Frame_Upper = findViewById(R.id.frame_upper);
        BottomNavigationView bar = findViewById(R.id.drawer);
        Drawer = bar;
        // Every selection, even an item picked again, builds a new fragment and clears the upper
        // screens. Returning true shows the item as selected.
        bar.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.nav_bible:
                        showMain(new BibleFragment());
                        break;
                    case R.id.nav_plans:
                        showMain(new MyPlanFragment());
                        break;
                    case R.id.nav_website:
                        showMain(new WebViewFragment());
                        break;
                    case R.id.nav_profile:
                        showMain(new ProfileFragment());
                        break;
                    // Any item not listed above shows the home screen.
                    default:
                        showMain(new MainHomeFragment());
                }
                return true;
            }
        });
        // On recreation the fragment manager restores the shown content. Calling showMain here
        // would replace it with a fresh home screen.
        if (savedInstanceState == null) {
            showMain(new MainHomeFragment());
        }
        // Empty when no sign-in is stored; LoginActivity sets the same value after signing in.
        Constant.User_Id = getSharedPreferences("logincheck", Context.MODE_PRIVATE).getString("uid", "");
        // Paired with unregisterReceiver in onDestroy. The close button therefore only reaches
        // this activity while it exists.
        registerReceiver(crossReceiver, new IntentFilter(Constant.RECEIVER_NOTI_CROSS));
        // Runs at every creation, including after rotation, so the links are fetched again each
        // time.
        CallApiApp();
    }

    /**
     * Back from LoginActivity: the profile is drawn again from the stored sign-in.
     */
    @Override
    protected void onStart() {
        super.onStart();
        // Also runs on the first start. reload only touches ProfileFragment instances held by the
        // manager, so with none shown it does nothing.
        reload(ProfileFragment.class);
    }

    @Override
    protected void onDestroy() {
        // Must stay paired with registerReceiver, because unregistering a receiver that is not
        // registered throws.
        unregisterReceiver(crossReceiver);
        super.onDestroy();
    }

    /**
     * A bar item replaces the main content and closes whatever stood above it.
     */
    private void showMain(Fragment fragment) {
        FragmentManager manager = getSupportFragmentManager();
        // A null name with INCLUSIVE pops every back-stack entry, so all upper screens go before
        // the main content changes. The Immediate variant runs this now rather than after later
        // transactions.
        manager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        SetFrameVisible(false);
        // Not added to the back stack, so pressing back from the main content leaves the activity
        // instead of stepping through earlier bar choices.
        manager.beginTransaction().replace(R.id.frame, fragment).commit();
    }

    /**
     * Upper screens go on the back stack, so the system back button pops them. Screens with their
     * own back button also call SetFrameVisible(false) to hide the frame.
     */
    public void replaceFragment(Fragment fragment) {
        SetFrameVisible(true);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.frame_upper, fragment)
                .addToBackStack(null)
                .commit();
    }

    public void SetFrameVisible(boolean visible) {
        // GONE rather than INVISIBLE, so the hidden frame takes no layout space.
        Frame_Upper.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * A plan has been started: back from AllPlansFragment to the list of plans, loaded again.
     */
    public void back1() {
        // Pops only the top entry, the screen that started the plan, then redraws both plan lists
        // so they load the new plan.
        getSupportFragmentManager().popBackStackImmediate();
        reload(MyPlanFragment.class);
        reload(PlanFragment.class);
    }

    /**
     * Draws each shown fragment of this type again.
     */
    public void reload(Class<? extends Fragment> type) {
        // getFragments lists only fragments added to this activity's manager, not child fragments
        // nested inside them.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                // Detaching and then attaching in one transaction destroys and rebuilds the
                // fragment's view, so onCreateView runs again and reads fresh data. commit is
                // asynchronous, so the redraw happens shortly after this call.
                getSupportFragmentManager().beginTransaction().detach(fragment).attach(fragment).commit();
            }
        }
    }

    public void SetList(String url) {
        // The URL is given to RadiophonyService before either start intent is sent. TvFragment
        // calls this with its stream URL.
        RadiophonyService.initialize(this, url);
        startService(new Intent(this, RadiophonyService.class).setAction(Constant.ACTION_PLAY_STICKING));
        startService(new Intent(this, Notification_Service.class).setAction(Constant.ACTION_PLAY_STICKING));
    }

    /**
     * Stores the church's social links and website in the "social" preferences that SocialFragment
     * and WebViewFragment read.
     */
    private void CallApiApp() {
        // This constructor sends a GET. The answer's "app" array is expected to hold at least one
        // object, and only the first is read.
        StringRequest request = new StringRequest(Constant.App_Url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject app = new JSONObject(response).getJSONArray("app").getJSONObject(0);
                    SharedPreferences.Editor editor = getSharedPreferences("social", Context.MODE_PRIVATE).edit();
                    for (String key : SOCIAL_KEYS) {
                        // A link missing from the answer is stored as "".
                        editor.putString(key, app.optString(key, ""));
                    }
                    editor.apply();
                } catch (JSONException e) {
                    // A malformed answer never reaches apply, so the earlier "social" values stay.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            // Network failures are ignored, so readers keep whatever was stored before.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        Constant.getRequestQueue(this).add(request);
    }
}
