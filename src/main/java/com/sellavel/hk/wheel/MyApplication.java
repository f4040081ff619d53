package com.sellavel.hk.wheel;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.sellavel.hk.R;
import com.sellavel.hk.bean.UserBean;
import com.sellavel.hk.rong.ShapeAddress;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Message;
import io.rong.message.LocationMessage;

import org.xutils.image.ImageOptions;
import org.xutils.x;

import java.util.HashMap;
import java.util.Map;

/**
 * The app: starts the libraries, keeps the screen sizes and the signed-in user, who is saved on the device
 * and restored at start.
 */
public class MyApplication extends Application {

    /**
     * Set in onCreate; 0 until then.
     */
    public static int screenWidth;
    public static int barHeight;
    /**
     * Assigned in onCreate, so null before the application has started.
     */
    private static MyApplication instance;
    /**
     * Screens by key; registering a screen under a key already used replaces the older screen.
     */
    private static final Map<String, Activity> destoryMap = new HashMap<>();

    public UserBean userBean;
    public ImageOptions shopoptionsHead;
    public ImageOptions jihuashopoptions;
    public String getUserLat;
    public String getUserLng;
    /** Where ShapeAddress hands the place to send: the IM's callback from the last location request. */
    public RongIM.LocationProvider.LocationCallback locationCallback;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        x.Ext.init(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        // The platform's status bar height resource; barHeight is 0 when it is not found.
        int barId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        barHeight = barId > 0 ? getResources().getDimensionPixelSize(barId) : 0;
        shopoptionsHead = new ImageOptions.Builder()
                .setCircular(true)
                .setLoadingDrawableId(R.mipmap.ic_launcher)
                .setFailureDrawableId(R.mipmap.ic_launcher)
                .build();
        jihuashopoptions = new ImageOptions.Builder()
                .setImageScaleType(android.widget.ImageView.ScaleType.CENTER_CROP)
                .setLoadingDrawableId(R.mipmap.ic_launcher)
                .setFailureDrawableId(R.mipmap.ic_launcher)
                .build();
        // The IM: a place to send in a chat is picked on ShapeAddress, and a place received is shown there
        RongIM.setLocationProvider(new RongIM.LocationProvider() {
            @Override
            public void onStartLocation(Context context, LocationCallback callback) {
                // Only the latest request's callback is kept, and each new request replaces it.
                locationCallback = callback;
                context.startActivity(new Intent(context, ShapeAddress.class));
            }
        });
        RongIM.setConversationBehaviorListener(new RongIM.ConversationBehaviorListener() {
            @Override
            public boolean onMessageClick(Context context, View view, Message message) {
                if (message.getContent() instanceof LocationMessage) {
                    context.startActivity(new Intent(context, ShapeAddress.class).putExtra("location", message.getContent()));
                    // True marks the click as handled here; other messages return false and are
                    // left to the IM.
                    return true;
                }
                return false;
            }
        });
        // Only a saved token brings a user back. The other fields fall back to defaults, the type
        // to "1".
        SharedPreferences sp = getSharedPreferences("user", MODE_PRIVATE);
        String token = sp.getString("token", null);
        if (token != null) {
            userBean = new UserBean();
            userBean.setToken(token);
            userBean.setType(sp.getString("type", "1"));
            userBean.setPhone(sp.getString("phone", null));
            userBean.setChatId(sp.getString("chatId", null));
            userBean.setHeadUrl(sp.getString("img", ""));
        }
    }

    /** Saves the account on the device, so that the user stays signed in. */
    public void addUser(String phone, String password, String ptype, String type, String token) {
        // Changes the device copy only; the caller sets userBean. Keys already stored are
        // overwritten, and chatId and img are left as they were.
        getSharedPreferences("user", MODE_PRIVATE).edit()
                .putString("phone", phone)
                .putString("password", password)
                .putString("ptype", ptype)
                .putString("type", type)
                .putString("token", token)
                .apply();
    }

    /** Forgets the signed-in user, here and on the device (log-out). */
    public void removeUser() {
        userBean = null;
        // Clears every key in the "user" file, the restored fields included.
        getSharedPreferences("user", MODE_PRIVATE).edit().clear().apply();
    }

    /** Registers a screen under a key, so that a later step can close it. */
    public static void addDestoryActivity(Activity activity, String key) {
        // A screen registered under a key replaces whatever the key held before.
        destoryMap.put(key, activity);
    }

    /** Closes the screen registered under the key, if it is still open. */
    public static void destoryActivity(String key) {
        // Removed before finishing, so each registration closes its screen at most once.
        Activity activity = destoryMap.remove(key);
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }
}
