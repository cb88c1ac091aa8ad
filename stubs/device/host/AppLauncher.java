// The app's start on this machine, where Robolectric is the Android host (README: the start
// command). It does the device's part and no more: starts the stub server and points AppHelper's
// URL fields at it (the geocoder stand-in comes from robolectric.properties), launches
// StartActivity, prints the texts on screen and saves a PNG of it to target/start-screen.png.
package host;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdetix.voice.navigation.AppHelper;
import com.ixdetix.voice.navigation.EUGeneralHelper;
import com.ixdetix.voice.navigation.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {
    /** Points the app's server URLs at the stub server on this machine. */
    public static void useStubServer() throws Exception {
        String base = PlaceServer.start();
        AppHelper.get_place_api_key_url = base + "key";
        AppHelper.query_autocomplete_base_url = base + "autocomplete?";
        AppHelper.directions_base_url = base + "directions?";
    }

    @Test
    public void start() throws Exception {
        useStubServer();
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        for (int i = 0; i < 50 && EUGeneralHelper.place_api_key.isEmpty(); i++) {
            Thread.sleep(100);
        }
        shadowOf(activity.getMainLooper()).idle();

        View screen = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getSimpleName() + " ==");
        print(screen);
        System.out.println("Places API key: " + (EUGeneralHelper.place_api_key.isEmpty() ? "not fetched" : "fetched"));

        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to target/start-screen.png");
    }

    private static void print(View view) {
        if (!view.isShown() || view.getWidth() == 0) { // zero-sized: an icon's word whose icon is gone
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ImageView && view.getContentDescription() != null) {
            System.out.println("[" + view.getContentDescription() + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
