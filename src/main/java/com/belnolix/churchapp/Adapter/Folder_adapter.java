/*
 * Lists folder names so the user can pick a folder from a popup. A tap copies the row's folder id
 * and name into the static Constant.Folder_ID and Constant.Folder_Name. It then dismisses the
 * popup held in the static EditorFragment.pwindo_menu, so the choice reaches other code only
 * through those static fields.
 */
package com.belnolix.churchapp.Adapter;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnolix.churchapp.Fragments.EditorFragment;
import com.belnolix.churchapp.R;
import com.belnolix.churchapp.Utils.Church_Model;
import com.belnolix.churchapp.Utils.Constant;

import java.util.List;

public class Folder_adapter extends RecyclerView.Adapter<Folder_adapter.Viewholder> {

        Context context;
        List<Church_Model> list;

        /**
         * Takes a FragmentActivity but keeps it as a plain Context; nothing here casts it back.
         */
        public Folder_adapter(FragmentActivity context,List<Church_Model> list) {
            this.context=context;
            this.list=list;
        }

        @Override
        public Viewholder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.folder_item, viewGroup, false);
            return new Folder_adapter.Viewholder(view);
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


                        int position = getAdapterPosition();

                        // Both fields are written before the popup is dismissed, so they already
                        // hold the new folder when it closes.
                        Constant.Folder_ID=list.get(position).getFolder_ID();
                        Constant.Folder_Name=list.get(position).getFolder_Name();

                        // EditorFragment.pwindo_menu must have been created before this list can
                        // be clicked, or this call throws.
                        EditorFragment.pwindo_menu.dismiss();


                    }
                });
            }
        }
    }
