package com.tallarix.ww2planes;

public final class R {
    public static final class xml {
        public static final int settings=0x7f040000;
        public static final int wowp=0x7f040001;
    }
    public static final class string {
        public static final int about_comment_rate=0x7f070000;
        public static final int about_comment_rate_sum=0x7f070001;
        public static final int about_how_to_set=0x7f070002;
        public static final int about_how_to_set_sum=0x7f070003;
        public static final int about_my_other_apps_blog=0x7f070004;
        public static final int about_my_other_apps_blog_sum=0x7f070005;
        public static final int about_my_other_apps_gp=0x7f070006;
        public static final int about_my_other_apps_gp_sum=0x7f070007;
        public static final int about_support=0x7f070008;
        public static final int about_support_sum=0x7f070009;
        public static final int app_desc=0x7f07000a;
        public static final int app_name=0x7f07000b;
        public static final int author=0x7f07000c;
        public static final int author_sum=0x7f07000d;
        public static final int background_choose_custom=0x7f07000e;
        public static final int background_choose_custom_sum=0x7f07000f;
        public static final int background_choose_from_list=0x7f070010;
        public static final int background_choose_from_list_sum=0x7f070011;
        public static final int background_scale=0x7f070012;
        public static final int background_scale_sum=0x7f070013;
        public static final int background_use=0x7f070014;
        public static final int background_use_custom=0x7f070015;
        public static final int background_use_custom_sum=0x7f070016;
        public static final int background_use_sum=0x7f070017;
        public static final int cat_about=0x7f070018;
        public static final int cat_author=0x7f070019;
        public static final int cat_background=0x7f07001a;
        public static final int cat_general=0x7f07001b;
        public static final int cat_planes=0x7f07001c;
        public static final int cat_vibration=0x7f07001d;
        public static final int email_sum=0x7f07001e;
        public static final int general_clouds=0x7f07001f;
        public static final int general_clouds_sum=0x7f070020;
        public static final int general_deathmatch=0x7f070021;
        public static final int general_deathmatch_sum=0x7f070022;
        public static final int general_gray_scale=0x7f070023;
        public static final int general_gray_scale_sum=0x7f070024;
        public static final int general_high_quality=0x7f070025;
        public static final int general_high_quality_sum=0x7f070026;
        public static final int general_pilot_ranks=0x7f070027;
        public static final int general_pilot_ranks_sum=0x7f070028;
        public static final int general_plane_speed=0x7f070029;
        public static final int general_plane_speed_sum=0x7f07002a;
        public static final int general_show_fps=0x7f07002b;
        public static final int general_show_fps_sum=0x7f07002c;
        public static final int general_sound=0x7f07002d;
        public static final int general_sound_sum=0x7f07002e;
        public static final int preferences_label=0x7f07002f;
        public static final int service_name=0x7f070030;
        public static final int settings_label=0x7f070031;
        public static final int vibration_crash=0x7f070032;
        public static final int vibration_crash_sum=0x7f070033;
        public static final int vibration_hit=0x7f070034;
        public static final int vibration_hit_sum=0x7f070035;
        public static final int vibration_shooting=0x7f070036;
        public static final int vibration_shooting_sum=0x7f070037;
    }
    public static final class raw {
        public static final int machinegunfire1=0x7f050000;
        public static final int n_bullets_richocheting=0x7f050001;
        public static final int n_plane_crash=0x7f050002;
    }
    public static final class layout {
        public static final int icon_checkbox_preference=0x7f030000;
    }
    public static final class id {
        public static final int icon=0x7f080000;
    }
    public static final class drawable {
        public static final int a_aichi_d3a1=0x7f020000;
        public static final int a_douglas_sbd_3_dauntless=0x7f020001;
        public static final int a_f7u_3_cutlass=0x7f020002;
        public static final int a_f86_sabre=0x7f020003;
        public static final int a_focke_wulf_fw_190a=0x7f020004;
        public static final int a_grumman_f4f_3=0x7f020005;
        public static final int a_hawker_hurricane_mki=0x7f020006;
        public static final int a_horten_ho_ix=0x7f020007;
        public static final int a_ikarus_ik2=0x7f020008;
        public static final int a_il_2m3_avenger=0x7f020009;
        public static final int a_la_5=0x7f02000a;
        public static final int a_lz_129_hindenburg=0x7f02000b;
        public static final int a_me_410=0x7f02000c;
        public static final int a_messerschmitt_bf_109=0x7f02000d;
        public static final int a_messerschmitt_me_262=0x7f02000e;
        public static final int a_messerschmitt_p1101=0x7f02000f;
        public static final int a_mig_15=0x7f020010;
        public static final int a_mitsubishi_ki_51_sonya=0x7f020011;
        public static final int a_nakajima_ki_27=0x7f020012;
        public static final int a_p51_mustang=0x7f020013;
        public static final int a_polikarpov_i16=0x7f020014;
        public static final int a_spitfire_lf_mk_ix=0x7f020015;
        public static final int b_iwo_jima1280=0x7f020016;
        public static final int c_1=0x7f020017;
        public static final int c_2=0x7f020018;
        public static final int c_3=0x7f020019;
        public static final int c_4=0x7f02001a;
        public static final int c_5=0x7f02001b;
        public static final int c_6=0x7f02001c;
        public static final int e_01=0x7f02001d;
        public static final int ic_launcher=0x7f02001e;
        public static final int r_b_1=0x7f02001f;
        public static final int r_b_10=0x7f020020;
        public static final int r_b_11=0x7f020021;
        public static final int r_b_12=0x7f020022;
        public static final int r_b_13=0x7f020023;
        public static final int r_b_14=0x7f020024;
        public static final int r_b_15=0x7f020025;
        public static final int r_b_16=0x7f020026;
        public static final int r_b_17=0x7f020027;
        public static final int r_b_18=0x7f020028;
        public static final int r_b_2=0x7f020029;
        public static final int r_b_3=0x7f02002a;
        public static final int r_b_4=0x7f02002b;
        public static final int r_b_5=0x7f02002c;
        public static final int r_b_6=0x7f02002d;
        public static final int r_b_7=0x7f02002e;
        public static final int r_b_8=0x7f02002f;
        public static final int r_b_9=0x7f020030;
        public static final int r_g_1=0x7f020031;
        public static final int r_g_10=0x7f020032;
        public static final int r_g_11=0x7f020033;
        public static final int r_g_12=0x7f020034;
        public static final int r_g_13=0x7f020035;
        public static final int r_g_14=0x7f020036;
        public static final int r_g_15=0x7f020037;
        public static final int r_g_16=0x7f020038;
        public static final int r_g_17=0x7f020039;
        public static final int r_g_18=0x7f02003a;
        public static final int r_g_2=0x7f02003b;
        public static final int r_g_3=0x7f02003c;
        public static final int r_g_4=0x7f02003d;
        public static final int r_g_5=0x7f02003e;
        public static final int r_g_6=0x7f02003f;
        public static final int r_g_7=0x7f020040;
        public static final int r_g_8=0x7f020041;
        public static final int r_g_9=0x7f020042;
        public static final int r_s_1=0x7f020043;
        public static final int r_s_10=0x7f020044;
        public static final int r_s_11=0x7f020045;
        public static final int r_s_12=0x7f020046;
        public static final int r_s_13=0x7f020047;
        public static final int r_s_14=0x7f020048;
        public static final int r_s_15=0x7f020049;
        public static final int r_s_16=0x7f02004a;
        public static final int r_s_17=0x7f02004b;
        public static final int r_s_18=0x7f02004c;
        public static final int r_s_2=0x7f02004d;
        public static final int r_s_3=0x7f02004e;
        public static final int r_s_4=0x7f02004f;
        public static final int r_s_5=0x7f020050;
        public static final int r_s_6=0x7f020051;
        public static final int r_s_7=0x7f020052;
        public static final int r_s_8=0x7f020053;
        public static final int r_s_9=0x7f020054;
        public static final int shoot=0x7f020055;
        public static final int smoke1=0x7f020056;
        public static final int smoke2=0x7f020057;
        public static final int smoke3=0x7f020058;
        public static final int web_hi_res_512=0x7f020059;
    }
    public static final class attr {
    }
    public static final class array {
        public static final int backNames=0x7f060000;
        public static final int backValues=0x7f060001;
        public static final int langNames=0x7f060002;
        public static final int langValues=0x7f060003;
        public static final int planeRankNames=0x7f060004;
        public static final int planeRankValues=0x7f060005;
        public static final int planeSpeedNames=0x7f060006;
        public static final int planeSpeedValues=0x7f060007;
    }
}
