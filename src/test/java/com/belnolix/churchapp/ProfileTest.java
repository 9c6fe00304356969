/*
 * Robolectric tests of the profile tab and the login screen, with the stub server answering their
 * requests. The signed-in state is the "uid" entry in the "logincheck" preferences, and the tests
 * read it to see whether a sign-in took effect. One test follows a whole session: signed-out
 * profile, registration, sign-in, return to the main activity, a name edit, a fresh launch and the
 * user's plan tab. The other tests check the signed-out view and how the login screen validates
 * its fields and rejects a wrong password.
 */
package com.belnolix.churchapp;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belnolix.churchapp.Activity.LoginActivity;
import com.belnolix.churchapp.Activity.MainActivity;
import com.belnolix.churchapp.Fragments.EditProfileFragment;
import com.belnolix.churchapp.Fragments.PlanFragment;
import com.belnolix.churchapp.Fragments.ProfileFragment;
import com.belnolix.churchapp.Utils.Constant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProfileTest extends AppTestCase {
    private final SharedPreferences login = RuntimeEnvironment.getApplication().getSharedPreferences("logincheck", Context.MODE_PRIVATE);

    /**
     * The profile nav item is tapped and the type is asserted, so a caller fails right here if the
     * tab did not switch.
     */
    private Fragment profile() {
        click(activity.findViewById(R.id.nav_profile));
        assertTrue(main() instanceof ProfileFragment);
        return main();
    }

    private static String name(Fragment profile) {
        return ((TextView) in(profile, R.id.name)).getText().toString();
    }

    /**
     * The same screen is returned, so a click can be chained on it.
     */
    private static LoginActivity fill(LoginActivity screen, String email, String password) {
        ((EditText) screen.findViewById(R.id.email)).setText(email);
        ((EditText) screen.findViewById(R.id.password)).setText(password);
        return screen;
    }

    /**
     * The comparison is written as message.equals(...), so while no toast exists the null value
     * just keeps the wait going.
     */
    private static void answered(String message) {
        waitFor(message, () -> message.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void signedOutTheProfileOffersOnlyTheLoginLink() {
        launch();
        Fragment profile = profile();
        assertEquals(View.GONE, in(profile, R.id.pro_detail).getVisibility());
        assertEquals(View.GONE, in(profile, R.id.edit).getVisibility());
        click(in(profile, R.id.login_register));
        // The login link is checked through the intent it started, by the class name of its target
        // component.
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void registeringSigningInAndEditingTheNameShowOnTheProfile() throws Exception {
        // The test builds its own controller here instead of calling launch(), so this same
        // activity can be restarted after sign-in. activity is assigned so that helpers such as
        // profile() act on it.
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        activity = first.get();
        click(in(profile(), R.id.login_register));
        Intent toLogin = shadowOf(activity).getNextStartedActivity();
        // The main activity is paused and stopped, as it would be with the login screen on top of
        // it.
        first.pause().stop();
        LoginActivity screen = fill(Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get(), "ann@mail.example", "secret");
        ((EditText) screen.findViewById(R.id.fname)).setText("Ann");
        ((EditText) screen.findViewById(R.id.lname)).setText("Lee");
        click(screen.findViewById(R.id.register));
        answered("Registered, you can sign in now");
        // Registration alone does not sign in, so no uid has been stored.
        assertFalse(login.contains("uid"));
        click(screen.findViewById(R.id.login));
        waitFor("the sign-in", screen::isFinishing);
        // The uid stored in the preferences and Constant.User_Id must agree.
        assertEquals(login.getString("uid", null), Constant.User_Id);

        // The first activity comes back as it would when the login screen closes. idle() lets
        // queued work run before the profile is read.
        first.restart().resume();
        idle();
        Fragment profile = main();
        assertEquals("Ann Lee", name(profile));
        assertEquals(View.GONE, in(profile, R.id.login_register).getVisibility());
        click(in(profile, R.id.edit));
        assertTrue(upper() instanceof EditProfileFragment);
        ((EditText) in(upper(), R.id.fname)).setText("Anna");
        click(in(upper(), R.id.save));
        waitFor("the saved name", () -> upper() == null);
        assertEquals("Anna Lee", name(main()));

        // A plan is started for this user on the server, and a fresh main activity is then
        // launched. The edited name must still appear there, and the plan tab must list this one
        // plan.
        post(Constant.GetAppPlan_Url + "&planid=2&type=start_plan&logid=" + Constant.User_Id, "");
        launch();
        profile = profile();
        assertEquals("Anna Lee", name(profile));
        ((TabLayout) in(profile, R.id.tabs)).getTabAt(1).select();
        idle();
        Fragment plans = activity.getSupportFragmentManager().findFragmentById(R.id.content);
        assertTrue(plans instanceof PlanFragment);
        waitFor("the user's plans", () -> rows(in(plans, R.id.list_my_plan)) == 1);
    }

    @Test
    public void signInChecksItsFieldsAndRefusesAWrongPassword() throws Exception {
        registeredUser("ann@mail.example", "secret");
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(screen.findViewById(R.id.login));
        // With every field empty, sign-in marks the email field first.
        assertEquals("Not a valid email", ((EditText) screen.findViewById(R.id.email)).getError().toString());
        click(fill(screen, "ann@mail.example", "").findViewById(R.id.login));
        assertEquals("Password is empty", ((EditText) screen.findViewById(R.id.password)).getError().toString());
        // Register also checks the first name, which login leaves alone.
        click(screen.findViewById(R.id.register));
        assertEquals("First name is empty", ((EditText) screen.findViewById(R.id.fname)).getError().toString());
        click(fill(screen, "ann@mail.example", "guess").findViewById(R.id.login));
        answered("Wrong email or password");
        assertFalse(login.contains("uid"));
        // After a wrong password no uid is stored and the login screen stays open.
        assertFalse(screen.isFinishing());
    }
}
