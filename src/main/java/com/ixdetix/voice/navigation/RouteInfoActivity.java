/*
 * Shows the distance, duration and steps of one route picked elsewhere. Distance and time arrive
 * as intent strings. The route itself is looked up in the shared AppHelper.routesList by the
 * Position extra, which defaults to 0, so that list must still hold the routes RouteListActivity
 * loaded.
 */
package com.ixdetix.voice.navigation;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdetix.voice.navigation.adapter.RouteDataAdapter;
import com.ixdetix.voice.navigation.classes.RouteData;

import java.util.ArrayList;

/**
 * Distance, time and the steps of the route at "Position" of AppHelper.routesList.
 */
public class RouteInfoActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_route_info);
        EUGeneralClass.SetUpActionBar(this, R.string.lbl_header_route_info);

        int position = getIntent().getIntExtra("Position", 0);
        ((TextView) findViewById(R.id.route_info_txt_distance)).setText(getIntent().getStringExtra("Distance"));
        ((TextView) findViewById(R.id.route_info_txt_time)).setText(getIntent().getStringExtra("Time"));

        // RouteDataAdapter shows step i of item i, so the list holds the route once per step.
        RouteData route = AppHelper.routesList.get(position);
        // For example, a route with 4 steps gives a list of 4 references to the same object, and
        // so 4 rows.
        ArrayList<RouteData> route_steps = new ArrayList<>();
        for (int i = 0; i < route.steps.size(); i++) {
            route_steps.add(route);
        }

        RecyclerView rv_steps = findViewById(R.id.route_info_rv_steps);
        rv_steps.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rv_steps.setAdapter(new RouteDataAdapter(this, route_steps, AppHelper.routesList, position));
    }
}
