package com.sellavel.hk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellavel.hk.wheel.MainActivity;

import backend.Backend;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Shared test helpers: waiting for the app's replies, opening screens, posting forms, finding and reading texts. */
public final class TestUtil {

    private TestUtil() {
    }

    /**
     * Runs the main looper until the condition holds, at most twenty seconds; fails if it never does. When the test
     * paused the Choreographer (screens that animate for minutes) the clock moves on 10 ms a turn, so that frames, and
     * the messages held back until the next frame, run.
     */
    public static void waitFor(BooleanSupplier condition) {
        // Read once, so pausing or resuming the Choreographer mid-wait doesn't switch the mode.
        boolean paused = ShadowChoreographer.isPaused();
        long deadline = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            if (paused) {
                // Moves the clock 10 ms each turn, so that with the Choreographer paused, frames
                // and the messages held for them still run.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            } else {
                shadowOf(Looper.getMainLooper()).idle();
            }
            try {
                // A real sleep gives background threads, such as the backend's replies, time to
                // post to the looper.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                // Keeps the interrupt flag and returns without checking the condition.
                return;
            }
        }
        if (!paused) {
            // A last idle runs what was posted by the step that made the condition true.
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("condition not met within 20 s");
        }
    }

    /** Opens the app on a tab (MainActivity's "Pagination"), clicks the view and starts the screen it opens. */
    public static <T extends Activity> T fromTab(int tab, int viewId, Class<T> type) {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("Pagination", tab)).setup().get();
        main.findViewById(viewId).performClick();
        return nextScreen(main, type);
    }

    /** Waits for the activity to start another screen, and returns the intent it started. */
    public static Intent nextStarted(Activity from) {
        // peek leaves the intent queued, so the get below returns that same intent.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    /** Opens the screen the activity starts next, which must be of the type. */
    public static <T extends Activity> T nextScreen(Activity from, Class<T> type) {
        Intent intent = nextStarted(from);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Posts a form to the backend as the app does, and checks that it answers "re":"1". */
    public static void post(Backend b, String endpoint, String form) throws IOException {
        // Setting doOutput makes HttpURLConnection send a POST with the form as its body.
        HttpURLConnection c = (HttpURLConnection) new URL(b.url() + "/Api/Api/" + endpoint).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        // Reading the reply sends the request. An error status makes getInputStream throw
        // IOException.
        assertTrue(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("\"re\":\"1\""));
    }

    /** The text of the view with the id, "" while it is not there (a list header before the first layout). */
    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    public static String text(View root, int id) {
        // Assumes the view with this id is a TextView.
        TextView view = (TextView) root.findViewById(id);
        return view == null ? "" : view.getText().toString();
    }

    /** The shown text view under the view with exactly this text, or null. */
    public static TextView find(View view, String text) {
        // Depth-first, and the first match wins. A matching text view that isn't shown is passed
        // over.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
