package androidx.cardview;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int cardBackgroundColor = 2130968754;
        public static final int cardCornerRadius = 2130968755;
        public static final int cardElevation = 2130968756;
        public static final int cardMaxElevation = 2130968758;
        public static final int cardPreventCornerOverlap = 2130968759;
        public static final int cardUseCompatPadding = 2130968760;
        public static final int cardViewStyle = 2130968761;
        public static final int contentPadding = 2130968906;
        public static final int contentPaddingBottom = 2130968907;
        public static final int contentPaddingLeft = 2130968909;
        public static final int contentPaddingRight = 2130968910;
        public static final int contentPaddingTop = 2130968912;

        private attr() {
        }
    }

    public static final class color {
        public static final int cardview_dark_background = 2131099703;
        public static final int cardview_light_background = 2131099704;
        public static final int cardview_shadow_end_color = 2131099705;
        public static final int cardview_shadow_start_color = 2131099706;

        private color() {
        }
    }

    public static final class dimen {
        public static final int cardview_compat_inset_shadow = 2131165268;
        public static final int cardview_default_elevation = 2131165269;
        public static final int cardview_default_radius = 2131165270;

        private dimen() {
        }
    }

    public static final class style {
        public static final int Base_CardView = 2131951636;
        public static final int CardView = 2131951904;
        public static final int CardView_Dark = 2131951905;
        public static final int CardView_Light = 2131951906;

        private style() {
        }
    }

    public static final class styleable {
        public static final int[] CardView;
        public static final int CardView_android_minHeight = 1;
        public static final int CardView_android_minWidth = 0;
        public static final int CardView_cardBackgroundColor = 2;
        public static final int CardView_cardCornerRadius = 3;
        public static final int CardView_cardElevation = 4;
        public static final int CardView_cardMaxElevation = 5;
        public static final int CardView_cardPreventCornerOverlap = 6;
        public static final int CardView_cardUseCompatPadding = 7;
        public static final int CardView_contentPadding = 8;
        public static final int CardView_contentPaddingBottom = 9;
        public static final int CardView_contentPaddingLeft = 10;
        public static final int CardView_contentPaddingRight = 11;
        public static final int CardView_contentPaddingTop = 12;

        static {
            int[] attrs = new int[13];
            attrs[0] = android.R.attr.minWidth;
            attrs[1] = android.R.attr.minHeight;
            attrs[2] = attr.cardBackgroundColor;
            attrs[3] = attr.cardCornerRadius;
            attrs[4] = attr.cardElevation;
            attrs[5] = attr.cardMaxElevation;
            attrs[6] = attr.cardPreventCornerOverlap;
            attrs[7] = attr.cardUseCompatPadding;
            attrs[8] = attr.contentPadding;
            attrs[9] = attr.contentPaddingBottom;
            attrs[10] = attr.contentPaddingLeft;
            attrs[11] = attr.contentPaddingRight;
            attrs[12] = attr.contentPaddingTop;
            CardView = attrs;
        }

        private styleable() {
        }
    }
}
