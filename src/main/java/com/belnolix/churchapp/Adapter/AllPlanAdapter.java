/*
 * Shows the plans a user can pick, one row per Church_Model with its name and duration, and starts
 * a plan once the user confirms a row. A row tap reads the plan id and opens a Yes/No dialog, and
 * Yes hands the id and the dialog to CallApi. CallApi queues a Volley GET. On a JSON reply it
 * empties the shared list, refreshes the rows, calls back1 on MainActivity and dismisses the
 * dialog. The context must be a MainActivity, since the success path casts it.
 */
package com.belnolix.churchapp.Adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.belnolix.churchapp.Activity.MainActivity;
import com.belnolix.churchapp.R;
import com.belnolix.churchapp.Utils.Church_Model;
import com.belnolix.churchapp.Utils.Constant;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AllPlanAdapter extends RecyclerView.Adapter<AllPlanAdapter.MyViwHolder> {
    /**
     * Used for the dialog, the request queue, the toasts and the MainActivity callback, so it must
     * be an Activity context.
     */
    Context context;
    ArrayList<Church_Model> list;

    public AllPlanAdapter(Context context, ArrayList<Church_Model> list) {
        this.context=context;
        this.list=list;
    }

    @NonNull
    @Override
    public MyViwHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.all_plan_item, viewGroup, false);
        return new MyViwHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViwHolder holder, int position) {
        holder.Plan_Name.setText(list.get(position).getPlan_Name());
        // Duration and type are joined with one space, so duration "7" and type "Days" show as "7
        // Days".
        holder.Plan_Duration.setText(list.get(position).getPlan_duration()+" "+list.get(position).getPlan_Type());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    public class MyViwHolder extends RecyclerView.ViewHolder {
        TextView Plan_Name,Plan_Duration;


        public MyViwHolder(@NonNull View itemView) {
            super(itemView);
            // The shared all_plan_item layout names its two text fields verse and verse_text.
            Plan_Name=itemView.findViewById(R.id.verse);
            Plan_Duration=itemView.findViewById(R.id.verse_text);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = getAdapterPosition();
                    // Read at tap time from the current adapter position, and kept final so the
                    // Yes listener can use it.
                    final String planid=list.get(pos).getPlan_id();
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    // Not cancelable, so a back press or an outside touch cannot close it; only
                    // Yes or No does.
                    builder.setMessage("Are you sure you want to active this plan?")
                            .setCancelable(false)
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(final DialogInterface dialog, int id) {
                                    CallApi(planid,dialog);
                                }
                            })
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                public void onClick(final DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
                    final AlertDialog alert = builder.create();
                    alert.show();



                }
            });
        }
    }

    /**
     * Once the plan is started, empties the caller's own list object, since the adapter holds the
     * same ArrayList the caller passed in.
     */
    private void CallApi(String planid,final DialogInterface dialog) {
        RequestQueue myrequest = Constant.getRequestQueue(context);
        // Parameters are appended starting with &, so GetAppPlan_Url must already carry a query
        // string; the user id comes from the static Constant.User_Id.
        StringRequest stringRequest = new StringRequest(Request.Method.GET,Constant.GetAppPlan_Url+"&planid="+planid+"&type=start_plan&logid="+Constant.User_Id, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("ghg",response);
                try {
                    // The parsed object is not read; parsing only checks that the body is JSON,
                    // and a non-JSON body jumps to the catch with the list left as it was.
                    JSONObject myObj=new JSONObject(response);
                    // Clearing the list before notifyDataSetChanged keeps getItemCount and the
                    // shown rows in step, and the caller sees the same emptied list.
                    list.clear();
                    notifyDataSetChanged();
                    ((MainActivity)context).back1();
                    dialog.dismiss();
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, R.string.request_failed, Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP errors only show a toast; the list is not cleared and back1 is
                // not called.
                Toast.makeText(context, R.string.request_failed, Toast.LENGTH_SHORT).show();
            }
        });
        myrequest.add(stringRequest);
    }
}
