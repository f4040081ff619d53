// Plain stand-in for the small-video-record library (camera, microphone and native encoder; none here):
// what the recorder is asked to record.
package mabeijianxi.camera.model;

import java.io.Serializable;

public class MediaRecorderConfig implements Serializable {

    public BaseMediaBitrateConfig compressConfig;
    public BaseMediaBitrateConfig recordConfig;
    public int width;
    public int height;
    public int recordTimeMax;
    public int recordTimeMin;
    public int maxFrameRate;
    public int captureThumbnailsTime;

    public static class Buidler {
        private final MediaRecorderConfig config = new MediaRecorderConfig();

        public Buidler doH264Compress(BaseMediaBitrateConfig compress) {
            config.compressConfig = compress;
            return this;
        }

        public Buidler setMediaBitrateConfig(BaseMediaBitrateConfig record) {
            config.recordConfig = record;
            return this;
        }

        public Buidler smallVideoWidth(int width) {
            config.width = width;
            return this;
        }

        public Buidler smallVideoHeight(int height) {
            config.height = height;
            return this;
        }

        public Buidler recordTimeMax(int millis) {
            config.recordTimeMax = millis;
            return this;
        }

        public Buidler recordTimeMin(int millis) {
            config.recordTimeMin = millis;
            return this;
        }

        public Buidler maxFrameRate(int rate) {
            config.maxFrameRate = rate;
            return this;
        }

        public Buidler captureThumbnailsTime(int seconds) {
            config.captureThumbnailsTime = seconds;
            return this;
        }

        /**
         * This stub returns the one config it fills, so builder calls made after build() still
         * change it, whereas the library's build() makes a new config from the builder's values.
         */
        public MediaRecorderConfig build() {
            return config;
        }
    }
}
