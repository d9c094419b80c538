package com.kbeanie.multipicker.api.exceptions;

import java.io.IOException;

/**
 * Stand-in for com.kbeanie:multipicker's PickerException (the library is on no registry the
 * build reaches), with the constructors the app calls.
 */
public class PickerException extends Exception {

    public PickerException(String msg) {
        super(msg);
    }

    public PickerException(IOException e) {
        super(e);
    }
}
