// Plain stand-in for the small-video-record library (camera, microphone and native encoder; none here):
// a bit-rate setting.
package mabeijianxi.camera.model;

import java.io.Serializable;

public abstract class BaseMediaBitrateConfig implements Serializable {
    protected int crfSize;
}
