/*
 * Lists place predictions as rows showing each prediction's trimmed address, and reports row taps
 * to a subclass through onPredictionsAdapterClickItem. The constructor keeps the caller's list by
 * reference. getItem, onBindViewHolder and getItemCount all read that list, so a change in its
 * size must be reported to the adapter.
 */
package com.ixdetix.voice.navigation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdetix.voice.navigation.R;
import com.ixdetix.voice.navigation.classes.PredictionsData;

import java.util.ArrayList;

public abstract class PlacePredictionAdapter extends RecyclerView.Adapter<PlacePredictionAdapter.PredictionViewHolder> {
    public LayoutInflater mInflater;
    private Context mContext;
    ArrayList<PredictionsData> array_data = new ArrayList<PredictionsData>();
    Animation push_animation;

    class PredictionViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout rel_main_layout;
        TextView txt_place_name;

        public PredictionViewHolder(View view) {
            super(view);

            rel_main_layout = view.findViewById(R.id.row_predictions_rel_main);
            txt_place_name = view.findViewById(R.id.row_predictions_txt_name);
        }
    }

    public PlacePredictionAdapter(Context context, ArrayList<PredictionsData> arr) {

        mContext = context;
        this.array_data = arr;
        mInflater = LayoutInflater.from(context);

        push_animation = AnimationUtils.loadAnimation(mContext, R.anim.button_push);
    }

    @Override
    public PredictionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.row_predictions, parent, false);
        PredictionViewHolder myViewHolder = new PredictionViewHolder(view);
        return myViewHolder;
    }

    /**
     * Valid positions run from 0 to getItemCount()-1. Any other index makes ArrayList throw
     * IndexOutOfBoundsException.
     */
    public PredictionsData getItem(int position) {
        return array_data.get(position);
    }

    @Override
    public void onBindViewHolder(final PredictionViewHolder holder, int position) {
        PredictionsData obj_predictions = getItem(position);
        // place_address must be non-null because it is trimmed before it is shown.
        String place_address = obj_predictions.place_address.trim();

        holder.txt_place_name.setText(place_address);

        holder.rel_main_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reading the position at tap time keeps it right after the list shifts.
                // NO_POSITION is passed on unchanged if the row is no longer bound.
                int pos = holder.getBindingAdapterPosition();

                onPredictionsAdapterClickItem(pos, view);
            }
        });
    }

    @Override
    public int getItemCount() {
        return array_data.size();
    }

    /**
     * The owner implements this to act on a tap. pos indexes the same list that was given to the
     * constructor.
     */
    public abstract void onPredictionsAdapterClickItem(int pos, View view);
}
