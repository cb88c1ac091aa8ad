/*
 * Static helpers shared by the screens: a connectivity check, a Play services presence check,
 * short info and error toasts, a blocking GET that returns the response body, a toolbar setup, and
 * confirmation dialogs. ExitDialog and GoogleMapDialog both go through the private ConformDialog.
 * It shows a two-button dialog and runs the given action only after the first button is tapped.
 * GoogleMapDialog's action opens a view intent limited to the Maps package. No state is kept
 * besides that package constant.
 */
package com.ixdetix.voice.navigation;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.valdesekamdem.library.mdtoast.MDToast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class EUGeneralClass {
    /**
     * Used as the intent package in GoogleMapDialog, so the uri opens only in that app and an
     * absent app surfaces as ActivityNotFoundException instead of a chooser.
     */
    public static final String GOOGLE_MAPS_PACKAGE = "com.google.android.apps.maps";

    /**
     * Looks only at the active network: no active network gives null and therefore false.
     * Connected means the link is up, not that any server answers.
     */
    public static boolean isOnline(Context context) {
        ConnectivityManager connectivity_manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network_info = connectivity_manager.getActiveNetworkInfo();
        return network_info != null && network_info.isConnected();
    }

    /**
     * True when the Google Play services package is installed on the device.
     */
    public static boolean isGooglePlayServicesAvailable(Context context) {
        try {
            // Flag 0 asks for no extra package details; only whether the lookup throws matters.
            context.getPackageManager().getPackageInfo("com.google.android.gms", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void ShowInfoToast(Context context, String message) {
        MDToast.makeText(context, message, MDToast.LENGTH_SHORT, MDToast.TYPE_INFO).show();
    }

    public static void ShowErrorToast(Context context, String message) {
        MDToast.makeText(context, message, MDToast.LENGTH_SHORT, MDToast.TYPE_ERROR).show();
    }

    /**
     * Reads the whole body of a GET request; must not run on the main thread.
     */
    public static String ReadUrl(String url) throws IOException {
        // openConnection does not connect yet; the connection is made at getInputStream below, and
        // a status of 400 or above makes that call throw an IOException, which reaches the caller.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Both limits are 15 seconds in milliseconds; a slow connect or a stall between reads
        // throws SocketTimeoutException, an IOException, instead of blocking the thread for good.
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        StringBuilder body = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine strips line terminators, so every line is rejoined with \n; a non-empty
                // body therefore always ends in a newline, and CRLF becomes LF. Callers that
                // expect a single token trim the result.
                body.append(line).append("\n");
            }
        } finally {
            // Runs after the reader is closed, also when reading throws.
            connection.disconnect();
        }
        return body.toString();
    }

    /**
     * Builds a title-less dialog from the layout, then fills its header, message and both button
     * labels from the arguments before showing it.
     */
    private static void ConformDialog(Context context, String header, String message, String yes, String no, final Runnable on_yes) {
        final Dialog conform_dialog = new Dialog(context, R.style.TransparentBackground);
        conform_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        conform_dialog.setContentView(R.layout.dialog_rate);

        Button btn_yes = conform_dialog.findViewById(R.id.dialog_conform_btn_yes);
        Button btn_no = conform_dialog.findViewById(R.id.dialog_conform_btn_no);
        TextView txt_header = conform_dialog.findViewById(R.id.dialog_conform_txt_header);
        TextView txt_message = conform_dialog.findViewById(R.id.dialog_conform_txt_message);

        txt_header.setText(header);
        txt_message.setText(message);
        btn_yes.setText(yes);
        btn_no.setText(no);

        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing first means the dialog is gone before an action that finishes the
                // activity or leaves it runs.
                conform_dialog.dismiss();
                on_yes.run();
            }
        });
        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The second button only closes the dialog; no action runs.
                conform_dialog.dismiss();
            }
        });
        conform_dialog.show();
    }

    /**
     * Asks before leaving the app; Yes finishes the given activity.
     */
    public static void ExitDialog(Context context, final Activity activity) {
        ConformDialog(context, "Exit", "Are you sure you want to exit?", "Yes", "No", new Runnable() {
            @Override
            public void run() {
                activity.finish();
            }
        });
    }

    /**
     * Asks place_location_conformation, and on Continue hands the uri to the Google Maps
     * application.
     */
    public static void GoogleMapDialog(final Activity activity, final Uri uri) {
        // The activity serves both as dialog context and as launcher, so the error toast below
        // appears over the same screen.
        ConformDialog(activity, AppHelper.place_location, AppHelper.place_location_conformation, AppHelper.label_continue, AppHelper.label_cancel, new Runnable() {
            @Override
            public void run() {
                Intent map_intent = new Intent(Intent.ACTION_VIEW, uri);
                map_intent.setPackage(GOOGLE_MAPS_PACKAGE);
                try {
                    activity.startActivity(map_intent);
                } catch (ActivityNotFoundException e) {
                    // Reached when nothing in the Maps package handles ACTION_VIEW for this uri,
                    // for example when the app is not installed.
                    ShowErrorToast(activity, "Google Maps application is not installed!");
                }
            }
        });
    }

    /**
     * Sets toolbar_actionbar as the action bar with header in toolbar_title; its back arrow acts
     * as the back key.
     */
    public static void SetUpActionBar(final AppCompatActivity activity, int header) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar_actionbar);
        TextView toolbar_title = activity.findViewById(R.id.toolbar_title);
        // header is a string resource id resolved here; the layout's own title view shows it,
        // because the default action bar title is switched off below.
        toolbar_title.setText(activity.getString(header));

        activity.setSupportActionBar(toolbar);
        // Non-null only because setSupportActionBar installed the toolbar just before.
        ActionBar actionbar = activity.getSupportActionBar();
        actionbar.setDisplayShowTitleEnabled(false);
        actionbar.setDisplayHomeAsUpEnabled(true);
        // Set after setSupportActionBar, which wires its own navigation handling, so this listener
        // replaces it and routes the up arrow through onBackPressed, making it behave like the
        // system back key.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.onBackPressed();
            }
        });
    }
}
