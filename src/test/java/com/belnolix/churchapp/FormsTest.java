/*
 * Opens the three request forms from the home tiles, fills them, and checks the validation errors,
 * the fields the server stores and the toast it answers with. submit() waits for the toast and
 * returns the single stored message, so each form test must start with no stored messages. Two
 * more tests change the upload URL or the form id to cover an answer that is not JSON and a
 * refused form.
 */
package com.belnolix.churchapp;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.belnolix.churchapp.Fragments.FirstFormFragment;
import com.belnolix.churchapp.Fragments.SecondFormFragment;
import com.belnolix.churchapp.Fragments.ThirdFormFragment;
import com.belnolix.churchapp.Utils.Constant;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class FormsTest extends AppTestCase {

    /**
     * Launches the app, taps the tile at the given position on the first home tab and returns the
     * fragment then shown in the upper frame.
     */
    private Fragment openTile(int position) {
        launch();
        RecyclerView tiles = in(homeTab(0), R.id.list);
        clickRow(tiles, position);
        return upper();
    }

    /**
     * Returns the field as well, so a caller can read its error after submitting.
     */
    private static EditText field(Fragment form, int id, String text) {
        EditText field = in(form, id);
        field.setText(text);
        return field;
    }

    /**
     * Fills the fields the three forms share; the first form also needs the spouse name, which its
     * tests set themselves.
     */
    private static void fill(Fragment form) {
        field(form, R.id.name, "Ann");
        field(form, R.id.email, "ann@mail.example");
        field(form, R.id.address, "3 Hill Road");
        field(form, R.id.phone_number, "555 0101");
        field(form, R.id.explain, "Please pray for us");
    }

    /** Submits and waits for the server's message; returns the form that the server stored. */
    private Map<String, String> submit(Fragment form) {
        click(in(form, R.id.submit));
        waitFor("the server's message", () -> ShadowToast.getTextOfLatestToast() != null);
        // Exactly one stored message is required, so a form that posted twice would fail here.
        assertEquals(1, server.messages.size());
        assertEquals("Thank you Ann, your request has been sent", ShadowToast.getTextOfLatestToast());
        return server.messages.get(0);
    }

    @Test
    public void firstFormChecksItsFieldsThenPostsType1() {
        Fragment form = openTile(0);
        assertTrue(form instanceof FirstFormFragment);
        click(in(form, R.id.submit));
        // With every field empty, only the name field is marked.
        assertEquals("Name is empty", ((EditText) in(form, R.id.name)).getError().toString());
        fill(form);
        field(form, R.id.s_name, "Bob");
        Map<String, String> sent = submit(form);
        assertEquals("1", sent.get("type"));
        // The form id follows the tile: tile 0 sends "11", tile 1 "12" and tile 2 "13" in these
        // tests.
        assertEquals("11", sent.get("formid"));
        assertEquals("Bob", sent.get("sname"));
    }

    /** Opens the tile's form, fills it and submits it; returns the form that the server stored. */
    private Map<String, String> sendTile(int position, Class<?> screen) {
        Fragment form = openTile(position);
        assertTrue(screen.isInstance(form));
        fill(form);
        return submit(form);
    }

    @Test
    public void secondFormPostsType2() {
        Map<String, String> sent = sendTile(1, SecondFormFragment.class);
        assertEquals("2", sent.get("type"));
        assertEquals("12", sent.get("formid"));
    }

    @Test
    public void thirdFormPostsType3() {
        Map<String, String> sent = sendTile(2, ThirdFormFragment.class);
        assertEquals("3", sent.get("type"));
        assertEquals("13", sent.get("formid"));
        assertEquals("Please pray for us", sent.get("message"));
    }

    @Test
    public void fieldsAreCheckedInOrderAndOnlyTheFirstFailureIsMarked() {
        Fragment form = openTile(0);
        field(form, R.id.name, "Ann");
        EditText email = field(form, R.id.email, "not an address");
        click(in(form, R.id.submit));
        // Name is filled, email is invalid and spouse name is empty; the spouse check runs first,
        // so only that field is marked and the email has no error yet.
        assertEquals("Spouses name is empty", ((EditText) in(form, R.id.s_name)).getError().toString());
        assertNull(email.getError());
        field(form, R.id.s_name, "Bob");
        click(in(form, R.id.submit));
        assertEquals("Not a valid email", email.getError().toString());
        email.setText("ann@mail.example");
        click(in(form, R.id.submit));
        assertEquals("Address is empty", ((EditText) in(form, R.id.address)).getError().toString());
        field(form, R.id.address, "3 Hill Road");
        click(in(form, R.id.submit));
        assertEquals("Phone Number is empty", ((EditText) in(form, R.id.phone_number)).getError().toString());
        // Lets queued work run before checking that no "set=Message" request was sent while a
        // field still failed.
        idle();
        assertTrue(server.requests.stream().noneMatch(r -> r.contains("set=Message")));
    }

    @Test
    public void anAnswerThatIsNotJsonEndsTheWaitWithAFailure() {
        launch();
        String url = Constant.Upload_Request_Url;
        // Points uploads at an image path so the answer is not JSON; the finally block puts the
        // static URL back so later tests use the real one.
        Constant.Upload_Request_Url = server.base() + "/img/tile.png";
        try {
            Fragment[] forms = {FirstFormFragment.newInstance("11"), SecondFormFragment.newInstance("12")};
            for (Fragment form : forms) {
                // Cleared so the wait below sees only this form's toast.
                ShadowToast.reset();
                activity.replaceFragment(form);
                idle();
                fill(form);
                if (form instanceof FirstFormFragment) {
                    field(form, R.id.s_name, "Bob");
                }
                click(in(form, R.id.submit));
                waitFor("the failure", () -> ShadowToast.getTextOfLatestToast() != null);
                assertEquals("Something went wrong. Please try again.", ShadowToast.getTextOfLatestToast());
                // The progress dialog must be closed when the answer fails, not left on screen.
                assertFalse(ShadowDialog.getLatestDialog().isShowing());
            }
        } finally {
            Constant.Upload_Request_Url = url;
        }
    }

    @Test
    public void aRefusedFormShowsTheServersMessage() {
        launch();
        // The server refuses form id "99": its message is shown as the toast and nothing is
        // stored.
        activity.replaceFragment(SecondFormFragment.newInstance("99"));
        idle();
        fill(upper());
        click(in(upper(), R.id.submit));
        waitFor("the refusal", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Unknown form", ShadowToast.getTextOfLatestToast());
        assertTrue(server.messages.isEmpty());
    }
}
