/*
 * Fetches a list of plans from the server and shows them in a scrolling list. onCreateView
 * inflates the layout, wires the back arrow to pop the back stack and starts CallApi. CallApi
 * sends a Volley GET through the shared request queue, parses the "json" array into Church_Model
 * items in the fragment's list, and hands that list to an AllPlanAdapter on the RecyclerView. The
 * activity captured in onAttach is used both for the queue and for back navigation.
 */
package com.belnolix.churchapp.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.belnolix.churchapp.Adapter.AllPlanAdapter;
import com.belnolix.churchapp.R;
import com.belnolix.churchapp.Utils.Church_Model;
import com.belnolix.churchapp.Utils.Constant;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllPlansFragment extends Fragment {

    ImageView Back;
    View view;
    FragmentActivity mactivity;
    /**
     * The fragment keeps this list across view creations, and CallApi clears it before each load
     * so a second load does not add duplicates after the earlier entries.
     */
    ArrayList<Church_Model> list = new ArrayList<>();
    RecyclerView recyclerView;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_all_plans, container, false);

        Back = view.findViewById(R.id.back);
        recyclerView = view.findViewById(R.id.list_plan);
        // Stacks the plans as a single vertical list.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removes this fragment right away and shows the one beneath it; when the back
                // stack is empty nothing changes.
                mactivity.getSupportFragmentManager().popBackStackImmediate();
            }
        });
        CallApi();
        return view;
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // onCreateView and CallApi use mactivity. This works because onAttach always runs before
        // onCreateView. A host that is not a FragmentActivity fails here with a
        // ClassCastException.
        mactivity = (FragmentActivity) context;
    }

    private void CallApi() {
        // Cleared before the request is sent, so the list stays empty until the response arrives.
        list.clear();
        RequestQueue queue = Constant.getRequestQueue(mactivity);
        // The URL-only StringRequest constructor sends a GET; both listeners are called back on
        // the main thread.
        StringRequest stringRequest = new StringRequest(Constant.GetAppPlan_Url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d("ghg", response);

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The body must be an object with an array under "json"; a missing key throws
                    // JSONException and no items are added.
                    JSONArray jsonArray = jsonObject.getJSONArray("json");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        // Each element needs all four keys; the first missing one throws, ends the
                        // loop and keeps only the items added before it.
                        String Planid = jsonObject1.getString("planid");
                        String Plan_Name = jsonObject1.getString("plan_name");
                        String Plan_Type = jsonObject1.getString("plan_type");
                        String Plan_Duration = jsonObject1.getString("plan_duration");



                        // The fifth model field is left as an empty string for plans.
                        Church_Model church_model = new Church_Model(Planid, Plan_Name, Plan_Type, Plan_Duration, "");
                        list.add(church_model);

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The adapter is set even after a parse failure, so a partial or empty list is
                // shown. On a network error no adapter is set, and the failure is shown.
                AllPlanAdapter myListAdapter = new AllPlanAdapter(getActivity(), list);
                recyclerView.setAdapter(myListAdapter);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Uses the inflated view's context for the toast, so it needs the view to have
                // been created.
                Toast.makeText(view.getContext(), R.string.request_failed, Toast.LENGTH_SHORT).show();
            }
        });


        queue.add(stringRequest);
    }
    /**
     * Takes no arguments, because the plan list comes entirely from the server.
     */
    public static AllPlansFragment newInstance() {
        return new AllPlansFragment();
    }
}
