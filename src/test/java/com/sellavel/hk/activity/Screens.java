package com.sellavel.hk.activity;

import static com.sellavel.hk.TestUtil.find;
import static com.sellavel.hk.TestUtil.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.sellavel.hk.bean.UserBean;
import com.sellavel.hk.wheel.MyApplication;

import backend.Backend;
import backend.TreadmillArea;
import backend.User;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Screen helpers: the signed-in user (for any test), opening screens, reading lists and dialogs, clicking them. */
public final class Screens {

    /**
     * Kept so closeAll can destroy every screen a test opened. It is static, so it is shared
     * across tests until closeAll clears it.
     */
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    private Screens() {
    }

    /** A new user of the backend, signed in on the app. */
    public static User signIn(Backend b, String name) {
        // Each new user gets a distinct phone number from the current user count. With no users it
        // is "13800000", with one it is "13800001".
        User u = b.store.addUser("1380000" + b.store.users().size(), "secret");
        u.nickname = name;
        UserBean bean = new UserBean();
        bean.setToken(u.token);
        bean.setType("1");
        // Screens read the signed-in user from this application-wide bean, so it has to be
        // replaced for each test.
        MyApplication.getInstance().userBean = bean;
        return u;
    }

    /** Binds treadmill T100 to the user, as its QR code does. */
    static void bind(Backend b, User u) {
        TreadmillArea.Binding binding = new TreadmillArea.Binding();
        binding.makid = "T100";
        // The binding is keyed by uid, so only this user counts as connected to T100.
        TreadmillArea.of(b).bindings.put(u.uid, binding);
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        opened.add(controller);
        // setup() drives the activity through create, start and resume, so its first loads have
        // been started when it returns.
        return controller.setup().get();
    }

    static <T extends Activity> T open(Class<T> type) {
        return open(type, new Intent());
    }

    /** Waits until the activity starts a screen of the type, and opens it with the intent it used. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            // Started intents are consumed in order. Ones of another type are dropped, and the
            // loop stops at the first match, so later intents stay queued for the next call.
            for (Intent i; found[0] == null && (i = shadowOf(from).getNextStartedActivity()) != null; ) {
                if (type.getName().equals(i.getComponent().getClassName())) found[0] = i;
            }
            return found[0] != null;
        });
        // Robolectric only records the start, so the screen is built here from the same intent.
        return open(type, found[0]);
    }

    /** Ends the screens the test opened (their timers and refreshes stop). */
    static void closeAll() {
        for (ActivityController<?> c : opened) {
            try {
                // A controller that is already finished can throw here. Catching it lets the
                // remaining screens still be closed.
                c.pause().stop().destroy();
            } catch (RuntimeException e) {
                // already gone
            }
        }
        opened.clear();
    }

    /** Row of a list, bound as the list binds it. */
    static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        @SuppressWarnings("unchecked")
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    static int rows(RecyclerView list) {
        // -1 tells "no adapter yet" apart from an adapter with 0 rows.
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /** Waits for a dialog that holds the view, and returns the dialog. */
    static Dialog dialogWith(int id) {
        // Only the latest dialog is checked, so an older dialog still showing is ignored.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** Turns the open picker dialog's wheels to the values, in order, and presses the button with the text. */
    static void pick(String button, int... values) {
        // Does not wait. A picker dialog must already be the latest dialog.
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        List<NumberPicker> wheels = wheels(root, new ArrayList<>());
        for (int i = 0; i < values.length; i++) {
            // Wheels are matched in depth-first view order. Passing more values than wheels
            // throws.
            wheels.get(i).setValue(values[i]);
        }
        find(root, button).performClick();
    }

    private static List<NumberPicker> wheels(View view, List<NumberPicker> found) {
        if (view instanceof NumberPicker) {
            found.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                wheels(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    /** Presses OK on the confirm dialog showing this message. */
    static void confirm(String message) {
        waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            View m = d == null || !d.isShowing() ? null : d.findViewById(android.R.id.message);
            return m instanceof TextView && ((TextView) m).getText().toString().equals(message);
        });
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }
}
