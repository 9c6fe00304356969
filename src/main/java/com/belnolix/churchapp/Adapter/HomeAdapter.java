/*
 * Shows the home tiles, each with a Glide-loaded thumbnail and a title, and turns a tap into a
 * screen change through MainActivity.replaceFragment. The target is chosen by the tapped position,
 * not by any field of the item, so the list must keep its order. Positions 0, 1 and 2 open the
 * first, second and third form with that item's id. Position 3 hides the drawer and opens the
 * journal, and position 5 opens the direction screen with that item's description.
 */
package com.belnolix.churchapp.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belnolix.churchapp.Activity.MainActivity;
import com.belnolix.churchapp.Fragments.DirectionFragment;
import com.belnolix.churchapp.Fragments.FirstFormFragment;
import com.belnolix.churchapp.Fragments.MyJournalFragment;
import com.belnolix.churchapp.Fragments.SecondFormFragment;
import com.belnolix.churchapp.Fragments.ThirdFormFragment;
import com.belnolix.churchapp.R;
import com.belnolix.churchapp.Utils.Church_Model;

import java.util.List;

public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.MyViwHolder> {
    /**
     * Must be a MainActivity, since each click branch casts it to call replaceFragment.
     */
    Context context;
    List<Church_Model> list;

    public HomeAdapter(Context context, List<Church_Model> list) {
        this.context=context;
        this.list=list;
    }

    @NonNull
    @Override
    public MyViwHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.home_item, viewGroup, false);
        return new MyViwHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViwHolder holder, int position) {
        // Glide loads the image off the main thread and binds it when ready; passing the holder's
        // ImageView lets a recycled row drop its earlier load.
        Glide.with(context).load(list.get(position).getThumbnail()).into(holder.Cat_Image);
        holder.Cat_Name.setText(list.get(position).getTitle());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    public class MyViwHolder extends RecyclerView.ViewHolder {
        ImageView Cat_Image;
        TextView Cat_Name;


        public MyViwHolder(@NonNull View itemView) {
            super(itemView);
            Cat_Image=itemView.findViewById(R.id.cat_image);
            Cat_Name=itemView.findViewById(R.id.cat_name);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = getAdapterPosition();

                    if(pos==0){
                        // list.get(0) is the tapped item here, because this branch runs only at
                        // position 0; the same holds for positions 1, 2 and 5.
                        String id=list.get(0).getId();
                        ((MainActivity)context).replaceFragment(FirstFormFragment.newInstance(id));
                    }
                    if(pos==1){
                        String id=list.get(1).getId();
                        ((MainActivity)context).replaceFragment(SecondFormFragment.newInstance(id));
                    }
                    if(pos==2){
                        String id=list.get(2).getId();
                        ((MainActivity)context).replaceFragment(ThirdFormFragment.newInstance(id));
                    }
                    if(pos==3){

                        // The static drawer view is hidden only for the journal; the other
                        // branches leave it as it was.
                        MainActivity.Drawer.setVisibility(View.GONE);
                        ((MainActivity)context).replaceFragment(MyJournalFragment.newInstance());
                    }
                    if(pos==4){

                    }
                    if(pos==5){
                        String description=list.get(5).getDescription();
                        ((MainActivity)context).replaceFragment(DirectionFragment.newInstance(description));
                    }
                }
            });
        }
    }
}
