// Stand-in for the exit-screen library (rb.exit.nativelibrary), which no registry here serves: an
// exit confirmation that finishes the activity given to init. It shows no ad.
package rb.exit.nativelibrary;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class MyExitView {
    private static Activity activity;

    public static void init(Activity exit_activity) {
        activity = exit_activity;
    }

    public static void OpenExitScreen(boolean is_purchased, boolean is_enable_ad_free, String ad_unit_id) {
        new AlertDialog.Builder(activity)
                .setTitle("Exit")
                .setMessage("Are you sure you want to exit?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                })
                .setNegativeButton("No", null)
                .show();
    }
}
