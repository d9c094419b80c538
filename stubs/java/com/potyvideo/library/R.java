package com.potyvideo.library;

/**
 * Stand-in for the AndExoPlayer library's R class (the library is on no registry the build
 * reaches): the view ids of its controller layout that databinding.ControllerBinding maps, each
 * named after the binding field it fills. Each id is distinct; the layout they name is not part
 * of this app.
 */
public final class R {

    public static final class id {
        public static int overlay_container = 0x7f0b0001;
        public static int root_layout = 0x7f0b0002;
        public static int left_panel = 0x7f0b0003;
        public static int center_panel = 0x7f0b0004;
        public static int right_panel = 0x7f0b0005;
        public static int play_button = 0x7f0b0006;
        public static int title_text = 0x7f0b0007;
        public static int rewind_button = 0x7f0b0008;
        public static int forward_button = 0x7f0b0009;
        public static int settings_button = 0x7f0b000a;
        public static int previous_button = 0x7f0b000b;
        public static int next_button = 0x7f0b000c;
        public static int shuffle_button = 0x7f0b000d;
        public static int duration_text = 0x7f0b000e;
        public static int seek_bar = 0x7f0b000f;
        public static int caption_button = 0x7f0b0010;
        public static int repeat_button = 0x7f0b0011;
    }
}
