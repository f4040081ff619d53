// Plain stand-in for the small-video-record library (camera, microphone and native encoder; none here):
// a variable bit rate, optionally at a quality level.
package mabeijianxi.camera.model;

public class AutoVBRMode extends BaseMediaBitrateConfig {

    public AutoVBRMode() {
    }

    public AutoVBRMode(int crfSize) {
        this.crfSize = crfSize;
    }
}
