// Stand-in for the AMap 2D map SDK (its served jar needs the vendor's tile and auth servers). Plain: the map draws
// nothing and keeps the camera, the my-location state, the markers and the lines added to it. Only the members the
// app calls, plus getters a test reads.
package com.amap.api.maps2d.model;

/** A marker on the map. */
public final class Marker {
    private final MarkerOptions options;

    public Marker(MarkerOptions options) {
        this.options = options;
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    public String getTitle() {
        return options.getTitle();
    }
}
