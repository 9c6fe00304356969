/*
 * Shows a request form while hiding the MainActivity drawer. Submit checks name, email, address
 * and phone in that order and marks only the first failing field. When all pass, the fields are
 * POSTed to Constant.Upload_Request_Url with form type "2" and the form id from the arguments. The
 * server's message is then shown as a toast. Back restores the drawer, calls
 * SetFrameVisible(false) and pops the back stack.
 */
package com.belnolix.churchapp.Fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SecondFormFragment extends Fragment {
    View view;
    EditText Name,Address,Email,Phone_Number,You_like;
    Button Submit;
    String name,address,email,phone_number,you_like,Form_id;
    /**
     * Sent as the "type" parameter with every submission.
     */
    String Form_Type="2";

    ImageView Back;
    private static final String EMAIL_PATTERN = "^[a-zA-Z0-9#_~!$&'()*+,;=:.\"(),:;<>@\\[\\]\\\\]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)*$";


    private Pattern pattern = Pattern.compile(EMAIL_PATTERN);
    /**
     * A single matcher field is replaced on every validateEmail call.
     */
    private Matcher matcher;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.fragment_second_form, container, false);
        MainActivity.Drawer.setVisibility(View.GONE);
        Back=view.findViewById(R.id.back);
        Name=view.findViewById(R.id.name);
        Address=view.findViewById(R.id.address);
        Email=view.findViewById(R.id.email);
        Phone_Number=view.findViewById(R.id.phone_number);
        You_like=view.findViewById(R.id.explain);
        Submit=view.findViewById(R.id.submit);
        // Defaults to "0" when no form id argument was given.
        Form_id=getArguments().getString("form_id","0");


        Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.Drawer.setVisibility(View.VISIBLE);
                ((MainActivity)getActivity()).SetFrameVisible(false);

                getActivity().getSupportFragmentManager().popBackStackImmediate();
            }
        });

        Submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                name=Name.getText().toString().trim();
                address=Address.getText().toString().trim();
                email=Email.getText().toString().trim();
                phone_number=Phone_Number.getText().toString().trim();
                you_like=You_like.getText().toString().trim();


                // Each tap reports only the first empty or invalid field. The "explain" field is
                // optional and may be sent empty.
                if(name.equalsIgnoreCase(""))
                {
                    Name.setError("Name is empty");
                }
                else
                    if(!validateEmail(email))
                    {
                        Email.setError("Not a valid email");
                    }
                else if(address.equalsIgnoreCase(""))
                    {
                        Address.setError("Address is empty");
                    }
                else if(phone_number.equalsIgnoreCase(""))
                {
                    Phone_Number.setError("Phone Number is empty");
                }


                else
                    {
                   // Reads the same trimmed values again. These fields are what getParams sends.
                   name=Name.getText().toString().trim();
                    address=Address.getText().toString().trim();
                    email=Email.getText().toString().trim();
                    phone_number=Phone_Number.getText().toString().trim();
                    you_like=You_like.getText().toString().trim();
                    CallApi();
                    }
            }
        });

        return  view;
    }

    private void CallApi() {
        RequestQueue queue = Constant.getRequestQueue(getContext());
        // The dialog is dismissed on any answer or a network error. On "ok" and on "fail" the
        // first "notify" entry's message is shown as a toast.
        final ProgressDialog pd = ProgressDialog.show(getActivity(), "", "Please Wait...");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Constant.Upload_Request_Url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("ssiii",response);
                        pd.dismiss();

                        try {
                            JSONObject jsonObject=new JSONObject(response);
                            String  status=jsonObject.getString("status");
                            // A status other than "ok" or "fail" dismisses the dialog and shows
                            // nothing.
                            if(status.equalsIgnoreCase("ok"))
                            {
                                JSONArray jsonArray=jsonObject.getJSONArray("notify");
                                // An empty "notify" array throws JSONException here, which is
                                // caught below and shown as a failure.
                                JSONObject object=jsonArray.getJSONObject(0);
                                String message=object.getString("message");
                                pd.dismiss();
                                Toast.makeText(getActivity(),message,Toast.LENGTH_LONG).show();
                            }
                            else if(status.equalsIgnoreCase("fail"))
                            {
                                JSONArray jsonArray=jsonObject.getJSONArray("notify");
                                JSONObject object=jsonArray.getJSONObject(0);
                                pd.dismiss();
                                String message=object.getString("message");
                                Toast.makeText(getActivity(),message,Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(view.getContext(), R.string.request_failed, Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pd.dismiss();
                        Toast.makeText(view.getContext(), R.string.request_failed, Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();

                params.put("name",name);
                params.put("address", address);
                params.put("email",email);
                params.put("type", Form_Type);
                params.put("formid", Form_id);
                params.put("message",you_like);
                params.put("phone",phone_number);
                return params;
            }
        };
        queue.add(stringRequest);

    }

    /**
     * matches() must cover the whole string. An empty email fails because the part before "@"
     * needs at least one character.
     */
    public boolean validateEmail(final String email){
        matcher = pattern.matcher(email);
        return matcher.matches();
    }


    /**
     * Stores the form id under "form_id", which onCreateView reads back.
     */
    public static SecondFormFragment newInstance(String Id) {
        SecondFormFragment f = new SecondFormFragment();
        Bundle bundle = new Bundle();
        bundle.putString("form_id", Id);
        f.setArguments(bundle);
        return f;
    }

}
