/*
 * Lists the user's plans with their progress and opens a plan's calendar on tap. Rows reuse the
 * all_plan_item layout of the plan picker. A tap passes the row's plan id to
 * PlanCalanderFragment.newInstance through MainActivity.replaceFragment, so the context must be a
 * MainActivity.
 */
package com.belnolix.churchapp.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnolix.churchapp.Activity.MainActivity;
import com.belnolix.churchapp.Fragments.PlanCalanderFragment;
import com.belnolix.churchapp.R;
import com.belnolix.churchapp.Utils.Church_Model;

import java.util.ArrayList;

public class MyPlanAdapter extends RecyclerView.Adapter<MyPlanAdapter.MyViwHolder> {
    Context context;
    ArrayList<Church_Model> list;

    public MyPlanAdapter(Context context, ArrayList<Church_Model> list) {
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
        // Plan type fills the current day and duration the total, so type "3" and duration "30"
        // read "Days 3 of 30 days".
        holder.Plan_Days.setText("Days "+list.get(position).getPlan_Type()+" of "+list.get(position).getPlan_duration()+" days");
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    public class MyViwHolder extends RecyclerView.ViewHolder {
        TextView Plan_Name,Plan_Days;


        public MyViwHolder(@NonNull View itemView) {
            super(itemView);
            // The layout's ids verse and verse_text are reused here for the plan name and the day
            // count.
            Plan_Name=itemView.findViewById(R.id.verse);
            Plan_Days=itemView.findViewById(R.id.verse_text);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = getAdapterPosition();
                    // Only the plan id goes to the calendar fragment, read from the row tapped at
                    // click time.
                    String plan_id=list.get(pos).getPlan_id();

                    ((MainActivity)context).replaceFragment(PlanCalanderFragment.newInstance(plan_id));

                }
            });
        }
    }
}
