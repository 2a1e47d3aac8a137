package com.MelroNo;

public final class R {
    public static final class string {
        /** The string resource for the application name
         	<p>Type: string</p>
        */
        public static final int app_name=0x7f070023;
    }
    public static final class style {
        /** Base application theme. */
        public static final int AppBaseTheme=0x7f060005;
        /** Application theme. */
        public static final int AppTheme=0x7f060006;
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f020080;
    }
}
