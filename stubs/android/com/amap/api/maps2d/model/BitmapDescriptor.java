// Stand-in for the AMap 2D map SDK (its served jar needs the vendor's tile and auth servers). Plain: the map draws
// nothing and keeps the camera, the my-location state, the markers and the lines added to it. Only the members the
// app calls, plus getters a test reads.
package com.amap.api.maps2d.model;

/** An icon for the map: a bitmap or a drawable resource (the stand-in draws neither). */
public final class BitmapDescriptor {
    BitmapDescriptor() {
    }
}
