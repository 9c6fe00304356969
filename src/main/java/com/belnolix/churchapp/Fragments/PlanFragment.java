/*
 * Lists the user's active reading plans and offers a button that opens the full plan catalogue.
 * CallApi runs in onResume, so the list reloads every time the screen returns, for example after a
 * plan is started from AllPlansFragment. Each response replaces the list contents and binds a new
 * MyPlanAdapter; a failure shows a toast.
 */
package com.belnolix.churchapp.Fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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

public class PlanFragment extends Fragment {
    View view;
    TextView Start_New_Plan;
    RecyclerView recyclerView;
    ArrayList<Church_Model> list=new ArrayList<>();
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.fragment_plan,container,false);
        Start_New_Plan=view.findViewById(R.id.start_new_plan);
        recyclerView=view.findViewById(R.id.list_my_plan);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The lambda parameter shadows the view field; the handler ignores it.
        Start_New_Plan.setOnClickListener(view -> {
            ((MainActivity)getActivity()).replaceFragment(AllPlansFragment.newInstance());
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading here rather than in onCreateView refreshes the list after returning from another
        // screen.
        CallApi();
    }

    private void CallApi() {
        // The request asks for active plans of the user in Constant.User_Id, and the reply is
        // expected to carry a "json" array of plan objects.
        StringRequest request=new StringRequest(Constant.GetAppPlan_Url+"&type=active_plan&logid="+Constant.User_Id, response -> {
            Log.d("ghgeeee",response);
            // Cleared when the answer arrives, so each answer replaces the plans.
            list.clear();
            try {
                JSONObject object=new JSONObject(response);
                JSONArray array=object.getJSONArray("json");
                for (int i=0;i<array.length();i++){
                    JSONObject jsonObject=array.getJSONObject(i);
                    String active_plan_id=jsonObject.getString("active_plan_id");
                    String plan_heading=jsonObject.getString("plan_heading");
                    String days=jsonObject.getString("days");
                    String duration=jsonObject.getString("duration");
                    // Uses the five-argument constructor: plan id, heading, days, duration and an
                    // empty last value.
                    list.add(new Church_Model(active_plan_id,plan_heading,days,duration,""));
                }
            } catch (JSONException e) {
                // A parse error stops the loop; plans read before it are still shown.
                e.printStackTrace();
            }
            MyPlanAdapter adapter=new MyPlanAdapter(getActivity(),list);
            recyclerView.setAdapter(adapter);
        }, error -> {
            // The toast uses the root view's context rather than getActivity().
            Toast.makeText(view.getContext(), R.string.request_failed, Toast.LENGTH_SHORT).show();
        });
        RequestQueue requestQueue= Constant.getRequestQueue(getActivity());
        requestQueue.add(request);
    }

}
