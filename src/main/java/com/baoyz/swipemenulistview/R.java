package com.baoyz.swipemenulistview;

public final class R {
    public static final class drawable {
        public static final int ic_launcher=0x7f0200a6;
        public static final int refresh_jiantou=0x7f0200f4;
    }
    public static final class id {
        public static final int LinearLayout=0x7f0500b4;
        public static final int mylistview_footer_hint=0x7f0500b1;
        public static final int mylistview_footer_progressbar=0x7f0500b2;
        public static final int mylistview_header_hint=0x7f0500b5;
        public static final int mylistview_header_jiantou=0x7f0500b7;
        public static final int mylistview_header_layout=0x7f0500b3;
        public static final int mylistview_header_progressbar=0x7f0500b8;
        public static final int mylistview_header_time=0x7f0500b6;
    }
    public static final class layout {
        public static final int refresh_footer=0x7f030033;
        public static final int refresh_header=0x7f030034;
    }
    public static final class string {
        public static final int app_name=0x7f0a000d;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f0b008b;
        public static final int AppTheme=0x7f0b008c;
    }
}
