package com.EvveVik.ArabicLibrary;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class drawable {
        public static final int ayah_no_bg_1=0x7f02000e;
        public static final int ayah_no_bg_2=0x7f02000f;
        public static final int ayah_no_bg_3=0x7f020010;
        public static final int ayah_no_bg_4=0x7f020011;
        public static final int ayah_no_bg_bm=0x7f020012;
        public static final int ayah_no_bg_bm_nt=0x7f020013;
        public static final int ayah_no_bg_nt=0x7f020014;
        public static final int ic_launcher=0x7f020080;
        public static final int outofmemory=0x7f0200a1;
        public static final int rukuh=0x7f0200a7;
    }
    public static final class string {
        public static final int app_name=0x7f070023;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f060005;
        public static final int AppTheme=0x7f060006;
    }
}
