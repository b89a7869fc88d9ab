package es.quanoren.rss.ign;

public final class R {
    public static final class array {
        public static final int countries=0x7f0b0001;
        public static final int forum=0x7f0b0002;
        public static final int nav_options=0x7f0b0000;
    }
    public static final class attr {
        public static final int adSize=0x7f010000;
        public static final int adSizes=0x7f010001;
        public static final int adUnitId=0x7f010002;
        public static final int mapType=0x7f010003;
        public static final int cameraBearing=0x7f010004;
        public static final int cameraTargetLat=0x7f010005;
        public static final int cameraTargetLng=0x7f010006;
        public static final int cameraTilt=0x7f010007;
        public static final int cameraZoom=0x7f010008;
        public static final int uiCompass=0x7f010009;
        public static final int uiRotateGestures=0x7f01000a;
        public static final int uiScrollGestures=0x7f01000b;
        public static final int uiTiltGestures=0x7f01000c;
        public static final int uiZoomControls=0x7f01000d;
        public static final int uiZoomGestures=0x7f01000e;
        public static final int useViewLifecycle=0x7f01000f;
        public static final int zOrderOnTop=0x7f010010;
    }
    public static final class bool {
        public static final int isTablet=0x7f0a0000;
    }
    public static final class color {
        public static final int Azul=0x7f06000d;
        public static final int Blanco=0x7f06000b;
        public static final int Card_grey=0x7f060015;
        public static final int Celeste=0x7f06000e;
        public static final int Ceniza=0x7f06000f;
        public static final int Gris=0x7f06000c;
        public static final int MoiCeleste=0x7f060011;
        public static final int Naranja=0x7f060013;
        public static final int Negro=0x7f06000a;
        public static final int Rojo=0x7f060010;
        public static final int Verde=0x7f060012;
        public static final int VerdeClaro=0x7f060014;
        public static final int common_action_bar_splitter=0x7f060009;
        public static final int common_signin_btn_dark_text_default=0x7f060000;
        public static final int common_signin_btn_dark_text_disabled=0x7f060002;
        public static final int common_signin_btn_dark_text_focused=0x7f060003;
        public static final int common_signin_btn_dark_text_pressed=0x7f060001;
        public static final int common_signin_btn_default_background=0x7f060008;
        public static final int common_signin_btn_light_text_default=0x7f060004;
        public static final int common_signin_btn_light_text_disabled=0x7f060006;
        public static final int common_signin_btn_light_text_focused=0x7f060007;
        public static final int common_signin_btn_light_text_pressed=0x7f060005;
        public static final int common_signin_btn_text_dark=0x7f060016;
        public static final int common_signin_btn_text_light=0x7f060017;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f090000;
        public static final int activity_vertical_margin=0x7f090001;
        public static final int drawer_size=0x7f090002;
        public static final int margin_left=0x7f090003;
        public static final int margin_right=0x7f090004;
        public static final int video_view=0x7f090005;
        public static final int drawer_content_padding=0x7f090006;
    }
    public static final class drawable {
        public static final int av_play=0x7f020000;
        public static final int card_background=0x7f020001;
        public static final int common_signin_btn_icon_dark=0x7f020002;
        public static final int common_signin_btn_icon_disabled_dark=0x7f020003;
        public static final int common_signin_btn_icon_disabled_focus_dark=0x7f020004;
        public static final int common_signin_btn_icon_disabled_focus_light=0x7f020005;
        public static final int common_signin_btn_icon_disabled_light=0x7f020006;
        public static final int common_signin_btn_icon_focus_dark=0x7f020007;
        public static final int common_signin_btn_icon_focus_light=0x7f020008;
        public static final int common_signin_btn_icon_light=0x7f020009;
        public static final int common_signin_btn_icon_normal_dark=0x7f02000a;
        public static final int common_signin_btn_icon_normal_light=0x7f02000b;
        public static final int common_signin_btn_icon_pressed_dark=0x7f02000c;
        public static final int common_signin_btn_icon_pressed_light=0x7f02000d;
        public static final int common_signin_btn_text_dark=0x7f02000e;
        public static final int common_signin_btn_text_disabled_dark=0x7f02000f;
        public static final int common_signin_btn_text_disabled_focus_dark=0x7f020010;
        public static final int common_signin_btn_text_disabled_focus_light=0x7f020011;
        public static final int common_signin_btn_text_disabled_light=0x7f020012;
        public static final int common_signin_btn_text_focus_dark=0x7f020013;
        public static final int common_signin_btn_text_focus_light=0x7f020014;
        public static final int common_signin_btn_text_light=0x7f020015;
        public static final int common_signin_btn_text_normal_dark=0x7f020016;
        public static final int common_signin_btn_text_normal_light=0x7f020017;
        public static final int common_signin_btn_text_pressed_dark=0x7f020018;
        public static final int common_signin_btn_text_pressed_light=0x7f020019;
        public static final int content_copy=0x7f02001a;
        public static final int ds=0x7f02001b;
        public static final int hardware_gamepad=0x7f02001c;
        public static final int hardware_headphones=0x7f02001d;
        public static final int ic_drawer=0x7f02001e;
        public static final int ic_plusone_medium_off_client=0x7f02001f;
        public static final int ic_plusone_small_off_client=0x7f020020;
        public static final int ic_plusone_standard_off_client=0x7f020021;
        public static final int ic_plusone_tall_off_client=0x7f020022;
        public static final int icono=0x7f020023;
        public static final int location_place=0x7f020024;
        public static final int location_web_site=0x7f020025;
        public static final int navigation_collapse=0x7f020026;
        public static final int navigation_drawer_selector=0x7f020027;
        public static final int navigation_expand=0x7f020028;
        public static final int pc=0x7f020029;
        public static final int ps3=0x7f02002a;
        public static final int ps4=0x7f02002b;
        public static final int psvita=0x7f02002c;
        public static final int ptr_pulltorefresh_arrow=0x7f02002d;
        public static final int refresh=0x7f02002e;
        public static final int social_forward=0x7f02002f;
        public static final int social_group=0x7f020030;
        public static final int text_selector=0x7f020031;
        public static final int wiiu=0x7f020032;
        public static final int xbox1=0x7f020033;
        public static final int xbox360=0x7f020034;
    }
    public static final class id {
        public static final int action_about=0x7f07002b;
        public static final int adView=0x7f070009;
        public static final int autor=0x7f070010;
        public static final int button_go=0x7f07001a;
        public static final int cardListView1=0x7f070027;
        public static final int card_content=0x7f070008;
        public static final int content_frame=0x7f070006;
        public static final int countries=0x7f070018;
        public static final int descrp=0x7f070029;
        public static final int drawer_layout=0x7f070005;
        public static final int extend_new=0x7f070012;
        public static final int extend_podcast=0x7f07001e;
        public static final int fecha=0x7f07001b;
        public static final int hybrid=0x7f070004;
        public static final int imageView1=0x7f070013;
        public static final int imagen_drawer=0x7f07000a;
        public static final int imagen_header=0x7f07000d;
        public static final int left_drawer=0x7f070007;
        public static final int linear=0x7f070014;
        public static final int list_header_title=0x7f07000c;
        public static final int name_d=0x7f07000b;
        public static final int none=0x7f070000;
        public static final int normal=0x7f070001;
        public static final int pay_version=0x7f070017;
        public static final int progress_bar3=0x7f070011;
        public static final int progress_bar5=0x7f070016;
        public static final int progress_bar_m=0x7f070026;
        public static final int ptr_id_header=0x7f070020;
        public static final int ptr_id_image=0x7f070021;
        public static final int ptr_id_last_updated=0x7f070025;
        public static final int ptr_id_spinner=0x7f070022;
        public static final int ptr_id_text=0x7f070024;
        public static final int ptr_id_textwrapper=0x7f070023;
        public static final int satellite=0x7f070002;
        public static final int scroll=0x7f07000e;
        public static final int scrollView2=0x7f07001c;
        public static final int spinner1=0x7f070019;
        public static final int terrain=0x7f070003;
        public static final int titulo=0x7f07000f;
        public static final int titulo_video=0x7f07001d;
        public static final int tvCust=0x7f070028;
        public static final int videoView=0x7f07002a;
        public static final int videoView2=0x7f07001f;
        public static final int webView=0x7f070015;
    }
    public static final class integer {
        public static final int google_play_services_version=0x7f080000;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
        public static final int admob_row=0x7f030001;
        public static final int drawer_list_item=0x7f030002;
        public static final int drawer_section=0x7f030003;
        public static final int extend_new=0x7f030004;
        public static final int global_news=0x7f030005;
        public static final int local_news=0x7f030006;
        public static final int news_row=0x7f030007;
        public static final int podcast_layout=0x7f030008;
        public static final int ptr_header=0x7f030009;
        public static final int quick_news=0x7f03000a;
        public static final int spinner_item=0x7f03000b;
        public static final int video_layout=0x7f03000c;
    }
    public static final class menu {
        public static final int main=0x7f0c0000;
    }
    public static final class string {
        public static final int about_menu=0x7f05001f;
        public static final int accept=0x7f050025;
        public static final int action_websearch=0x7f050022;
        public static final int app_name=0x7f05001e;
        public static final int articles=0x7f05005f;
        public static final int auth_client_needs_enabling_title=0x7f050019;
        public static final int auth_client_needs_installation_title=0x7f05001a;
        public static final int auth_client_needs_update_title=0x7f05001b;
        public static final int auth_client_play_services_err_notification_msg=0x7f05001c;
        public static final int auth_client_requested_by_msg=0x7f05001d;
        public static final int auth_client_using_bad_version_title=0x7f050018;
        public static final int available_conutries=0x7f050063;
        public static final int button=0x7f050066;
        public static final int cat_categories=0x7f05005e;
        public static final int cat_news=0x7f05005d;
        public static final int common_google_play_services_enable_button=0x7f05000a;
        public static final int common_google_play_services_enable_text=0x7f050009;
        public static final int common_google_play_services_enable_title=0x7f050008;
        public static final int common_google_play_services_install_button=0x7f050007;
        public static final int common_google_play_services_install_text_phone=0x7f050005;
        public static final int common_google_play_services_install_text_tablet=0x7f050006;
        public static final int common_google_play_services_install_title=0x7f050004;
        public static final int common_google_play_services_invalid_account_text=0x7f050010;
        public static final int common_google_play_services_invalid_account_title=0x7f05000f;
        public static final int common_google_play_services_network_error_text=0x7f05000e;
        public static final int common_google_play_services_network_error_title=0x7f05000d;
        public static final int common_google_play_services_unknown_issue=0x7f050011;
        public static final int common_google_play_services_unsupported_date_text=0x7f050014;
        public static final int common_google_play_services_unsupported_text=0x7f050013;
        public static final int common_google_play_services_unsupported_title=0x7f050012;
        public static final int common_google_play_services_update_button=0x7f050015;
        public static final int common_google_play_services_update_text=0x7f05000c;
        public static final int common_google_play_services_update_title=0x7f05000b;
        public static final int common_signin_button_text=0x7f050016;
        public static final int common_signin_button_text_long=0x7f050017;
        public static final int conexion_error=0x7f050023;
        public static final int conexion_error2=0x7f050024;
        public static final int drawer_close=0x7f050021;
        public static final int drawer_open=0x7f050020;
        public static final int extend_new=0x7f050058;
        public static final int forum=0x7f05005c;
        public static final int globalnews=0x7f050059;
        public static final int license=0x7f050065;
        public static final int localnews=0x7f05005a;
        public static final int localnews_tab=0x7f050062;
        public static final int market_store=0x7f050028;
        public static final int menu_acercade=0x7f050064;
        public static final int play_store=0x7f050027;
        public static final int premium=0x7f050026;
        public static final int ptr_last_updated=0x7f050003;
        public static final int ptr_pull_to_refresh=0x7f050000;
        public static final int ptr_refreshing=0x7f050002;
        public static final int ptr_release_to_refresh=0x7f050001;
        public static final int quicknews=0x7f050057;
        public static final int reviews=0x7f050061;
        public static final int url_3ds=0x7f050034;
        public static final int url_3ds_rev=0x7f05003c;
        public static final int url_3ds_vid=0x7f050044;
        public static final int url_ign_us=0x7f050029;
        public static final int url_pc_news=0x7f05002f;
        public static final int url_pc_rev=0x7f050039;
        public static final int url_pc_vid=0x7f050041;
        public static final int url_podcast=0x7f05002c;
        public static final int url_ps3_news=0x7f05002e;
        public static final int url_ps3_rev=0x7f050038;
        public static final int url_ps3_vid=0x7f050040;
        public static final int url_ps4_news=0x7f05002d;
        public static final int url_ps4_rev=0x7f050037;
        public static final int url_ps4_vid=0x7f05003f;
        public static final int url_ps_vita=0x7f050033;
        public static final int url_psv_rev=0x7f05003b;
        public static final int url_psv_vid=0x7f050043;
        public static final int url_videogames_news=0x7f05002a;
        public static final int url_videos=0x7f05002b;
        public static final int url_wii_news=0x7f050032;
        public static final int url_wii_rev=0x7f05003a;
        public static final int url_wii_vid=0x7f050042;
        public static final int url_xbox1_news=0x7f050030;
        public static final int url_xbox1_rev=0x7f050035;
        public static final int url_xbox1_vid=0x7f05003d;
        public static final int url_xbox360_news=0x7f050031;
        public static final int url_xbox360_rev=0x7f050036;
        public static final int url_xbox360_vid=0x7f05003e;
        public static final int videogames=0x7f05005b;
        public static final int videos=0x7f050060;
        public static final int web_africa=0x7f050047;
        public static final int web_asia=0x7f050048;
        public static final int web_australia=0x7f050049;
        public static final int web_denmark=0x7f05004b;
        public static final int web_finland=0x7f05004c;
        public static final int web_germany=0x7f05004d;
        public static final int web_india=0x7f05004e;
        public static final int web_ireland=0x7f05004f;
        public static final int web_italy=0x7f050050;
        public static final int web_middleast=0x7f050051;
        public static final int web_netherlands=0x7f05004a;
        public static final int web_norway=0x7f050052;
        public static final int web_russia=0x7f050054;
        public static final int web_spain=0x7f050053;
        public static final int web_sweden=0x7f050055;
        public static final int web_turkey=0x7f050056;
        public static final int web_uk=0x7f050046;
        public static final int web_uuee=0x7f050045;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f040007;
        public static final int AppTheme=0x7f040008;
        public static final int ptr_arrow=0x7f040002;
        public static final int ptr_header=0x7f040001;
        public static final int ptr_headerContainer=0x7f040000;
        public static final int ptr_last_updated=0x7f040006;
        public static final int ptr_spinner=0x7f040003;
        public static final int ptr_text=0x7f040005;
        public static final int ptr_textwrapper=0x7f040004;
    }
    public static final class styleable {
        public static final int[] AdsAttrs={
            0x7f010000, 0x7f010001, 0x7f010002
        };
        public static final int AdsAttrs_adSize=0;
        public static final int AdsAttrs_adSizes=1;
        public static final int AdsAttrs_adUnitId=2;
        public static final int[] MapAttrs={
            0x7f010003, 0x7f010004, 0x7f010005, 0x7f010006,
            0x7f010007, 0x7f010008, 0x7f010009, 0x7f01000a,
            0x7f01000b, 0x7f01000c, 0x7f01000d, 0x7f01000e,
            0x7f01000f, 0x7f010010
        };
        public static final int MapAttrs_cameraBearing=1;
        public static final int MapAttrs_cameraTargetLat=2;
        public static final int MapAttrs_cameraTargetLng=3;
        public static final int MapAttrs_cameraTilt=4;
        public static final int MapAttrs_cameraZoom=5;
        public static final int MapAttrs_mapType=0;
        public static final int MapAttrs_uiCompass=6;
        public static final int MapAttrs_uiRotateGestures=7;
        public static final int MapAttrs_uiScrollGestures=8;
        public static final int MapAttrs_uiTiltGestures=9;
        public static final int MapAttrs_uiZoomControls=10;
        public static final int MapAttrs_uiZoomGestures=11;
        public static final int MapAttrs_useViewLifecycle=12;
        public static final int MapAttrs_zOrderOnTop=13;
    }
}
