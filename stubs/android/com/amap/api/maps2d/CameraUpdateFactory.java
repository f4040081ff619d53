// Stand-in for the AMap 2D map SDK (its served jar needs the vendor's tile and auth servers). Plain: the map draws
// nothing and keeps the camera, the my-location state, the markers and the lines added to it. Only the members the
// app calls, plus getters a test reads.
package com.amap.api.maps2d;

import com.amap.api.maps2d.model.LatLng;

/** Makes camera moves. */
public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate(null, zoom);
    }

    public static CameraUpdate newLatLng(LatLng target) {
        return new CameraUpdate(target, null);
    }
}
