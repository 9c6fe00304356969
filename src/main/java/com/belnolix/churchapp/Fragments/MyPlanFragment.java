/*
 * Lists the user's active plans. On each resume it requests Constant.GetAppPlan_Url with
 * type=active_plan and Constant.User_Id, then parses the "json" array into Church_Model entries.
 * The entries are shown in a vertical list through MyPlanAdapter. The browse label opens
 * AllPlansFragment through MainActivity. A failed request shows a short toast and leaves the list
 * as it was.
 */
package com.belnolix.churchapp.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.belnolix.churchapp.Activity.MainActivity;
import com.belnolix.churchapp.Adapter.MyPlanAdapter;
import com.belnolix.churchapp.R;
import com.belnolix.churchapp.Utils.Church_Model;
import com.belnolix.churchapp.Utils.Constant;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyPlanFragment extends Fragment {
    View view;
    TextView Browse_Plan;
    RecyclerView recyclerView;
    ArrayList<Church_Model> list=new ArrayList<>();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_my_plan, container, false);
        Browse_Plan = view.findViewById(R.id.browse_plan);
        recyclerView = view.findViewById(R.id.list_my_plan);
        // Only the layout manager is set here; the adapter comes with the first server response,
        // so the list stays empty until then.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        Browse_Plan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).replaceFragment(AllPlansFragment.newInstance());
            }
        });
        return view;
    }

    /**
     * The request is sent on every resume, and list is cleared when each answer arrives, so the
     * plans are reloaded from the server.
     */
    @Override
    public void onResume() {
        super.onResume();
        CallApi();
    }

    private void CallApi() {
        RequestQueue queue = Constant.getRequestQueue(getActivity());
        // The base URL is followed directly by "&type=", so it has to carry its own query string
        // already; with a User_Id of 42, the request goes to the base plus
        // "&type=active_plan&logid=42".
        StringRequest request = new StringRequest(Constant.GetAppPlan_Url + "&type=active_plan&logid=" + Constant.User_Id, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("ghgeeee",response);
                list.clear();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Items are read from the "json" array, and each one needs all four keys
                    // below, or parsing stops at that item.
                    JSONArray jsonArray = jsonObject.getJSONArray("json");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        String active_plan_id = jsonObject1.getString("active_plan_id");
                        String plan_heading = jsonObject1.getString("plan_heading");
                        String days = jsonObject1.getString("days");
                        String duration = jsonObject1.getString("duration");
                        list.add(new Church_Model(active_plan_id, plan_heading, days, duration,""));

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A new adapter is built for each response, so the RecyclerView always binds the
                // list as it stands after this answer.
                MyPlanAdapter myPlanAdapter = new MyPlanAdapter(getActivity(), list);
                recyclerView.setAdapter(myPlanAdapter);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The error path leaves the list and the adapter untouched, so plans loaded by an
                // earlier response stay on screen.
                Toast.makeText(view.getContext(), R.string.request_failed, Toast.LENGTH_SHORT).show();
            }
        });
        queue.add(request);
    }
}
