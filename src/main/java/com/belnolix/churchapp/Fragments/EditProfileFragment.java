/*
 * Fills both fields from the "logincheck" preferences, checks them on save and posts uid, first
 * and last name to Update_Url. Only an "ok" answer writes the trimmed names back and calls
 * goBack(true), which pops this screen and reloads ProfileFragment so it shows the new names. The
 * back button calls goBack(false), which changes nothing. The bottom bar is hidden while this
 * screen is open, and goBack shows it and hides the upper frame again. The fname and lname fields
 * carry the values from the click to the request and to its answer.
 */
package com.belnolix.churchapp.Fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.belnolix.churchapp.Activity.MainActivity;
import com.belnolix.churchapp.R;
import com.belnolix.churchapp.Utils.Constant;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Edits the signed-in user's first and last name, saved through Update_Url and then in the
 * "logincheck" preferences.
 */
public class EditProfileFragment extends Fragment {
    View view;
    ImageView Back;
    EditText F_Name, L_Name;
    Button Save;
    SharedPreferences preflogin;
    /**
     * Set by the save click and read later by getParams and the answer handler, so they hold the
     * names as sent.
     */
    String fname, lname;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_edit_profile, container, false);
        // Hidden while this upper screen is open; goBack shows it again.
        MainActivity.Drawer.setVisibility(View.GONE);
        Back = view.findViewById(R.id.back);
        F_Name = view.findViewById(R.id.fname);
        L_Name = view.findViewById(R.id.lname);
        Save = view.findViewById(R.id.save);
        // Only the uid, fname and lname keys are used. The uid is read when the request is built.
        preflogin = getActivity().getSharedPreferences("logincheck", Context.MODE_PRIVATE);
        F_Name.setText(preflogin.getString("fname", ""));
        L_Name.setText(preflogin.getString("lname", ""));

        Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack(false);
            }
        });
        Save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed before checking, so a name of only spaces is rejected and the stored
                // name has no surrounding spaces.
                fname = F_Name.getText().toString().trim();
                lname = L_Name.getText().toString().trim();
                // First name is checked first, so each click shows at most one error.
                if (fname.equals("")) {
                    F_Name.setError("First name is empty");
                } else if (lname.equals("")) {
                    L_Name.setError("Last name is empty");
                } else {
                    CallApi();
                }
            }
        });
        return view;
    }

    /**
     * Leaves this screen; after a save the profile below is drawn again with the new name.
     */
    private void goBack(boolean saved) {
        // The bar and frame are restored before popping, because the pop removes this fragment.
        MainActivity activity = (MainActivity) getActivity();
        MainActivity.Drawer.setVisibility(View.VISIBLE);
        activity.SetFrameVisible(false);
        // Immediate, so the reload below already sees the stack without this screen.
        activity.getSupportFragmentManager().popBackStackImmediate();
        if (saved) {
            // Only after a save. apply has already updated the in-memory preferences, so the
            // rebuilt profile reads the new names.
            activity.reload(ProfileFragment.class);
        }
    }

    private void CallApi() {
        StringRequest request = new StringRequest(Request.Method.POST, Constant.Update_Url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String message = jsonObject.getJSONArray("notify").getJSONObject(0).getString("message");
                    // The server message is shown before the status check, so both outcomes show
                    // it.
                    Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                    if (jsonObject.getString("status").equalsIgnoreCase("ok")) {
                        // Only on "ok". A failed update keeps the old stored names and leaves the
                        // screen open.
                        preflogin.edit().putString("fname", fname).putString("lname", lname).apply();
                        goBack(true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A missing notify array or status key lands here, and nothing is stored.
                    Toast.makeText(view.getContext(), R.string.request_failed, Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(view.getContext(), R.string.request_failed, Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Built when Volley sends the request, from the names the click set. The uid falls
                // back to "" when none is stored.
                Map<String, String> params = new HashMap<>();
                params.put("uid", preflogin.getString("uid", ""));
                params.put("fname", fname);
                params.put("lname", lname);
                return params;
            }
        };
        Constant.getRequestQueue(getActivity()).add(request);
    }

    public static EditProfileFragment newInstance() {
        return new EditProfileFragment();
    }
}
