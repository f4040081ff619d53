// Stand-in for the AMap 2D map SDK (its served jar needs the vendor's tile and auth servers). Plain: the map draws
// nothing and keeps the camera, the my-location state, the markers and the lines added to it. Only the members the
// app calls, plus getters a test reads.
package com.amap.api.maps2d.model;

/** What a marker is to be. */
public final class MarkerOptions {
    private LatLng position;
    private String title;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions snippet(String snippet) {
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        return this;
    }

    public MarkerOptions draggable(boolean draggable) {
        return this;
    }

    public MarkerOptions anchor(float u, float v) {
        return this;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }
}
