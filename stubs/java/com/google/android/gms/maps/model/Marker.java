/*
 * Stand-in for the Google Maps SDK (play-services-maps), which needs Google Play services and a map
 * renderer that no package served here provides. Same class name and members as the real one, but
 * only the members the app calls. SupportMapFragment shows a plain view and hands out a GoogleMap
 * that keeps in memory what the app puts on it (markers, ground overlays, camera, listeners, UI
 * settings); nothing is drawn.
 */
package com.google.android.gms.maps.model;

public final class Marker {

    private LatLng position;
    private final String title;
    private final BitmapDescriptor icon;
    private final float anchorU;
    private final float anchorV;

    /** Made by GoogleMap.addMarker. */
    public Marker(MarkerOptions options) {
        position = options.position;
        title = options.title;
        icon = options.icon;
        anchorU = options.anchorU;
        anchorV = options.anchorV;
    }

    public void setPosition(LatLng latLng) {
        position = latLng;
    }
}
