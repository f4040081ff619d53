// Plain stand-in for the small-video-record library (camera, microphone and native encoder; none here):
// takes its settings and does nothing with them.
package mabeijianxi.camera;

import android.content.Context;

public class VCamera {

    /**
     * Ignored here; in the library this sets the folder videos are recorded into.
     */
    public static void setVideoCachePath(String path) {
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void initialize(Context context) {
    }
}
