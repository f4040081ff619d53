/*
 * Starts the app under Robolectric against the backend replacement and dumps what the screen
 * shows. start builds the intent from system properties and launches that activity through its
 * full start-up. It then runs the main looper for three seconds so that posted work gets handled.
 * Finally it prints the visible view tree with print and renders the window into
 * target/screen.png. The backend is stopped even when a step throws.
 */
package com.sellavel.hk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start on this machine: mvn -B test -Dtest=AppStart [-Dscreen=<activity class>] [-Dextras=key=value,...].
 * Starts the backend replacement, launches the screen (the launcher by default), lets the replies arrive, then prints
 * the screen's visible texts and view ids and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Backend backend = Backend.start();
        try {
            String screen = System.getProperty("screen", "");
            Intent intent;
            if (screen.isEmpty()) {
                // No screen given: the manifest's launcher activity is used.
                intent = RuntimeEnvironment.getApplication().getPackageManager()
                        .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            } else {
                intent = new Intent(RuntimeEnvironment.getApplication(), Class.forName(screen));
            }
            String extras = System.getProperty("extras", "");
            // Each comma-separated key=value becomes an extra: quoted values stay strings and
            // whole numbers become ints, so Pagination=3,code='42' gives the int 3 and the string
            // 42.
            for (String pair : extras.split(",")) {
                int eq = pair.indexOf('=');
                // eq > 0 skips an empty pair (including the single piece an empty property splits
                // into), a pair with no '=' and a pair with no key.
                if (eq > 0) {
                    String key = pair.substring(0, eq);
                    String value = pair.substring(eq + 1);
                    // length > 1 keeps a lone quote from counting as both the opening and the
                    // closing one.
                    if (value.length() > 1 && value.startsWith("'") && value.endsWith("'")) {
                        intent.putExtra(key, value.substring(1, value.length() - 1));
                    } else if (value.matches("-?\\d+")) {
                        intent.putExtra(key, Integer.parseInt(value));
                    } else {
                        intent.putExtra(key, value);
                    }
                }
            }
            // The activity class is read from the intent's component, so the launcher case and a
            // named screen take the same path.
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // The looper is pumped for a fixed three seconds rather than once, so that work posted
            // later, such as handling of backend replies, also runs.
            long end = System.currentTimeMillis() + 3000;
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            View root = activity.getWindow().getDecorView();
            System.out.println("== screen " + activity.getClass().getName());
            print(root, "");
            // A window that was never laid out has size 0, and createBitmap rejects a zero side,
            // hence the floor of 1.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target/screen.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("== wrote " + png.getAbsolutePath());
        } finally {
            backend.stop();
        }
    }

    /**
     * Prints one line per visible view, indented two spaces per level: class, id name and any
     * text; a hidden view's whole subtree is left out.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            // Ids without a resource entry make getResourceEntryName throw, so the bare number is
            // printed instead.
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException e) {
                line.append(" #").append(view.getId());
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
