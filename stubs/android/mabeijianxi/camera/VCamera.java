// Plain stand-in for the small-video-record library (camera, microphone and native encoder; none here):
// keeps its settings.
package mabeijianxi.camera;

import android.content.Context;

public class VCamera {

    private static String videoCachePath;
    private static boolean debugMode;

    public static void setVideoCachePath(String path) {
        videoCachePath = path;
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void initialize(Context context) {
    }
}
