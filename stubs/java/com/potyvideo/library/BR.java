package com.potyvideo.library;

/**
 * Stand-in for the data-binding BR class of the AndExoPlayer library (com.potyvideo.library, on no
 * registry the build reaches): the one variable id databinding.ControllerBinding reads.
 */
public class BR {
    public static final int playerControllerViewModel = 1;
}
