/*
 * Shows custom place types as rows, each with a trimmed name and an optional thumbnail, and hands
 * row taps to a subclass. The constructor keeps the caller's list and an inflater. RecyclerView
 * calls onCreateViewHolder to inflate a row, onBindViewHolder to fill it and attach its tap
 * listener, and getItemCount to size the list. Subclasses implement onCustomPlaceAdapterClickItem,
 * which gets the row's current position and the tapped view.
 */
package com.ixdetix.voice.navigation.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdetix.voice.navigation.R;
import com.ixdetix.voice.navigation.classes.CustomPlaceTypesData;

import java.util.ArrayList;

//adapter to display all custom place types
public abstract class CustomPlaceListAdapter extends RecyclerView.Adapter<CustomPlaceListAdapter.CustomViewHolder> {
    private Context mContext;
    /**
     * Holds the caller's list itself, not a copy, so the caller's edits show up here once the
     * RecyclerView is notified.
     */
    ArrayList<CustomPlaceTypesData> array_custom_place_types = new ArrayList<>();

    public LayoutInflater mInflater;
    Animation push_animation;

    class CustomViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout rel_main_layout;
        ImageView img_place_thumb;
        TextView txt_place_name;

        public CustomViewHolder(View view) {
            super(view);

            rel_main_layout = view.findViewById(R.id.row_place_rel_main);
            img_place_thumb = view.findViewById(R.id.row_place_img_thumb);
            txt_place_name = view.findViewById(R.id.row_place_txt_name);
        }
    }

    public CustomPlaceListAdapter(Context context, ArrayList<CustomPlaceTypesData> array_data_obj) {
        // Any exception is printed and swallowed. Construction still succeeds, but fields assigned
        // after the failing step keep their defaults.
        try {
            mInflater = LayoutInflater.from(context);
            array_custom_place_types = array_data_obj;
            mContext = context;

            push_animation = AnimationUtils.loadAnimation(context, R.anim.button_push);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = mInflater.inflate(R.layout.row_custom_place_types, parent, false);
        return new CustomViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final CustomViewHolder holder, int position) {

            final CustomPlaceTypesData obj = array_custom_place_types.get(position);
            // place_type_name must be non-null because trim is called on it.
            String place_type_name = obj.place_type_name.trim();
            Bitmap place_thumb = obj.place_type_bitmap;

            holder.txt_place_name.setText(place_type_name);

            // A null bitmap leaves the ImageView unchanged, so a recycled row keeps the image it
            // already held.
            if (place_thumb != null) {
                holder.img_place_thumb.setImageBitmap(place_thumb);
            }

            holder.rel_main_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The position is read when the tap happens, not at bind time, so it follows
                    // later inserts and removals. It is RecyclerView.NO_POSITION if the row is no
                    // longer bound.
                    int pos = holder.getBindingAdapterPosition();

                    onCustomPlaceAdapterClickItem(pos, view);
                }
            });
    }

    @Override
    public int getItemCount() {
        return array_custom_place_types.size();
    }

    public abstract void onCustomPlaceAdapterClickItem(int pos, View view);
}
