/*
 * Binds each MyDataClass entry to a row showing its drawable and display name. It keeps the list
 * it was given rather than a copy, so rows reflect whatever that list holds. The row layout is
 * chosen from the screen's smallest width each time a holder is created.
 */
package com.cynodor.animalsoundsandroid;

import android.content.res.Configuration;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class MyRecyclerViewAdapter extends RecyclerView.Adapter<MyRecyclerViewAdapter.MyViewHolder> {
    List<MyDataClass> lstItem;

    public MyRecyclerViewAdapter(List<MyDataClass> itemList) {
        lstItem = itemList;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        Configuration configuration = parent.getResources().getConfiguration();

        // Example: smallestScreenWidthDp 480 uses phone_480, 600 uses phone_768, and 800 uses the
        // tablet layout; the boundaries 540 and 768 fall into the smaller bucket.
        if(configuration.smallestScreenWidthDp<=540)
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.recyclerview_template_phone_480, parent, false);
        else if(configuration.smallestScreenWidthDp<=768)
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.recyclerview_template_phone_768, parent, false);
        else
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.recyclerview_template_tablet, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        MyDataClass myDC = lstItem.get(position);
        // getImgPath holds the drawable id looked up by the entry's name.
        holder.imgView.setImageResource(myDC.getImgPath());
        holder.txtView.setText(myDC.getImgName());

    }


    @Override
    public int getItemCount() {
        // Reads the shared list's current size.
        return lstItem.size();
    }
    public class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView imgView;
        TextView txtView;

        public MyViewHolder(View itemView) {
            super(itemView);

            // Both child views are found once per holder, so onBindViewHolder only sets their
            // content.
            imgView = itemView.findViewById(R.id.imageID);
            txtView = itemView.findViewById(R.id.textID);
        }
    }
}
