/*
 * Static helpers for the coarse and fine location permissions, all acting on one static Activity
 * that the constructor sets, so an instance must be built before any other method is called. They
 * request both permissions, report whether both are granted, tell whether the system suggests a
 * rationale, and open a dialog that leads to the app's settings page.
 */
package com.ixdetix.voice.navigation;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionClass {
    /**
     * The activity's permission result callback receives the outcome under this request code.
     */
    private static final int REQUEST_CODE_LOCATION_PERMISSION = 1;

    /**
     * Shared by all callers; each new PermissionClass replaces it, so the activity passed most
     * recently is the one used.
     */
    public static Activity mActivity;
    public static String[] all_permissions = new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION};

    public PermissionClass(Activity mActivity) {
        PermissionClass.mActivity = mActivity;
    }

    public static String[] permissions() {
        return all_permissions;
    }

    public static void RequestPermissions() {
        try {
            // The request's outcome arrives later through the activity; any exception thrown while
            // asking is printed rather than passed on.
            ActivityCompat.requestPermissions(mActivity, permissions(), REQUEST_CODE_LOCATION_PERMISSION);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean HasPermission() {
        boolean is_coarse = ContextCompat.checkSelfPermission(mActivity, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        boolean is_fine = ContextCompat.checkSelfPermission(mActivity, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        // True only when both are granted, so coarse access on its own returns false.
        return is_coarse && is_fine;
    }

    public static boolean checkRequestPermissionRationale() {
        // True if the system suggests a rationale for either of the two permissions.
        return ActivityCompat.shouldShowRequestPermissionRationale(mActivity, Manifest.permission.ACCESS_COARSE_LOCATION) || ActivityCompat.shouldShowRequestPermissionRationale(mActivity, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    public static void openSettingDialog() {
        final Dialog conform_dialog = new Dialog(mActivity, R.style.TransparentBackground);
        conform_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        conform_dialog.setContentView(R.layout.dialog_rate);

        Button btn_yes = conform_dialog.findViewById(R.id.dialog_conform_btn_yes);
        Button btn_no = conform_dialog.findViewById(R.id.dialog_conform_btn_no);

        TextView txt_header = conform_dialog.findViewById(R.id.dialog_conform_txt_header);
        TextView txt_message = conform_dialog.findViewById(R.id.dialog_conform_txt_message);

        String header = mActivity.getResources().getString(R.string.lbl_permission_denied);
        String message = mActivity.getResources().getString(R.string.lbl_permission_denied_message);

        txt_header.setText(header);
        txt_message.setText(message);
        btn_yes.setText("Settings");
        btn_no.setText("Cancel");

        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Opens this app's details page in system settings, addressed by a package:
                    // URI built from the activity's package name, where the user can grant the
                    // permissions by hand.
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Uri uri = Uri.fromParts("package", mActivity.getPackageName(), null);
                    intent.setData(uri);
                    mActivity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                conform_dialog.dismiss();
            }
        });

        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                conform_dialog.dismiss();
            }
        });
        conform_dialog.show();
    }
}
