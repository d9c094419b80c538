/*
 * Holds one date header string, fixed by the constructor and read back unchanged.
 */
package com.norlario.data.pojo;

public class HeaderDate {
    private String headerDateV;

    public HeaderDate(String headerDateV) {
        this.headerDateV = headerDateV;
    }

    public String getHeaderDateV() {
        return headerDateV;
    }
}
