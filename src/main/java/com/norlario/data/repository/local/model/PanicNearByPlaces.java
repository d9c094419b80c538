/*
 * Read-only place record whose snake_case field names are kept so a reflective JSON mapper matches
 * the incoming keys directly.
 */
package com.norlario.data.repository.local.model;

/**
 * A place near a panic alert, as /panic_nearbyplaces lists it (Places field names).
 */
public class PanicNearByPlaces {
    private String place_id;
    private String name;
    private String icon;
    private String vicinity;
    private String business_status;
    /**
     * A plain boolean, so a place without this value reads as false.
     */
    private boolean opening_hours;

    public String getPlace_id() {
        return place_id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getVicinity() {
        return vicinity;
    }

    public String getBusiness_status() {
        return business_status;
    }

    public boolean isOpening_hours() {
        return opening_hours;
    }
}
