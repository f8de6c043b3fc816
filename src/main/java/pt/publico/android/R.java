package pt.publico.android;

public final class R {
    private R() {}

    public static final class color {
        private color() {}

        public static int background = 2131099682;
        public static int divider = 2131099798;
        public static int ic_launcher_background = 2131099827;
        public static int text = 2131100409;
        public static int white = 2131100417;
    }

    public static final class drawable {
        private drawable() {}

        public static int ic_news_widget_logo = 2131230945;
        public static int ic_news_widget_refresh = 2131230946;
        public static int ic_onesignal_large_icon_default = 2131230947;
        public static int ic_shortcut_search = 2131230949;
        public static int news_widget_divider = 2131230980;
        public static int node_modules_reactnavigation_elements_lib_module_assets_backicon = 2131230981;
        public static int node_modules_reactnavigation_elements_lib_module_assets_backiconmask = 2131230982;
        public static int node_modules_reactnavigation_elements_lib_module_assets_clearicon = 2131230983;
        public static int node_modules_reactnavigation_elements_lib_module_assets_closeicon = 2131230984;
        public static int node_modules_reactnavigation_elements_lib_module_assets_searchicon = 2131230985;
        public static int notification_icon = 2131230993;
        public static int src_assets_gif_new_01pessoas = 2131231009;
        public static int src_assets_gif_new_02jornal = 2131231010;
        public static int src_assets_gif_new_03caixas = 2131231011;
        public static int src_assets_gif_offline = 2131231012;
        public static int src_assets_images_alert = 2131231013;
        public static int src_assets_images_avancar = 2131231014;
        public static int src_assets_images_avancar_pressed = 2131231015;
        public static int src_assets_images_back = 2131231016;
        public static int src_assets_images_back_button = 2131231017;
        public static int src_assets_images_black_logo = 2131231018;
        public static int src_assets_images_black_para_mim = 2131231019;
        public static int src_assets_images_botao_back = 2131231020;
        public static int src_assets_images_botao_single_pag = 2131231021;
        public static int src_assets_images_botao_single_pag_pressed = 2131231022;
        public static int src_assets_images_botao_spread = 2131231023;
        public static int src_assets_images_botao_spread_pressed = 2131231024;
        public static int src_assets_images_bottom_card_icon_audio_fugas_baixo = 2131231025;
        public static int src_assets_images_bottom_card_icon_audio_impar_baixo = 2131231026;
        public static int src_assets_images_bottom_card_icon_audio_inimigo_publico_baixo = 2131231027;
        public static int src_assets_images_bottom_card_icon_audio_ipsilon_baixo = 2131231028;
        public static int src_assets_images_bottom_card_icon_audio_normal_baixo = 2131231029;
        public static int src_assets_images_bottom_card_icon_audio_normal_conteudo_patrocinado_baixo = 2131231030;
        public static int src_assets_images_bottom_card_icon_audio_p3_baixo = 2131231031;
        public static int src_assets_images_bottom_card_icon_fotogaleria_conteudo_patrocinado_baixo = 2131231032;
        public static int src_assets_images_bottom_card_icon_fotogaleria_fugas_baixo = 2131231033;
        public static int src_assets_images_bottom_card_icon_fotogaleria_impar_baixo = 2131231034;
        public static int src_assets_images_bottom_card_icon_fotogaleria_inimigo_publico_baixo = 2131231035;
        public static int src_assets_images_bottom_card_icon_fotogaleria_ipsilon_baixo = 2131231036;
        public static int src_assets_images_bottom_card_icon_fotogaleria_normal_baixo = 2131231037;
        public static int src_assets_images_bottom_card_icon_fotogaleria_p3_baixo = 2131231038;
        public static int src_assets_images_bottom_card_icon_infografia_fugas_baixo = 2131231039;
        public static int src_assets_images_bottom_card_icon_infografia_impar_baixo = 2131231040;
        public static int src_assets_images_bottom_card_icon_infografia_inimigo_publico_baixo = 2131231041;
        public static int src_assets_images_bottom_card_icon_infografia_ipsilon_baixo = 2131231042;
        public static int src_assets_images_bottom_card_icon_infografia_normal_baixo = 2131231043;
        public static int src_assets_images_bottom_card_icon_infografia_normal_conteudo_patrocinado_baixo = 2131231044;
        public static int src_assets_images_bottom_card_icon_infografia_p3_baixo = 2131231045;
        public static int src_assets_images_bottom_card_icon_video_fugas_baixo = 2131231046;
        public static int src_assets_images_bottom_card_icon_video_impar_baixo = 2131231047;
        public static int src_assets_images_bottom_card_icon_video_inimigo_publico_baixo = 2131231048;
        public static int src_assets_images_bottom_card_icon_video_ipsilon_baixo = 2131231049;
        public static int src_assets_images_bottom_card_icon_video_normal_baixo = 2131231050;
        public static int src_assets_images_bottom_card_icon_video_normal_conteudo_patrocinado_baixo = 2131231051;
        public static int src_assets_images_bottom_card_icon_video_p3_baixo = 2131231052;
        public static int src_assets_images_checked_red = 2131231053;
        public static int src_assets_images_checked_white = 2131231054;
        public static int src_assets_images_client_support = 2131231055;
        public static int src_assets_images_close_white = 2131231056;
        public static int src_assets_images_close_white_bg = 2131231057;
        public static int src_assets_images_commentsbaloon = 2131231058;
        public static int src_assets_images_commentshelp = 2131231059;
        public static int src_assets_images_criar_publico_pressed = 2131231060;
        public static int src_assets_images_criar_publico_unpressed = 2131231061;
        public static int src_assets_images_date_picker = 2131231062;
        public static int src_assets_images_download_pressed = 2131231063;
        public static int src_assets_images_download_unpressed = 2131231064;
        public static int src_assets_images_edicoes_diarias_ativo = 2131231065;
        public static int src_assets_images_edicoes_diarias_inativo = 2131231066;
        public static int src_assets_images_edicoes_guardadas_ativo = 2131231067;
        public static int src_assets_images_edicoes_guardadas_inativo = 2131231068;
        public static int src_assets_images_edition_selected = 2131231069;
        public static int src_assets_images_edition_unselected = 2131231070;
        public static int src_assets_images_entrar_sair = 2131231071;
        public static int src_assets_images_escolher_datas = 2131231072;
        public static int src_assets_images_experiente = 2131231073;
        public static int src_assets_images_frequently_asked_questions = 2131231074;
        public static int src_assets_images_fugas = 2131231075;
        public static int src_assets_images_guardar = 2131231076;
        public static int src_assets_images_guardar_active = 2131231077;
        public static int src_assets_images_guardar_pressed = 2131231078;
        public static int src_assets_images_headphones = 2131231079;
        public static int src_assets_images_headphones_grey = 2131231080;
        public static int src_assets_images_heart_empty_editions = 2131231081;
        public static int src_assets_images_help = 2131231082;
        public static int src_assets_images_hollow_notification = 2131231083;
        public static int src_assets_images_impar = 2131231084;
        public static int src_assets_images_iniciante = 2131231085;
        public static int src_assets_images_inimigo = 2131231086;
        public static int src_assets_images_ipsilon = 2131231087;
        public static int src_assets_images_left = 2131231088;
        public static int src_assets_images_limpar_datas = 2131231089;
        public static int src_assets_images_limpar_recentes_pressed = 2131231090;
        public static int src_assets_images_limpar_recentes_unpressed = 2131231091;
        public static int src_assets_images_login_publico_pressed = 2131231092;
        public static int src_assets_images_login_publico_unpressed = 2131231093;
        public static int src_assets_images_moderador = 2131231094;
        public static int src_assets_images_nao_seguir = 2131231095;
        public static int src_assets_images_nao_seguir_pressed = 2131231096;
        public static int src_assets_images_new_sliderthumb = 2131231097;
        public static int src_assets_images_newsletter_pressed = 2131231098;
        public static int src_assets_images_newsletter_unpressed = 2131231099;
        public static int src_assets_images_normal = 2131231100;
        public static int src_assets_images_normal_opinion = 2131231101;
        public static int src_assets_images_ouvir_todos = 2131231102;
        public static int src_assets_images_ouvir_todos_pressed = 2131231103;
        public static int src_assets_images_overlay_close = 2131231104;
        public static int src_assets_images_p = 2131231105;
        public static int src_assets_images_p3 = 2131231106;
        public static int src_assets_images_p_artigo_exclusivo = 2131231107;
        public static int src_assets_images_partilhar = 2131231108;
        public static int src_assets_images_partilhar_pressed = 2131231109;
        public static int src_assets_images_pause_black = 2131231110;
        public static int src_assets_images_pause_black_pressed = 2131231111;
        public static int src_assets_images_person_with_star = 2131231112;
        public static int src_assets_images_play_black = 2131231113;
        public static int src_assets_images_play_black_pressed = 2131231114;
        public static int src_assets_images_preferences = 2131231115;
        public static int src_assets_images_publico = 2131231116;
        public static int src_assets_images_read_pressed = 2131231117;
        public static int src_assets_images_read_unpressed = 2131231118;
        public static int src_assets_images_red_search = 2131231119;
        public static int src_assets_images_right = 2131231120;
        public static int src_assets_images_right_card_icon_audio_fugas = 2131231121;
        public static int src_assets_images_right_card_icon_audio_impar = 2131231122;
        public static int src_assets_images_right_card_icon_audio_inimigo_publico = 2131231123;
        public static int src_assets_images_right_card_icon_audio_ipsilon = 2131231124;
        public static int src_assets_images_right_card_icon_audio_normal = 2131231125;
        public static int src_assets_images_right_card_icon_audio_normal_conteudo_patrocinado = 2131231126;
        public static int src_assets_images_right_card_icon_audio_p3 = 2131231127;
        public static int src_assets_images_right_card_icon_fotogaleria_conteudo_patrocinado = 2131231128;
        public static int src_assets_images_right_card_icon_fotogaleria_fugas = 2131231129;
        public static int src_assets_images_right_card_icon_fotogaleria_impar = 2131231130;
        public static int src_assets_images_right_card_icon_fotogaleria_inimigo_publico = 2131231131;
        public static int src_assets_images_right_card_icon_fotogaleria_ipsilon = 2131231132;
        public static int src_assets_images_right_card_icon_fotogaleria_normal = 2131231133;
        public static int src_assets_images_right_card_icon_fotogaleria_p3 = 2131231134;
        public static int src_assets_images_right_card_icon_infografia_fugas = 2131231135;
        public static int src_assets_images_right_card_icon_infografia_impar = 2131231136;
        public static int src_assets_images_right_card_icon_infografia_inimigo_publico = 2131231137;
        public static int src_assets_images_right_card_icon_infografia_ipsilon = 2131231138;
        public static int src_assets_images_right_card_icon_infografia_normal = 2131231139;
        public static int src_assets_images_right_card_icon_infografia_normal_conteudo_patrocinado = 2131231140;
        public static int src_assets_images_right_card_icon_infografia_p3 = 2131231141;
        public static int src_assets_images_right_card_icon_video_fugas = 2131231142;
        public static int src_assets_images_right_card_icon_video_impar = 2131231143;
        public static int src_assets_images_right_card_icon_video_inimigo_publico = 2131231144;
        public static int src_assets_images_right_card_icon_video_ipsilon = 2131231145;
        public static int src_assets_images_right_card_icon_video_normal = 2131231146;
        public static int src_assets_images_right_card_icon_video_normal_conteudo_patrocinado = 2131231147;
        public static int src_assets_images_right_card_icon_video_p3 = 2131231148;
        public static int src_assets_images_save_heart_filled_pressed = 2131231149;
        public static int src_assets_images_save_heart_filled_unpressed = 2131231150;
        public static int src_assets_images_save_heart_outlined_pressed = 2131231151;
        public static int src_assets_images_save_heart_outlined_unpressed = 2131231152;
        public static int src_assets_images_saved_articles = 2131231153;
        public static int src_assets_images_seta_cinzenta = 2131231154;
        public static int src_assets_images_seta_row = 2131231155;
        public static int src_assets_images_share = 2131231156;
        public static int src_assets_images_splash_screen_logo = 2131231157;
        public static int src_assets_images_splash_screen_logo2 = 2131231158;
        public static int src_assets_images_talkbaloon = 2131231159;
        public static int src_assets_images_text = 2131231160;
        public static int src_assets_images_unlock = 2131231161;
        public static int src_assets_images_voltar = 2131231162;
        public static int src_assets_images_voltar_pressed = 2131231163;
        public static int src_assets_images_voltar_white = 2131231164;
        public static int src_assets_images_warning = 2131231165;
    }

