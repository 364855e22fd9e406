package com.privolio.plugin.rainbowracing;

public final class R {
    public static final class attr {
    }
    public static final class bool {
        public static final int ga_autoActivityTracking=0x7f050000;
        public static final int ga_reportUncaughtExceptions=0x7f050001;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f060000;
        public static final int activity_vertical_margin=0x7f060001;
    }
    public static final class drawable {
        public static final int btn_check_facebook=0x7f020000;
        public static final int close=0x7f020001;
        public static final int facebook_icon=0x7f020002;
        public static final int ic_facebook_off=0x7f020003;
        public static final int ic_facebook_on=0x7f020004;
        public static final int ic_launcher=0x7f020005;
        public static final int icon=0x7f020006;
        public static final int icon_twitter=0x7f020007;
        public static final int saved_to_gallery=0x7f020008;
        public static final int thank_you_purchase=0x7f020009;
    }
    public static final class id {
        public static final int btInit=0x7f08000b;
        public static final int btPurchase=0x7f08000c;
        public static final int bt_close=0x7f080001;
        public static final int bt_password=0x7f080004;
        public static final int bt_share=0x7f080007;
        public static final int bttwitter=0x7f080000;
        public static final int button1=0x7f080009;
        public static final int cb_facebook=0x7f080008;
        public static final int etext=0x7f080006;
        public static final int icon_fb=0x7f080005;
        public static final int revieew=0x7f08000a;
        public static final int texttitle=0x7f080002;
        public static final int txtPassword=0x7f080003;
        public static final int wb_webview=0x7f08000d;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
        public static final int layout_custom_gallery=0x7f030001;
        public static final int layout_custom_inapppurchase=0x7f030002;
        public static final int layout_custom_passworld=0x7f030003;
        public static final int layout_custom_share_facebook=0x7f030004;
        public static final int layout_custom_share_twitter=0x7f030005;
        public static final int main=0x7f030006;
        public static final int post=0x7f030007;
        public static final int purchase_main=0x7f030008;
        public static final int webviewdialog=0x7f030009;
    }
    public static final class string {
        public static final int action_settings=0x7f040003;
        public static final int app_name=0x7f040002;
        public static final int facebook=0x7f04000c;
        public static final int ga_trackingId=0x7f040000;
        public static final int hello=0x7f040001;
        public static final int hello_world=0x7f040004;
        public static final int ok=0x7f04000b;
        public static final int password=0x7f04000a;
        public static final int say_somthing=0x7f040009;
        public static final int tweet=0x7f040006;
        public static final int tweet_progress_text=0x7f040008;
        public static final int tweet_progress_title=0x7f040007;
        public static final int tweets=0x7f040005;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f070000;
        public static final int AppTheme=0x7f070001;
    }
}
