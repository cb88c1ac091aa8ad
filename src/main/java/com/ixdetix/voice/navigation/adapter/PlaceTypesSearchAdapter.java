/*
 * Shows a selection of place types as rows with a trimmed name and an optional thumbnail, and
 * reports taps to onPlaceTypesAdapterClickItem in a subclass. It follows the same flow as
 * PlaceTypesAdapter and inflates the same row_place_types layout. The list given to the
 * constructor is read directly for item lookup, binding and the item count.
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
import com.ixdetix.voice.navigation.classes.PlaceTypesData;

import java.util.ArrayList;

//adapter to display select place types
public abstract class PlaceTypesSearchAdapter extends RecyclerView.Adapter<PlaceTypesSearchAdapter.PlaceTypesViewHolder> {
    public LayoutInflater mInflater;
    private Context mContext;
    ArrayList<PlaceTypesData> array_data = new ArrayList<PlaceTypesData>();
    Animation push_animation;

    /**
     * Finds the container, thumbnail and name views once for each inflated row.
     */
    class PlaceTypesViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout rel_main_layout;
        ImageView img_place_thumb;
        TextView txt_place_name;

        public PlaceTypesViewHolder(View view) {
            super(view);

            rel_main_layout = view.findViewById(R.id.row_place_rel_main);
            img_place_thumb = view.findViewById(R.id.row_place_img_thumb);
            txt_place_name = view.findViewById(R.id.row_place_txt_name);
        }
    }

    public PlaceTypesSearchAdapter(Context context, ArrayList<PlaceTypesData> arr) {

        mContext = context;
        this.array_data = arr;
        mInflater = LayoutInflater.from(context);

        push_animation = AnimationUtils.loadAnimation(mContext, R.anim.button_push);
    }

    @Override
    public PlaceTypesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.row_place_types, parent, false);
        PlaceTypesViewHolder myViewHolder = new PlaceTypesViewHolder(view);
        return myViewHolder;
    }

    /**
     * Returns the stored entry. An index outside 0 to getItemCount()-1 throws.
     */
    public PlaceTypesData getItem(int position) {
        return array_data.get(position);
    }

    @Override
    public void onBindViewHolder(final PlaceTypesViewHolder holder, int position) {
        PlaceTypesData obj = getItem(position);
        // place_type_name must be non-null, since trim is called on it.
        String place_type_name = obj.place_type_name.trim();
        Bitmap place_thumb = obj.place_type_bitmap;

        holder.txt_place_name.setText(place_type_name);

        // With no bitmap the image view is not touched, so a reused row shows whatever image it
        // had before.
        if (place_thumb != null) {
            holder.img_place_thumb.setImageBitmap(place_thumb);
        }

        holder.rel_main_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taking the position on tap keeps it correct after items move. It is NO_POSITION
                // if the holder has been unbound.
                int pos = holder.getBindingAdapterPosition();

                onPlaceTypesAdapterClickItem(pos, view);
            }
        });
    }

    @Override
    public int getItemCount() {
        return array_data.size();
    }

    /**
     * A subclass decides what a tap does. pos indexes the constructor's list.
     */
    public abstract void onPlaceTypesAdapterClickItem(int pos, View view);
}
