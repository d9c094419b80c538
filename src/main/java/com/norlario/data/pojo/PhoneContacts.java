/*
 * Holds a phone-book entry as an unchanging name and number pair.
 */
package com.norlario.data.pojo;

/**
 * A contact read from the phone book: display name and number.
 */
public class PhoneContacts {
    private String name;
    /**
     * The number as read from the phone book, with no formatting applied.
     */
    private String mobile;

    public PhoneContacts(String name, String mobile) {
        this.name = name;
        this.mobile = mobile;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }
}
