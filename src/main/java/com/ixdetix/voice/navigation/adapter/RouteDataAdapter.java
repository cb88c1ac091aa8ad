/*
 * Lists the steps of one route, each row showing a "Step n :" label and that step's instruction.
 * The constructor builds a comma-separated label string from the step count of the chosen route.
 * onBindViewHolder picks each row's label from that string and its text from the row's RouteData.
 */
package com.ixdetix.voice.navigation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdetix.voice.navigation.R;
import com.ixdetix.voice.navigation.classes.RouteData;

import java.util.ArrayList;

public class RouteDataAdapter extends RecyclerView.Adapter<RouteDataAdapter.RouteDataViewHolder> {
    private Context mContext;
    ArrayList<RouteData> array_data = new ArrayList<RouteData>();
    Animation push_animation;
    int pos;
    public LayoutInflater mInflater;

    /**
     * Step labels held as text, starting at "1". The constructor appends one number for each step.
     */
    String mNumber = "1";

    class RouteDataViewHolder extends RecyclerView.ViewHolder {

        TextView txt_number, txt_steps;

        public RouteDataViewHolder(View view) {
            super(view);

            txt_number = view.findViewById(R.id.route_row_txt_step_no);
            txt_steps = view.findViewById(R.id.route_row_txt_step_name);
        }
    }

    //Constructor
    public RouteDataAdapter(Context context, ArrayList<RouteData> route_steps, ArrayList<RouteData> arr, int position) {

        mContext = context;
        this.array_data = route_steps;
        mInflater = LayoutInflater.from(context);
        this.pos = position;

        // pos must be a valid index into arr. With 3 steps the loop appends 2, 3 and 4, giving
        // "1,2,3,4".
        for (int i = 0; i < arr.get(pos).steps.size(); i++)
        {
            mNumber += "," + (i+2);
        }
        push_animation = AnimationUtils.loadAnimation(mContext, R.anim.button_push);
    }

    @Override
    public RouteDataViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.row_route_steps, parent, false);
        RouteDataViewHolder myViewHolder = new RouteDataViewHolder(view);
        return myViewHolder;
    }

    public RouteData getItem(int position) {
        return array_data.get(position);
    }

    @Override
    public void onBindViewHolder(final RouteDataViewHolder holder, int position) {
        RouteData obj = getItem(position);

        // The instruction comes from the row's own RouteData at the index equal to the row
        // position, so that entry's steps list must have more than position items.
        String step_name = obj.steps.get(position).sInstruction;

        // Row p shows entry p of the split labels, which is p+1: row 0 reads "Step 1 :", row 2
        // reads "Step 3 :".
        String[] split = mNumber.split(",");
        holder.txt_number.setText("Step "+split[position] +" :");

        holder.txt_steps.setText(step_name);
    }

    @Override
    public int getItemCount() {
        return array_data.size();
    }

}
