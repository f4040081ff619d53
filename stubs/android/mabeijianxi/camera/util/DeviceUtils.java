// Plain stand-in for the small-video-record library (camera, microphone and native encoder; none here):
// tells ZTE phones (their storage paths differ).
package mabeijianxi.camera.util;

import android.os.Build;

import java.util.Locale;

public class DeviceUtils {

    public static boolean isZte() {
        return Build.MANUFACTURER != null && Build.MANUFACTURER.toLowerCase(Locale.ROOT).contains("zte");
    }
}
