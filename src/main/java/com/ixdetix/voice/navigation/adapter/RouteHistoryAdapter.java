/*
 * Shows past route searches as rows with a source, a destination and a delete icon, and passes
 * taps to onRouteHistoryAdapterClickItem. The constructor keeps the caller's list by reference,
 * and it is read again each time a row is bound or the count is asked for. The row and its delete
 * icon report through the same callback, so a subclass can tell them apart only by the view it
 * receives.
 */
package com.ixdetix.voice.navigation.adapter;

import android.content.Context;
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
import com.ixdetix.voice.navigation.classes.RouteFinderHistory;

import java.util.ArrayList;

public abstract class RouteHistoryAdapter extends RecyclerView.Adapter<RouteHistoryAdapter.RouteHistoryViewHolder> {
    public LayoutInflater mInflater;
    private Context mContext;
    ArrayList<RouteFinderHistory> array_data = new ArrayList<RouteFinderHistory>();
    Animation push_animation;

    /**
     * Holds the row container, the delete icon and the two labels, looked up once for each
     * inflated row.
     */
    class RouteHistoryViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout rel_main;
        ImageView img_delete;
        TextView txt_source, txt_destination;

        public RouteHistoryViewHolder(View view) {
            super(view);

            rel_main = view.findViewById(R.id.routehistory_row_rel_main);
            txt_source = view.findViewById(R.id.routehistory_row_txt_source);
            txt_destination = view.findViewById(R.id.routehistory_row_txt_destination);
            img_delete = view.findViewById(R.id.routehistory_row_img_delete);
        }
    }

    public RouteHistoryAdapter(Context context, ArrayList<RouteFinderHistory> arr) {

        mContext = context;
        this.array_data = arr;
        mInflater = LayoutInflater.from(context);

        push_animation = AnimationUtils.loadAnimation(mContext, R.anim.button_push);
    }

    @Override
    public RouteHistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.row_route_history, parent, false);
        RouteHistoryViewHolder myViewHolder = new RouteHistoryViewHolder(view);
        return myViewHolder;
    }

    /**
     * Returns the stored entry. onBindViewHolder reads the list directly instead of calling this.
     */
    public RouteFinderHistory getItem(int position) {
        return array_data.get(position);
    }

    @Override
    public void onBindViewHolder(final RouteHistoryViewHolder holder, int position) {
        // getSource and getDestination are shown as returned, without trimming.
        String source = array_data.get(position).getSource();
        String destination = array_data.get(position).getDestination();

        holder.txt_source.setText(source);
        holder.txt_destination.setText(destination);

        holder.rel_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int pos = holder.getBindingAdapterPosition();

                onRouteHistoryAdapterClickItem(pos, view);
            }
        });

        // A tap on the icon is handled by this listener, and the view passed on is the icon, not
        // the row container.
        holder.img_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at tap time. It is NO_POSITION if the row is no longer
                // bound.
                int pos = holder.getBindingAdapterPosition();

                onRouteHistoryAdapterClickItem(pos, view);
            }
        });
    }

    @Override
    public int getItemCount() {
        return array_data.size();
    }

    /**
     * Implementations compare the received view with the row or the icon to choose the action.
     */
    public abstract void onRouteHistoryAdapterClickItem(int pos, View view);
}
