package com.kbeanie.multipicker.api.entity;

/**
 * Stand-in for com.kbeanie:multipicker's ChosenImage (the library is on no registry the build
 * reaches): a picked or captured image.
 */
public class ChosenImage extends ChosenFile {
}
