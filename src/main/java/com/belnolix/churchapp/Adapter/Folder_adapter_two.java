/*
 * Shows the same folder_item rows as the picker adapter, but a tap opens the folder instead of
 * recording it. The row's folder id and name are passed to FolderItemFragment.newInstance, and the
 * fragment is shown through MainActivity.replaceFragment. No static state is written, so this
 * adapter leaves the picker's stored choice alone.
 */
package com.belnolix.churchapp.Adapter;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnolix.churchapp.Activity.MainActivity;
import com.belnolix.churchapp.Fragments.FolderItemFragment;
import com.belnolix.churchapp.R;
import com.belnolix.churchapp.Utils.Church_Model;

import java.util.List;

public class Folder_adapter_two extends RecyclerView.Adapter<Folder_adapter_two.Viewholder> {

        Context context;
        List<Church_Model> list;

        /**
         * The context must be a MainActivity, because the click handler casts it to call
         * replaceFragment.
         */
        public Folder_adapter_two(FragmentActivity context, List<Church_Model> list) {
            this.context=context;
            this.list=list;
        }

        @Override
        public Viewholder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.folder_item, viewGroup, false);
            return new Folder_adapter_two.Viewholder(view);
        }

        @Override
        public void onBindViewHolder(final Viewholder viewHolder, final int i) {
            viewHolder.txtview_playlistname.setText(list.get(i).getFolder_Name());

        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        public class Viewholder extends RecyclerView.ViewHolder {
            TextView txtview_playlistname;


            public Viewholder(View itemView) {
                super(itemView);
                txtview_playlistname = itemView.findViewById(R.id.txtview_playlistname);

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {


                        // The adapter position is read at click time, so it reflects the list
                        // after any earlier notify calls.
                        int position = getAdapterPosition();

                        // Id and name travel as fragment arguments, so the opened fragment gets
                        // them directly from the tapped row.
                        String Folder_ID=list.get(position).getFolder_ID();
                        String Folder_Name=list.get(position).getFolder_Name();

                        ((MainActivity)context).replaceFragment(FolderItemFragment.newInstance(Folder_ID,Folder_Name));



                    }
                });
            }
        }
    }