    public static final class id {
        private id() {}

        public static int empty_view = 2131362014;
        public static int imgView = 2131362128;
        public static int item_container = 2131362137;
        public static int item_title = 2131362138;
        public static int list_view = 2131362154;
        public static int loading = 2131362155;
        public static int refresh_button = 2131362273;
    }

    public static final class integer {
        private integer() {}

        public static int react_native_dev_server_port = 2131427382;
    }

    public static final class layout {
        private layout() {}

        public static int app_loading = 2131558429;
        public static int news_widget = 2131558521;
        public static int news_widget_item = 2131558522;
    }

    public static final class mipmap {
        private mipmap() {}

        public static int ic_launcher = 2131623936;
        public static int ic_launcher_foreground = 2131623937;
        public static int ic_launcher_round = 2131623938;
    }

    public static final class string {
        private string() {}

        public static int app_name = 2131820574;
        public static int com_google_firebase_crashlytics_mapping_file_id = 2131820617;
        public static int default_web_client_id = 2131820642;
        public static int firebase_database_url = 2131820714;
        public static int gcm_defaultSenderId = 2131820715;
        public static int google_api_key = 2131820719;
        public static int google_app_id = 2131820720;
        public static int google_crash_reporting_api_key = 2131820721;
        public static int google_storage_bucket = 2131820722;
        public static int news_widget_desc = 2131820812;
        public static int news_widget_empty = 2131820813;
        public static int news_widget_refresh = 2131820814;
        public static int project_id = 2131820825;
    }

    public static final class style {
        private style() {}

        public static int AppTheme = 2131886090;
    }

    public static final class xml {
        private xml() {}

        public static int news_widget_info = 2132017155;
    }
}
