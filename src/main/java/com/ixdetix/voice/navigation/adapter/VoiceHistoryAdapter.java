/*
 * Binds each VoiceHistoryData keyword to a row inflated from row_voice_history and sends taps to
 * onVoiceHistoryAdapterClickItem, which a subclass supplies. The subclass tells a row tap from a
 * delete tap by comparing the View it receives with the row's views.
 */
package com.ixdetix.voice.navigation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdetix.voice.navigation.R;
import com.ixdetix.voice.navigation.classes.VoiceHistoryData;

import java.util.ArrayList;

/**
 * Abstract adapter listing voice searches; both the row and the delete icon report to one
 * callback.
 */
public abstract class VoiceHistoryAdapter extends RecyclerView.Adapter<VoiceHistoryAdapter.VoiceHistoryViewHolder> {
    public LayoutInflater mInflater;
    /**
     * Held by reference, not copied, so changes the caller makes to the list show up after a
     * notify call.
     */
    ArrayList<VoiceHistoryData> array_data;

    /**
     * Caches the three row views so binding does not search the layout again.
     */
    class VoiceHistoryViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout rel_main;
        ImageView img_delete;
        TextView txt_keyword;

        public VoiceHistoryViewHolder(View view) {
            super(view);

            rel_main = view.findViewById(R.id.voicehistory_row_rel_main);
            txt_keyword = view.findViewById(R.id.voicehistory_row_txt_keyword);
            img_delete = view.findViewById(R.id.voicehistory_row_img_delete);
        }
    }

    public VoiceHistoryAdapter(Context context, ArrayList<VoiceHistoryData> arr) {
        this.array_data = arr;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public VoiceHistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.row_voice_history, parent, false);
        return new VoiceHistoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final VoiceHistoryViewHolder holder, int position) {
        holder.txt_keyword.setText(array_data.get(position).voice_keyword);

        // Built on each bind; it captures the holder rather than the position, so the position is
        // read when the click happens.
        View.OnClickListener click_listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getBindingAdapterPosition reflects removals made since binding; it is
                // RecyclerView.NO_POSITION (-1) while the holder is not bound.
                onVoiceHistoryAdapterClickItem(holder.getBindingAdapterPosition(), view);
            }
        };
        holder.rel_main.setOnClickListener(click_listener);
        holder.img_delete.setOnClickListener(click_listener);
    }

    @Override
    public int getItemCount() {
        return array_data.size();
    }

    public abstract void onVoiceHistoryAdapterClickItem(int pos, View view);
}
