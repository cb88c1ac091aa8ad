/*
 * Lists alternative routes, each row with a label, a distance and a duration, plus two icons. One
 * icon opens RouteInfoActivity. The other copies that route's points into
 * AppHelper.route_polyline_array and opens MapNavigationActivity. The constructor keeps the
 * displayed list by reference, copies the second list's entries into arrayList, and builds a
 * comma-separated label string. Navigation relies on the shared point list being filled before the
 * screen starts, and on the static source and destination held by RouteListActivity.
 */
package com.ixdetix.voice.navigation.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdetix.voice.navigation.AppHelper;
import com.ixdetix.voice.navigation.MapNavigationActivity;
import com.ixdetix.voice.navigation.R;
import com.ixdetix.voice.navigation.RouteInfoActivity;
import com.ixdetix.voice.navigation.RouteListActivity;
import com.ixdetix.voice.navigation.classes.RouteData;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

public class RouteListAdapter extends RecyclerView.Adapter<RouteListAdapter.MyViewHolder> {
    ArrayList<RouteData> data;
    private LayoutInflater inflater;
    Animation push_animation;
    ArrayList<RouteData> arrayList = new ArrayList<RouteData>();
    private Context mContext;

    /**
     * Row labels held as text. One number is appended for each entry of the constructor's second
     * list.
     */
    String mNumber = "1";

    //Constructor
    public RouteListAdapter(Context context, ArrayList<RouteData> list, ArrayList<RouteData> arr) {

        // Exceptions are printed and swallowed. Assignments after the failing step are skipped, so
        // data can stay null.
        try {
            inflater = LayoutInflater.from(context);
            this.data = list;
            mContext = context;

            push_animation = AnimationUtils.loadAnimation(context, R.anim.button_push);

            // With arr of size 2 the loop gives "1,2,3" and copies both entries. The labels follow
            // arr's size, not data's.
            for (int i = 0; i < arr.size(); i++) {
                mNumber += "," + (i + 2);
                arrayList.add(arr.get(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.row_routes, parent, false);
        MyViewHolder holder = new MyViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {

            // Captured at bind time and used later by the navigation tap.
            final RouteData current = data.get(position);


        String[] split = mNumber.split(",");
        // Row p takes label p from the split, so row 0 reads "RouteData 1".
        holder.Route.setText("RouteData " + split[position]);

        holder.Distance.setText(current.getDis());

        holder.Duration.setText(current.getDur());

        // Read back from the labels, so the extras carry exactly the distance and time text on
        // screen.
        final String d = holder.Distance.getText().toString();

        final String t = holder.Duration.getText().toString();

        holder.info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(push_animation);

                final int pos = holder.getBindingAdapterPosition();

                    // The tap-time position goes out as "Position". It is NO_POSITION if the row
                    // is no longer bound.
                    Intent route_info_screen = new Intent(mContext, RouteInfoActivity.class);
                    route_info_screen.putExtra("Position", pos);
                    route_info_screen.putExtra("Distance", d);
                    route_info_screen.putExtra("Time", t);

                    mContext.startActivity(route_info_screen);
            }
        });

        holder.navigation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(push_animation);

                // Points come from the route of the tapped row.
                ArrayList<ArrayList<LatLng>> poly_lines = current.poly_lines;

                // The shared list is emptied first, so the chosen route's points replace any
                // earlier route's points instead of being appended.
                if (AppHelper.route_polyline_array.size() > 0) {
                    AppHelper.route_polyline_array.clear();
                }

                // Flattens the segments in order. With segments of 3 and 2 points the shared list
                // ends up with 5 points, the first segment's points before the second's.
                for (int j = 0; j < poly_lines.size(); j++) {

                    ArrayList<LatLng> path_points = poly_lines.get(j);

                    for (int k = 0; k < path_points.size(); k++) {
                        LatLng position = path_points.get(k);

                        AppHelper.route_polyline_array.add(position);

                    }
                }

                // Runs only after the shared list is filled, since the intent carries just the
                // source and destination, not the points.
                MapNavigationScreen();

            }
        });

    }

    /**
     * Puts RouteListActivity's static source and destination into the "source" and "destination"
     * extras, then starts MapNavigationActivity from mContext.
     */
    private void MapNavigationScreen() {
        Intent navigation = new Intent(mContext, MapNavigationActivity.class);
        navigation.putExtra("source", RouteListActivity.source);
        navigation.putExtra("destination", RouteListActivity.destination);
        mContext.startActivity(navigation);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView Route;
        TextView Distance, Duration;
        ImageView info, navigation;

        public MyViewHolder(View itemView) {
            super(itemView);

            Route = itemView.findViewById(R.id.route_list_row_txt_route);
            Distance = itemView.findViewById(R.id.route_list_row_txt_distance);
            Duration = itemView.findViewById(R.id.route_list_row_txt_duration);
            info = itemView.findViewById(R.id.route_list_row_img_info);
            navigation = itemView.findViewById(R.id.route_list_row_img_navigation);

        }
    }
}
