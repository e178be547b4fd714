package com.dorleto;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class anim {
        public static final int slide_in_left=0x7f040000;
        public static final int slide_in_right=0x7f040001;
        public static final int slide_out_left=0x7f040002;
        public static final int slide_out_right=0x7f040003;
    }
    public static final class attr {
    }
    public static final class bool {
        public static final int ga_autoActivityTracking=0x7f060000;
        public static final int ga_reportUncaughtExceptions=0x7f060001;
    }
    public static final class drawable {
        public static final int back_btn=0x7f020000;
        public static final int back_btn_disable=0x7f020001;
        public static final int zenbefen=0x7f020002;
        public static final int cancel_btn=0x7f020003;
        public static final int default_landscape=0x7f020004;
        public static final int forward_btn=0x7f020005;
        public static final int forward_btn_disable=0x7f020006;
        public static final int mainbg=0x7f020007;
        public static final int splash=0x7f020008;
        public static final int splash_mobile=0x7f020009;
    }
    public static final class id {
        public static final int button_back=0x7f090005;
        public static final int button_close=0x7f090007;
        public static final int button_fwd=0x7f090006;
        public static final int dialogBody=0x7f090000;
        public static final int imageView1=0x7f090002;
        public static final int progressBar1=0x7f090001;
        public static final int progressbarlayout=0x7f090004;
        public static final int webView1=0x7f090003;
        public static final int webView_weblink=0x7f090008;
    }
    public static final class integer {
        public static final int ga_dispatchPeriod=0x7f070000;
    }
    public static final class layout {
        public static final int progress_dialog=0x7f030000;
        public static final int splash_screen=0x7f030001;
        public static final int web_view=0x7f030002;
        public static final int weblink=0x7f030003;
    }
    public static final class string {
        public static final int app_name=0x7f050001;
        public static final int call_ws=0x7f050002;
        public static final int data_is_not_available=0x7f050005;
        public static final int back=0x7f050007;
        public static final int forward=0x7f050008;
        public static final int close=0x7f050009;
        public static final int hotel_inactive=0x7f05000a;
        public static final int zip=0x7f05000b;
        public static final int common_url=0x7f05000c;
        public static final int url_image_download=0x7f05000d;
        public static final int hotel_app_id=0x7f05000e;
        public static final int hotel_app_version=0x7f05000f;
        public static final int ga_trackingId=0x7f050000;
        public static final int slow_internet=0x7f050003;
        public static final int no_internet=0x7f050004;
        public static final int unable_to_connect_server=0x7f050006;
    }
    public static final class style {
        public static final int AppTheme=0x7f080000;
    }
}
