/*
 * Collects a form with name, spouse's name, email, address, phone and an optional message, checks
 * it, and posts it with Volley to Constant.Upload_Request_Url. Opening it hides MainActivity's
 * drawer, and the back arrow shows the drawer again, calls SetFrameVisible(false) and pops the
 * back stack. Submit stores the trimmed values in fields that getParams reads later, when Volley
 * builds the request body. The JSON reply carries a status of "ok" or "fail", and the first entry
 * of its "notify" array holds the message shown as a toast.
 */
package com.belnolix.churchapp.Fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.belnolix.churchapp.Activity.MainActivity;
import com.belnolix.churchapp.R;
import com.belnolix.churchapp.Utils.Constant;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class FirstFormFragment extends Fragment {
    EditText Name, S_Name, Address, Email, Phone_Number, You_like;
    Button Submit;
    ImageView Back;
    View view;
    /**
     * Written by the Submit handler before CallApi and read by getParams afterward; Form_id comes
     * from the arguments.
     */
    String name, s_Name, address, email, phone_number, you_like, Form_id;

    /**
     * Compiled once per instance; the matcher field is replaced on each validateEmail call.
     */
    private Pattern pattern = Pattern.compile(EMAIL_PATTERN);
    private Matcher matcher;
    /**
     * The whole string must match: one or more allowed characters, "@", a label of letters, digits
     * or hyphens, then zero or more ".label" parts. So "a@b" passes, while "a@b." and the empty
     * string fail.
     */
    private static final String EMAIL_PATTERN =
            "^[a-zA-Z0-9#_~!$&'()*+,;=:.\"(),:;<>@\\[\\]\\\\]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)*$";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_first_form, container, false);

        MainActivity.Drawer.setVisibility(View.GONE);

        Back = view.findViewById(R.id.back);
        Name = view.findViewById(R.id.name);
        S_Name = view.findViewById(R.id.s_name);
        Address = view.findViewById(R.id.address);
        Email = view.findViewById(R.id.email);
        Phone_Number = view.findViewById(R.id.phone_number);
        You_like = view.findViewById(R.id.explain);
        Submit = view.findViewById(R.id.submit);

        Bundle mBundle = getArguments();

        // A missing key yields "0", which is sent as formid.
        Form_id = mBundle.getString("form_id", "0");

        Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.Drawer.setVisibility(View.VISIBLE);
                ((MainActivity) getActivity()).SetFrameVisible(false);
                getActivity().getSupportFragmentManager().popBackStackImmediate();
            }
        });

        Submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                name = Name.getText().toString().trim();
                s_Name = S_Name.getText().toString().trim();
                address = Address.getText().toString().trim();
                email = Email.getText().toString().trim();
                phone_number = Phone_Number.getText().toString().trim();
                you_like = You_like.getText().toString().trim();

                // Checks stop at the first failure, so one error shows per press; email is checked
                // before address, and the message field is never checked, so it may be empty.
                if (name.equalsIgnoreCase("")) {
                    Name.setError("Name is empty");
                }  else if (s_Name.equalsIgnoreCase("")) {
                    S_Name.setError("Spouses name is empty");
                } else if (!validateEmail(email)) {
                    Email.setError("Not a valid email");
                } else if (address.equalsIgnoreCase("")) {
                    Address.setError("Address is empty");
                }  else if (phone_number.equalsIgnoreCase("")) {
                    Phone_Number.setError("Phone Number is empty");
                } else {
                    name = Name.getText().toString().trim();
                    s_Name = S_Name.getText().toString().trim();
                    address = Address.getText().toString().trim();
                    email = Email.getText().toString().trim();
                    phone_number = Phone_Number.getText().toString().trim();
                    you_like = You_like.getText().toString().trim();
                    CallApi();
                }
            }
        });


        return view;
    }

    private void CallApi() {
        RequestQueue requestQueue = Constant.getRequestQueue(getContext());
        // Shown before the request is queued, and both listeners dismiss it.
        final ProgressDialog pd = ProgressDialog.show(getActivity(), "", "Please Wait...");
        StringRequest request = new StringRequest(Request.Method.POST, Constant.Upload_Request_Url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        Log.d("ssiii", s);
                        // The progress dialog is dismissed on any answer or a network error. A
                        // body that is not valid JSON shows that the request failed.
                        pd.dismiss();
                        try {

                            JSONObject jsonObject = new JSONObject(s);
                            // A missing "status" throws JSONException and ends in the
                            // request_failed toast; any other status value shows no toast.
                            String status = jsonObject.getString("status");

                            if (status.equalsIgnoreCase("ok")) {
                                // An empty or missing "notify" array throws JSONException and goes
                                // to the catch below.
                                String msg = jsonObject.getJSONArray("notify").getJSONObject(0).getString("message");
                                pd.dismiss();
                                Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();


                            } else if (status.equalsIgnoreCase("fail")) {
                                JSONObject jsonObject1 = jsonObject.getJSONArray("notify").getJSONObject(0);
pd.dismiss();
                                String msg = jsonObject1.getString("message");
                                Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();

                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(view.getContext(), R.string.request_failed, Toast.LENGTH_SHORT).show();
                        }

                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                pd.dismiss();
                Toast.makeText(view.getContext(), R.string.request_failed, Toast.LENGTH_SHORT).show();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                params.put("name", name);
                params.put("address", address);
                params.put("email", email);
                params.put("type", "1");
                params.put("formid", Form_id);
                params.put("message", you_like);
                params.put("sname", s_Name);
                params.put("phone", phone_number);


                return params;
            }
        };
        requestQueue.add(request);
    }


    /**
     * Returns true only when the whole string matches EMAIL_PATTERN.
     */
    public boolean validateEmail(final String email) {
        matcher = pattern.matcher(email);
        return matcher.matches();

    }

    /**
     * Stores form_id under the key that onCreateView reads; onCreateView needs these arguments to
     * be present.
     */
    public static FirstFormFragment newInstance(String form_id) {
        FirstFormFragment myFragment = new FirstFormFragment();
        Bundle args = new Bundle();
        args.putString("form_id", form_id);
        myFragment.setArguments(args);
        return myFragment;
    }


}
