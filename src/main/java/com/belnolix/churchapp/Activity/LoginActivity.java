/*
 * Validates the form and posts it with Volley: the login button sends email and password to
 * Login_Url, and the register button also sends first and last name to Sign_Up_Url. Both handlers
 * go through checkAccount, which reads the fields with text, and then through CallApi. CallApi's
 * signIn flag decides whether an "ok" answer is stored and the activity finished. A registration
 * only shows the server's message, so the user stays on this screen and signs in afterwards.
 */
package com.belnolix.churchapp.Activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.belnolix.churchapp.R;
import com.belnolix.churchapp.Utils.Constant;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Signs in through Login_Url or registers through Sign_Up_Url. A sign-in is kept in the
 * "logincheck" preferences (uid, fname, lname, thumbnail) that the profile reads.
 */
public class LoginActivity extends AppCompatActivity {
    /**
     * Looked up once in onCreate. Every handler reads them through text, so surrounding spaces
     * never reach the server.
     */
    EditText Email, Password, F_Name, L_Name;
    Button Login, Register;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        Email = findViewById(R.id.email);
        Password = findViewById(R.id.password);
        F_Name = findViewById(R.id.fname);
        L_Name = findViewById(R.id.lname);
        Login = findViewById(R.id.login);
        Register = findViewById(R.id.register);

        Login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sign-in needs no names. checkAccount marks the first bad field and returns
                // false, so nothing is posted.
                if (checkAccount()) {
                    Map<String, String> params = new HashMap<>();
                    params.put("email", text(Email));
                    params.put("password", text(Password));
                    // true marks a sign-in, so an "ok" answer is stored and the activity closes.
                    CallApi(Constant.Login_Url, params, true);
                }
            }
        });
        Register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fields are checked in order and only the first failure gets an error.
                if (text(F_Name).equals("")) {
                    F_Name.setError("First name is empty");
                } else if (text(L_Name).equals("")) {
                    L_Name.setError("Last name is empty");
                } else if (checkAccount()) {
                    Map<String, String> params = new HashMap<>();
                    params.put("fname", text(F_Name));
                    params.put("lname", text(L_Name));
                    params.put("email", text(Email));
                    params.put("password", text(Password));
                    // false: a registration's answer is only shown as a toast, nothing is stored
                    // and the screen stays open.
                    CallApi(Constant.Sign_Up_Url, params, false);
                }
            }
        });
    }

    private boolean checkAccount() {
        if (!Patterns.EMAIL_ADDRESS.matcher(text(Email)).matches()) {
            Email.setError("Not a valid email");
            return false;
        }
        if (text(Password).equals("")) {
            Password.setError("Password is empty");
            return false;
        }
        return true;
    }

    /**
     * Trimmed, so a field holding only spaces counts as empty in the checks.
     */
    private static String text(EditText field) {
        return field.getText().toString().trim();
    }

    /**
     * Both answers carry status "ok" or "fail" and a message in notify; a sign-in's "ok" also
     * carries the user, which is stored before going back.
     */
    private void CallApi(String url, final Map<String, String> params, final boolean signIn) {
        // The form fields come from getParams below, and Volley delivers the answer on the main
        // thread, where the toasts and finish run.
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The message is read and shown before the status is looked at, so a "fail"
                    // answer still shows the server's reason. A missing notify array or status key
                    // throws and ends in the generic failure toast.
                    String message = jsonObject.getJSONArray("notify").getJSONObject(0).getString("message");
                    Toast.makeText(LoginActivity.this, message, Toast.LENGTH_LONG).show();
                    // equalsIgnoreCase accepts "OK" as well as "ok".
                    if (signIn && jsonObject.getString("status").equalsIgnoreCase("ok")) {
                        JSONObject user = jsonObject.getJSONObject("user");
                        // If any of the four user keys is missing, getString throws before apply,
                        // so nothing is stored. On success the uid also goes straight into
                        // Constant.User_Id, and finish returns to MainActivity, whose onStart
                        // reloads the profile from these keys.
                        getSharedPreferences("logincheck", Context.MODE_PRIVATE).edit()
                                .putString("uid", user.getString("uid"))
                                .putString("fname", user.getString("fname"))
                                .putString("lname", user.getString("lname"))
                                .putString("thumbnail", user.getString("thumbnail"))
                                .apply();
                        Constant.User_Id = user.getString("uid");
                        finish();
                    }
                } catch (JSONException e) {
                    // Malformed JSON lands here, as does JSON lacking any key read above. By then
                    // the server message may already have been shown, and this adds the generic
                    // toast.
                    e.printStackTrace();
                    Toast.makeText(LoginActivity.this, R.string.request_failed, Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures and answers outside the 2xx range come here. The fields keep
                // their text, so the user can try again.
                Toast.makeText(LoginActivity.this, R.string.request_failed, Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // The map built by the click handler, sent form-encoded as the request body.
                return params;
            }
        };
        // The request runs on the shared queue's worker threads, and both listeners above are
        // called back on this activity.
        Constant.getRequestQueue(this).add(request);
    }
}
