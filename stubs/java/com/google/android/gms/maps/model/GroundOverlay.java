/*
 * Stand-in for the Google Maps SDK (play-services-maps), which needs Google Play services and a map
 * renderer that no package served here provides. Same class name and members as the real one, but
 * only the members the app calls. SupportMapFragment shows a plain view and hands out a GoogleMap
 * that keeps in memory what the app puts on it (markers, ground overlays, camera, listeners, UI
 * settings); nothing is drawn.
 */
package com.google.android.gms.maps.model;

import java.util.List;

public final class GroundOverlay {

    private final List<GroundOverlay> map;
    private LatLng position;
    private float width;
    private final float transparency;
    private final BitmapDescriptor image;

    /** Made by GoogleMap.addGroundOverlay; map is that map's list of overlays. */
    public GroundOverlay(GroundOverlayOptions options, List<GroundOverlay> map) {
        this.map = map;
        position = options.location;
        width = options.width;
        transparency = options.transparency;
        image = options.image;
    }

    public void remove() {
        map.remove(this);
    }

    public void setDimensions(float width) {
        this.width = width;
    }

    public void setPosition(LatLng latLng) {
        position = latLng;
    }
}
