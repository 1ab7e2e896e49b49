/*
 * Finds the launcher activity from the package's launch intent and builds it through Robolectric's
 * full lifecycle. It then draws the window's decor view into an ARGB bitmap, writes it as PNG and
 * walks the view tree printing each shown text. The NATIVE graphics mode makes Robolectric render
 * real pixels, so the picture is not blank. Nothing is asserted; the test fails only if a step
 * throws.
 */
package com.velbetor.pathologyreport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start with Robolectric as its host: launches the manifest's launcher activity, saves a
 * picture of its screen as target/start-screen.png and prints the texts it shows. Left out of the
 * default test run; the README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        PackageManager packageManager = RuntimeEnvironment.getApplication().getPackageManager();
        // getLaunchIntentForPackage gives null when no launcher activity is declared, and the next
        // line would then throw a NullPointerException.
        Intent launcher = packageManager.getLaunchIntentForPackage("com.velbetor.pathologyreport");
        // asSubclass throws ClassCastException if the launcher class is not an Activity.
        Class<? extends Activity> screen = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, launcher).setup().get();
        // Runs the tasks posted to the main looper during setup, so the screen has settled before
        // it is drawn and read.
        shadowOf(Looper.getMainLooper()).idle();

        View decor = activity.getWindow().getDecorView();
        // A zero width or height would make createBitmap throw IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target folder must already exist
        // or FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            // PNG is lossless, so the quality argument 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started " + screen.getName() + "; picture: target/start-screen.png");
        printTexts(decor);
    }

    private static void printTexts(View view) {
        // Walks depth-first, parent before children. isShown needs the view and every ancestor to
        // be visible, so texts in hidden panels are skipped; an empty field prints its hint in
        // brackets, or [null] if it has none.
        if (view instanceof TextView && view.isShown()) {
            TextView text = (TextView) view;
            System.out.println(text.getText().length() > 0 ? text.getText() : "[" + text.getHint() + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
