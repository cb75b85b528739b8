/*
 * Runs the app under Robolectric on a fixed 411 by 731 dp screen with native graphics, so views
 * are really drawn. Whichever activity ends up in activity is printed as its visible text tree and
 * saved as a PNG, and a plain start also presses home and shoots again.
 */
package com.galsaza.downloadspeedbooster;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galsaza.downloadspeedbooster.Activities.DialogViewActivity2;
import com.galsaza.downloadspeedbooster.Activities.DownloadManagerApplication;
import com.galsaza.downloadspeedbooster.Activities.MainActivity2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;

/**
 * The start command: boots the app from its launcher activity, prints what the screen shows and
 * writes target/screen.png. With -Durl=LINK the add dialog opens with that link, as a VIEW intent.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp")
public class StartApp {
    @Test
    public void start() throws Exception {
        AppHarness.mountStorage();
        DownloadManagerApplication app = (DownloadManagerApplication) RuntimeEnvironment.getApplication();
        // setup() runs create, start and resume and makes the window visible, so the decor view
        // has a size before shoot reads it.
        Activity activity = Robolectric.buildActivity(MainActivity2.class).setup().get();
        AppHarness.pump(app);
        String url = System.getProperty("url");
        // An empty property counts as absent, so -Durl= with no value still shoots the main
        // activity.
        if (url != null && !url.isEmpty()) {
            activity = Robolectric.buildActivity(DialogViewActivity2.class,
                    new Intent(Intent.ACTION_VIEW, Uri.parse(url))).setup().get();
            View progress = activity.findViewById(R.id.rl_progress), error = activity.findViewById(R.id.tv_error_message);
            // Polls until the progress view is no longer visible or the error message shows; the
            // 20000 limit is handed to waitFor unchanged.
            AppHarness.waitFor(app, 20000, () -> progress.getVisibility() != View.VISIBLE || error.getVisibility() == View.VISIBLE);
        }
        shoot(activity, "screen");
        if (activity instanceof MainActivity2) {
            activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
            // Runs what the home item queued on the main looper before the second shot.
            ShadowLooper.idleMainLooper();
            shoot(activity, "drawer");
        }
    }

    private static void shoot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + name + ": " + activity.getTitle());
        print(root, "");
        // The bitmap takes the decor view's laid-out size; a zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target folder must already exist, since FileOutputStream does not create it.
        try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/" + name + ".png");
    }

    private static void print(View view, String indent) {
        // Returning here skips the whole subtree, so visible children of a hidden parent are not
        // printed either.
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println(indent + ((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
    }
}
