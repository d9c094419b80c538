package com.potyvideo.library;

/**
 * Stand-in for the AndExoPlayer library's view ids (its R.id, here under the shortened name
 * databinding.ControllerBinding uses; the library is on no registry the build reaches). Each id
 * is distinct; the layout they name is not part of this app.
 */
public final class e_2 {
    public static int b = 0x7f0b0001;
    public static int c = 0x7f0b0002;
    public static int d = 0x7f0b0003;
    public static int e = 0x7f0b0004;
    public static int f = 0x7f0b0005;
    public static int g = 0x7f0b0006;
    public static int h = 0x7f0b0007;
    public static int i = 0x7f0b0008;
    public static int j = 0x7f0b0009;
    public static int k = 0x7f0b000a;
    public static int l = 0x7f0b000b;
    public static int m = 0x7f0b000c;
    public static int n = 0x7f0b000d;
    public static int o = 0x7f0b000e;
    public static int p = 0x7f0b000f;
    public static int q = 0x7f0b0010;
    public static int r = 0x7f0b0011;
}
