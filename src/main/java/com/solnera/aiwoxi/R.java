package com.solnera.aiwoxi;

public final class R {

    private R() {
    }

    public static final class color {

        private color() {
        }

        public static final int bg_color_blue = 2131099681;
        public static final int bg_color_green = 2131099682;
        public static final int bg_color_near_list = 2131099683;
        public static final int bill_menu_bg = 2131099684;
        public static final int colorAccent = 2131099698;
        public static final int colorPrimary = 2131099699;
        public static final int colorPrimaryDark = 2131099700;
        public static final int item_shape_line = 2131099749;
        public static final int main_bg = 2131099750;
        public static final int main_tab_color = 2131099751;
        public static final int recharge_txt_color = 2131099848;
        public static final int room_type_txt_color = 2131099851;
        public static final int task_tab_txt_color = 2131099870;
        public static final int text_color_black = 2131099873;
        public static final int text_color_blue = 2131099874;
        public static final int text_color_gray = 2131099875;
        public static final int text_color_green = 2131099876;
        public static final int text_color_not = 2131099877;
        public static final int text_color_orange = 2131099878;
        public static final int text_color_red = 2131099879;
        public static final int text_color_task_tab = 2131099880;
        public static final int text_color_white = 2131099881;
        public static final int text_color_white_cc = 2131099882;
        public static final int text_color_white_ee = 2131099883;
        public static final int title_line = 2131099884;
        public static final int transparent = 2131099887;
    }

    public static final class dimen {

        private dimen() {
        }

        public static final int item_height = 2131165338;
        public static final int march_left = 2131165342;
        public static final int march_right = 2131165343;
        public static final int text_size_10 = 2131165601;
        public static final int text_size_11 = 2131165602;
        public static final int text_size_12 = 2131165603;
        public static final int text_size_14 = 2131165604;
        public static final int text_size_16 = 2131165605;
        public static final int text_size_18 = 2131165606;
        public static final int text_size_20 = 2131165607;
        public static final int text_size_22 = 2131165608;
        public static final int text_size_24 = 2131165609;
        public static final int title_height = 2131165610;
    }

    public static final class drawable {

        private drawable() {
        }

        public static final int bg_bill_menu = 2131230808;
        public static final int bg_near_list = 2131230809;
        public static final int bg_yuyue_blue = 2131230810;
        public static final int circle_shape_blue = 2131230820;
        public static final int circle_shape_greay = 2131230821;
        public static final int dialog_year_month_bg = 2131230827;
        public static final int ic_chevron_right_white_24 = 2131230829;
        public static final int ic_launcher_background = 2131230832;
        public static final int ic_launcher_foreground = 2131230833;
        public static final int icon_back_black = 2131230838;
        public static final int main_tab_1 = 2131230839;
        public static final int main_tab_2 = 2131230840;
        public static final int main_tab_3 = 2131230841;
        public static final int main_tab_4 = 2131230842;
        public static final int main_tab_5 = 2131230843;
        public static final int recharge_blue_bg = 2131230878;
        public static final int recharge_money_select_bg = 2131230879;
        public static final int recharge_white_bg = 2131230880;
        public static final int rectangle_shape_blue = 2131230881;
        public static final int rectangle_shape_index_bg_1 = 2131230882;
        public static final int rectangle_shape_index_bg_2 = 2131230883;
        public static final int rectangle_shape_index_bg_3 = 2131230884;
        public static final int rectangle_shape_index_bg_4 = 2131230885;
        public static final int rectangle_shape_white = 2131230886;
        public static final int relative_circle = 2131230887;
        public static final int relative_circle_click = 2131230888;
        public static final int relative_circle_white_solid = 2131230889;
        public static final int relative_gray_rectangle = 2131230890;
        public static final int relative_rectangle = 2131230891;
        public static final int relative_rectangle_solid = 2131230892;
        public static final int relative_white_rectangle = 2131230893;
        public static final int result_mode_select = 2131230894;
        public static final int rolling_loadings = 2131230895;
        public static final int room_type_bg = 2131230896;
        public static final int room_type_cfj = 2131230897;
        public static final int room_type_gtj = 2131230898;
        public static final int room_type_gtxxj = 2131230899;
        public static final int room_type_gtxyj = 2131230900;
        public static final int room_type_hgj = 2131230901;
        public static final int room_type_xhytj = 2131230902;
        public static final int room_type_xxj = 2131230903;
        public static final int room_type_xyj = 2131230904;
        public static final int room_type_xyy = 2131230905;
        public static final int shape_forget_code = 2131230926;
        public static final int shop_sayo_logo = 2131230927;
        public static final int task_tab_line = 2131230928;
    }

    public static final class id {

        private id() {
        }

        public static final int activity_about_app_beian = 2131296330;
        public static final int activity_about_app_update_cancel = 2131296331;
        public static final int activity_about_app_update_content = 2131296332;
        public static final int activity_about_app_update_layout = 2131296333;
        public static final int activity_about_app_update_progressbar = 2131296334;
        public static final int activity_about_app_update_sure = 2131296335;
        public static final int activity_about_code = 2131296336;
        public static final int activity_about_commpany = 2131296337;
        public static final int activity_about_logo = 2131296338;
        public static final int activity_about_new_version = 2131296339;
        public static final int activity_about_version_row = 2131296340;
        public static final int activity_about_xiyi = 2131296341;
        public static final int activity_about_yinsi = 2131296342;
        public static final int activity_apply_refund_order = 2131296343;
        public static final int activity_apply_refund_phone = 2131296344;
        public static final int activity_apply_refund_reason = 2131296345;
        public static final int activity_apply_refund_sure = 2131296346;
        public static final int activity_bill_recyclerView = 2131296347;
        public static final int activity_bill_refreshLayout = 2131296348;
        public static final int activity_bill_time = 2131296349;
        public static final int activity_bill_total = 2131296350;
        public static final int activity_bill_type = 2131296351;
        public static final int activity_index_tv = 2131296353;
        public static final int activity_integral_num = 2131296354;
        public static final int activity_refund_record_recyclerView = 2131296355;
        public static final int activity_refund_record_refreshLayout = 2131296356;
        public static final int activity_repair_order = 2131296357;
        public static final int activity_repair_order_scan = 2131296358;
        public static final int activity_repair_phone = 2131296359;
        public static final int activity_repair_reason = 2131296360;
        public static final int activity_repair_sure = 2131296361;
        public static final int activity_repair_type_A = 2131296362;
        public static final int activity_repair_type_B = 2131296363;
        public static final int activity_repair_type_C = 2131296364;
        public static final int activity_repair_type_D = 2131296365;
        public static final int activity_repair_type_E = 2131296366;
        public static final int activity_repair_type_F = 2131296367;
        public static final int content = 2131296434;
        public static final int five_customer_name = 2131296503;
        public static final int five_heard_image = 2131296504;
        public static final int five_heard_name = 2131296505;
        public static final int five_jifen = 2131296506;
        public static final int five_jifen_layout = 2131296507;
        public static final int five_money = 2131296508;
        public static final int five_money_layout = 2131296509;
        public static final int forget_code = 2131296517;
        public static final int forget_code_btn = 2131296518;
        public static final int forget_pass = 2131296519;
        public static final int forget_phone = 2131296520;
        public static final int forget_sure = 2131296521;
        public static final int forget_sure_pass = 2131296522;
        public static final int fragment_five_about = 2131296524;
        public static final int fragment_five_kefu_1 = 2131296525;
        public static final int fragment_five_kefu_2 = 2131296526;
        public static final int fragment_five_repair = 2131296527;
        public static final int fragment_five_report = 2131296528;
        public static final int fragment_four_no_data = 2131296529;
        public static final int fragment_four_recyclerView = 2131296530;
        public static final int fragment_four_refreshLayout = 2131296531;
        public static final int fragment_four_title = 2131296532;
        public static final int fragment_one_banner = 2131296533;
        public static final int fragment_one_control = 2131296534;
        public static final int fragment_one_drying = 2131296535;
        public static final int fragment_one_dwonlowd_faile = 2131296536;
        public static final int fragment_one_enter_mini_program = 2131296537;
        public static final int fragment_one_hair_dryer = 2131296538;
        public static final int fragment_one_hanging_ironing = 2131296539;
        public static final int fragment_one_washing_clothes = 2131296540;
        public static final int fragment_one_washing_shoes = 2131296541;
        public static final int fragment_three_complete = 2131296542;
        public static final int fragment_three_ing = 2131296543;
        public static final int fragment_three_recyclerView = 2131296544;
        public static final int fragment_three_refreshLayout = 2131296545;
        public static final int fragment_trhee_no_data = 2131296546;
        public static final int fragment_two_banner = 2131296547;
        public static final int fragment_two_eidt = 2131296548;
        public static final int fragment_two_no_data = 2131296549;
        public static final int fragment_two_recyclerView = 2131296550;
        public static final int fragment_two_refreshLayout = 2131296551;
        public static final int fragment_two_search = 2131296552;
        public static final int item_all_task_1 = 2131296587;
        public static final int item_all_task_code = 2131296588;
        public static final int item_all_task_create_time_2 = 2131296589;
        public static final int item_all_task_haoshi = 2131296590;
        public static final int item_all_task_line = 2131296591;
        public static final int item_all_task_money = 2131296592;
        public static final int item_all_task_reamin_time = 2131296593;
        public static final int item_all_task_refund_btn = 2131296594;
        public static final int item_all_task_refund_layout = 2131296595;
        public static final int item_all_task_refund_time_1 = 2131296596;
        public static final int item_all_task_task_code = 2131296597;
        public static final int item_all_task_type_img = 2131296598;
        public static final int item_bill_money = 2131296599;
        public static final int item_bill_name = 2131296600;
        public static final int item_bill_remain_money = 2131296601;
        public static final int item_bill_time = 2131296602;
        public static final int item_bill_type_iv = 2131296603;
        public static final int item_edt_code = 2131296604;
        public static final int item_fragment_four_1 = 2131296605;
        public static final int item_fragment_four_2 = 2131296606;
        public static final int item_fragment_four_3 = 2131296607;
        public static final int item_fragment_four_4 = 2131296608;
        public static final int item_fragment_four_5 = 2131296609;
        public static final int item_fragment_four_address = 2131296610;
        public static final int item_fragment_four_juli = 2131296611;
        public static final int item_fragment_four_layout = 2131296612;
        public static final int item_fragment_four_room = 2131296613;
        public static final int item_fragment_three_code = 2131296614;
        public static final int item_fragment_three_device_state = 2131296615;
        public static final int item_fragment_three_haoshi = 2131296616;
        public static final int item_fragment_three_iv_xiaofei = 2131296617;
        public static final int item_fragment_three_order_time = 2131296618;
        public static final int item_fragment_three_start = 2131296619;
        public static final int item_fragment_three_start_layout = 2131296620;
        public static final int item_fragment_three_surplus_time = 2131296621;
        public static final int item_fragment_three_task_code = 2131296622;
        public static final int item_fragment_three_xiaofei = 2131296623;
        public static final int item_fragment_two_address = 2131296624;
        public static final int item_fragment_two_code = 2131296625;
        public static final int item_fragment_two_device_state = 2131296626;
        public static final int item_fragment_two_order = 2131296627;
        public static final int item_fragment_two_time = 2131296628;
        public static final int item_refund_record_layout = 2131296629;
        public static final int item_refund_record_money = 2131296630;
        public static final int item_refund_record_order = 2131296631;
        public static final int item_refund_record_state = 2131296632;
        public static final int item_refund_record_time = 2131296633;
        public static final int item_result_code = 2131296634;
        public static final int item_result_icon = 2131296635;
        public static final int item_result_jifen = 2131296636;
        public static final int item_result_money = 2131296637;
        public static final int item_result_num = 2131296638;
        public static final int item_result_select = 2131296639;
        public static final int kaishi_1 = 2131296645;
        public static final int kaishi_2 = 2131296646;
        public static final int kaishi_3 = 2131296647;
        public static final int login_check_box = 2131296660;
        public static final int login_forget_pass = 2131296661;
        public static final int login_login = 2131296662;
        public static final int login_name = 2131296663;
        public static final int login_pass = 2131296664;
        public static final int login_privacy_policy = 2131296665;
        public static final int login_regist = 2131296666;
        public static final int login_user_agreement = 2131296667;
        public static final int main_layout_tab_1 = 2131296668;
        public static final int main_layout_tab_2 = 2131296669;
        public static final int main_layout_tab_3 = 2131296670;
        public static final int main_layout_tab_4 = 2131296671;
        public static final int main_layout_tab_5 = 2131296672;
        public static final int modify_login_pass_new_pass = 2131296699;
        public static final int modify_login_pass_new_pass_2 = 2131296700;
        public static final int modify_login_pass_old_pass = 2131296701;
        public static final int modify_login_pass_sure = 2131296702;
        public static final int modify_user_name = 2131296703;
        public static final int my_wallet_bill = 2131296735;
        public static final int my_wallet_modify_pass = 2131296736;
        public static final int my_wallet_money = 2131296737;
        public static final int my_wallet_recharge = 2131296738;
        public static final int my_wallet_refund = 2131296739;
        public static final int near_room_type_iv = 2131296745;
        public static final int near_room_type_layout = 2131296746;
        public static final int near_room_type_name = 2131296747;
        public static final int near_wash_room_recyclerView = 2131296748;
        public static final int near_wash_room_refreshLayout = 2131296749;
        public static final int near_wash_room_type_recyclerView = 2131296750;
        public static final int normal_cancel = 2131296758;
        public static final int normal_content = 2131296759;
        public static final int normal_sure = 2131296760;
        public static final int normal_title = 2131296761;
        public static final int person_iv_select_cancel = 2131296784;
        public static final int person_iv_select_layout = 2131296785;
        public static final int person_iv_select_paizhao = 2131296786;
        public static final int person_iv_select_tuku = 2131296787;
        public static final int personal_account_cancellation = 2131296788;
        public static final int personal_exit_login = 2131296789;
        public static final int personal_heard_iv = 2131296790;
        public static final int personal_pass = 2131296791;
        public static final int personal_phone = 2131296792;
        public static final int personal_user_name = 2131296793;
        public static final int privacy_cancle = 2131296797;
        public static final int privacy_policy = 2131296798;
        public static final int privacy_sure = 2131296799;
        public static final int privacy_user = 2131296800;
        public static final int rechange_pay_zhifubao = 2131296805;
        public static final int recharge_100 = 2131296806;
        public static final int recharge_100_je = 2131296807;
        public static final int recharge_100_jf = 2131296808;
        public static final int recharge_20 = 2131296809;
        public static final int recharge_200 = 2131296810;
        public static final int recharge_200_je = 2131296811;
        public static final int recharge_200_jf = 2131296812;
        public static final int recharge_20_je = 2131296813;
        public static final int recharge_20_jf = 2131296814;
        public static final int recharge_300 = 2131296815;
        public static final int recharge_300_je = 2131296816;
        public static final int recharge_300_jf = 2131296817;
        public static final int recharge_400 = 2131296818;
        public static final int recharge_400_je = 2131296819;
        public static final int recharge_400_jf = 2131296820;
        public static final int recharge_50 = 2131296821;
        public static final int recharge_50_je = 2131296822;
        public static final int recharge_50_jf = 2131296823;
        public static final int recharge_money = 2131296824;
        public static final int recharge_pay_weixin = 2131296825;
        public static final int recharge_sure = 2131296826;
        public static final int refund_record_detail_apply_time = 2131296828;
        public static final int refund_record_detail_do_state_fall = 2131296829;
        public static final int refund_record_detail_do_state_success = 2131296830;
        public static final int refund_record_detail_do_time = 2131296831;
        public static final int refund_record_detail_money = 2131296832;
        public static final int refund_record_detail_order = 2131296833;
        public static final int regist_code = 2131296834;
        public static final int regist_code_btn = 2131296835;
        public static final int regist_pass = 2131296836;
        public static final int regist_phone = 2131296837;
        public static final int regist_regist = 2131296838;
        public static final int regist_sure_pass = 2131296839;
        public static final int regist_user_xiyi_iv = 2131296840;
        public static final int regist_user_xiyi_txt = 2131296841;
        public static final int result2_code = 2131296842;
        public static final int result2_jifen = 2131296843;
        public static final int result2_money = 2131296844;
        public static final int result2_pay_jifen = 2131296845;
        public static final int result2_pay_jifen_tv = 2131296846;
        public static final int result2_pay_layout = 2131296847;
        public static final int result2_pay_layout_empty = 2131296848;
        public static final int result2_pay_layout_money = 2131296849;
        public static final int result2_pay_layout_order_no = 2131296850;
        public static final int result2_pay_layout_pass = 2131296851;
        public static final int result2_pay_layout_sure = 2131296852;
        public static final int result2_pay_weixin = 2131296853;
        public static final int result2_pay_yu_e = 2131296854;
        public static final int result2_pay_yue_tv = 2131296855;
        public static final int result2_pay_zhifubao = 2131296856;
        public static final int result2_select_mode = 2131296857;
        public static final int result2_sure = 2131296858;
        public static final int result3_ad = 2131296859;
        public static final int result3_address = 2131296860;
        public static final int result3_code = 2131296861;
        public static final int result3_describe = 2131296862;
        public static final int result3_order_no = 2131296863;
        public static final int result3_sure = 2131296864;
        public static final int result3_type = 2131296865;
        public static final int result_address = 2131296866;
        public static final int result_code = 2131296867;
        public static final int result_describe = 2131296868;
        public static final int result_next = 2131296869;
        public static final int result_recyclerView = 2131296870;
        public static final int result_xiyiye_layout = 2131296871;
        public static final int result_xiyiye_recyclerView = 2131296872;
        public static final int shezhi = 2131296922;
        public static final int shezhi_num = 2131296923;
        public static final int tingzhi_1 = 2131297002;
        public static final int tingzhi_2 = 2131297003;
        public static final int tingzhi_3 = 2131297004;
        public static final int tips_content = 2131297005;
        public static final int tips_sure = 2131297006;
        public static final int title_back = 2131297010;
        public static final int title_menu = 2131297011;
        public static final int title_name = 2131297012;
        public static final int web_title_name = 2131297042;
        public static final int web_view = 2131297043;
        public static final int web_web = 2131297044;
        public static final int year_month_dialog_cancel = 2131297053;
        public static final int year_month_dialog_month = 2131297054;
        public static final int year_month_dialog_sure = 2131297055;
        public static final int year_month_dialog_year = 2131297056;
    }

    public static final class layout {

        private layout() {
        }

        public static final int activity_about = 2131492892;
        public static final int activity_apply_refund = 2131492893;
        public static final int activity_bill = 2131492894;
        public static final int activity_forgetpassword = 2131492895;
        public static final int activity_index = 2131492896;
        public static final int activity_integral = 2131492897;
        public static final int activity_login = 2131492898;
        public static final int activity_main = 2131492899;
        public static final int activity_modify_login_pass = 2131492900;
        public static final int activity_modify_pay_password = 2131492901;
        public static final int activity_modify_user_name = 2131492902;
        public static final int activity_my_wallet = 2131492903;
        public static final int activity_near_wash_room = 2131492904;
        public static final int activity_personal = 2131492905;
        public static final int activity_recharge = 2131492906;
        public static final int activity_refund_record = 2131492907;
        public static final int activity_refund_record_detail = 2131492908;
        public static final int activity_regist = 2131492909;
        public static final int activity_repair = 2131492910;
        public static final int activity_result = 2131492911;
        public static final int activity_result2 = 2131492912;
        public static final int activity_result3 = 2131492913;
        public static final int activity_test = 2131492914;
        public static final int activity_web = 2131492915;
        public static final int dialog_nor = 2131492933;
        public static final int dialog_permission = 2131492934;
        public static final int dialog_privacy_policy = 2131492935;
        public static final int dialog_sloading = 2131492936;
        public static final int dialog_tips = 2131492937;
        public static final int dialog_year_month = 2131492938;
        public static final int fragment_five = 2131492939;
        public static final int fragment_four = 2131492940;
        public static final int fragment_one = 2131492941;
        public static final int fragment_three = 2131492942;
        public static final int fragment_two = 2131492943;
        public static final int item_all_task = 2131492944;
        public static final int item_bill = 2131492945;
        public static final int item_edt_device_layout = 2131492946;
        public static final int item_fragment_four = 2131492947;
        public static final int item_fragment_three = 2131492948;
        public static final int item_fragment_two = 2131492949;
        public static final int item_integral = 2131492950;
        public static final int item_near_room_type = 2131492951;
        public static final int item_refund_record = 2131492952;
        public static final int item_result = 2131492953;
        public static final int item_result_xyy = 2131492954;
        public static final int layout = 2131492955;
        public static final int pay_result = 2131493005;
        public static final int webview_activity = 2131493034;
    }

    public static final class mipmap {

        private mipmap() {
        }

        public static final int banner_blxx_icon = 2131558400;
        public static final int banner_blxy_icon = 2131558401;
        public static final int banner_cfj_icon = 2131558402;
        public static final int banner_gtj_icon = 2131558403;
        public static final int banner_gtxx_icon = 2131558404;
        public static final int banner_gtxy_icon = 2131558405;
        public static final int banner_hgj_icon = 2131558406;
        public static final int banner_xhyt_icon = 2131558407;
        public static final int banner_xyy_icon = 2131558408;
        public static final int button_menu_index2 = 2131558409;
        public static final int button_menu_me1 = 2131558410;
        public static final int button_menu_nearby1 = 2131558411;
        public static final int button_menu_nearby2 = 2131558412;
        public static final int button_menu_task1 = 2131558413;
        public static final int button_menu_task2 = 2131558414;
        public static final int button_menu_washing1 = 2131558415;
        public static final int button_menu_washing2 = 2131558416;
        public static final int check_icon = 2131558417;
        public static final int chui1 = 2131558418;
        public static final int chui2 = 2131558419;
        public static final int chui3 = 2131558420;
        public static final int chui4 = 2131558421;
        public static final int clock_small_icon = 2131558422;
        public static final int copy_icon = 2131558423;
        public static final int drying_bg = 2131558424;
        public static final int green_laundry_room_icon = 2131558425;
        public static final int green_money = 2131558426;
        public static final int green_time = 2131558427;
        public static final int grzx_bg = 2131558428;
        public static final int guide_pages1 = 2131558429;
        public static final int hair_dryer_bg = 2131558430;
        public static final int hanging_ironing_bg = 2131558431;
        public static final int hong1 = 2131558432;
        public static final int hong2 = 2131558433;
        public static final int hong3 = 2131558434;
        public static final int hong4 = 2131558435;
        public static final int hong5 = 2131558436;
        public static final int hot = 2131558437;
        public static final int huiyan_bg = 2131558438;
        public static final int hy_bg = 2131558439;
        public static final int hyzx_bg = 2131558440;
        public static final int ic_launcher = 2131558441;
        public static final int ic_launcher_round = 2131558442;
        public static final int icon_head_1 = 2131558443;
        public static final int icon_head_2 = 2131558444;
        public static final int icon_xiyiye = 2131558445;
        public static final int index_banner = 2131558446;
        public static final int index_banner1 = 2131558447;
        public static final int index_bg1 = 2131558448;
        public static final int index_bg2 = 2131558449;
        public static final int index_czsc_bg = 2131558450;
        public static final int index_down_faile = 2131558451;
        public static final int index_icon_1 = 2131558452;
        public static final int index_icon_2 = 2131558453;
        public static final int index_icon_3 = 2131558454;
        public static final int index_icon_4 = 2131558455;
        public static final int index_icon_5 = 2131558456;
        public static final int index_img1 = 2131558457;
        public static final int index_img2 = 2131558458;
        public static final int index_img3 = 2131558459;
        public static final int index_img4 = 2131558460;
        public static final int index_img5 = 2131558461;
        public static final int index_xdsb_bg = 2131558462;
        public static final int jifen_icon = 2131558463;
        public static final int load_1 = 2131558464;
        public static final int load_2 = 2131558465;
        public static final int load_3 = 2131558466;
        public static final int load_4 = 2131558467;
        public static final int load_5 = 2131558468;
        public static final int load_6 = 2131558469;
        public static final int load_7 = 2131558470;
        public static final int load_8 = 2131558471;
        public static final int lose_icon = 2131558472;
        public static final int me_about_icon = 2131558473;
        public static final int me_bg = 2131558474;
        public static final int me_gzbx_icon = 2131558475;
        public static final int me_jifen_icon = 2131558476;
        public static final int me_kefu_icon = 2131558477;
        public static final int me_menu_1 = 2131558478;
        public static final int me_menu_2 = 2131558479;
        public static final int me_menu_3 = 2131558480;
        public static final int me_menu_4 = 2131558481;
        public static final int me_renwu_cion = 2131558482;
        public static final int me_shangcheng_icon = 2131558483;
        public static final int me_sjbg_icon = 2131558484;
        public static final int me_wallet_icon = 2131558485;
        public static final int menu_bg1 = 2131558486;
        public static final int mode1 = 2131558487;
        public static final int mode_select_bg = 2131558488;
        public static final int moshi_bg = 2131558489;
        public static final int nav_blxxj_icon = 2131558490;
        public static final int nav_blxxj_icon2 = 2131558491;
        public static final int nav_cfj_icon = 2131558492;
        public static final int nav_cfj_icon2 = 2131558493;
        public static final int nav_gtj_icon = 2131558494;
        public static final int nav_gtj_icon2 = 2131558495;
        public static final int nav_gtxxj_icon = 2131558496;
        public static final int nav_gtxxj_icon2 = 2131558497;
        public static final int nav_gtxyj_icon = 2131558498;
        public static final int nav_gtxyj_icon2 = 2131558499;
        public static final int nav_hgj_icon = 2131558500;
        public static final int nav_hgj_icon2 = 2131558501;
        public static final int nav_index_icon1 = 2131558502;
        public static final int nav_index_icon2 = 2131558503;
        public static final int nav_me_icon1 = 2131558504;
        public static final int nav_me_icon2 = 2131558505;
        public static final int nav_small_icon = 2131558506;
        public static final int nav_task_icon1 = 2131558507;
        public static final int nav_wash_icon1 = 2131558508;
        public static final int nav_xhyt_icon = 2131558509;
        public static final int nav_xhyt_icon2 = 2131558510;
        public static final int nav_xyj_icon = 2131558511;
        public static final int nav_xyj_icon2 = 2131558512;
        public static final int nav_xyy_icon = 2131558513;
        public static final int nav_xyy_icon2 = 2131558514;
        public static final int nearby_description = 2131558515;
        public static final int nearby_distance = 2131558516;
        public static final int new_icon1 = 2131558517;
        public static final int new_icon2 = 2131558518;
        public static final int notice_icon = 2131558519;
        public static final int pay_icon1 = 2131558520;
        public static final int pay_icon3 = 2131558521;
        public static final int quan_icon = 2131558522;
        public static final int rectangle_icon = 2131558523;
        public static final int rectangle_icon_down = 2131558524;
        public static final int rectangle_icon_dwon = 2131558525;
        public static final int registered_logo = 2131558526;
        public static final int return_icon = 2131558527;
        public static final int roll_ba = 2131558528;
        public static final int scan_ewm_icon = 2131558529;
        public static final int succeed_icon = 2131558532;
        public static final int tang1 = 2131558533;
        public static final int tang2 = 2131558534;
        public static final int tang3 = 2131558535;
        public static final int tang4 = 2131558536;
        public static final int tuo1 = 2131558537;
        public static final int tuo2 = 2131558538;
        public static final int tuo3 = 2131558539;
        public static final int tuo4 = 2131558540;
        public static final int uncheck_icon = 2131558541;
        public static final int wallet_bg = 2131558542;
        public static final int wallet_chongzhi_icon = 2131558543;
        public static final int wallet_mima_icon = 2131558544;
        public static final int wallet_tuikuan_icon = 2131558545;
        public static final int wallet_zhangdan_icon = 2131558546;
        public static final int wash_bg = 2131558547;
        public static final int washing_bg = 2131558548;
        public static final int washing_clothes_bg = 2131558549;
        public static final int washing_edit_icon = 2131558550;
        public static final int washing_machine = 2131558551;
        public static final int washing_search_icon = 2131558552;
        public static final int washing_shoes_bg = 2131558553;
        public static final int weixin_icon = 2131558554;
        public static final int wish_small_icon = 2131558555;
        public static final int without_icon = 2131558556;
        public static final int xi1 = 2131558557;
        public static final int xi2 = 2131558558;
        public static final int xi3 = 2131558559;
        public static final int xi4 = 2131558560;
        public static final int xi5 = 2131558561;
        public static final int xi6 = 2131558562;
        public static final int yue_icon = 2131558563;
        public static final int yue_small_icon = 2131558564;
        public static final int zc_bg = 2131558565;
        public static final int zhifubao_icon = 2131558566;
        public static final int zhifubao_small_icon = 2131558567;
    }

    public static final class raw {

        private raw() {
        }

        public static final int guntong = 2131689472;
        public static final int mp3_start = 2131689473;
        public static final int yuyue = 2131689474;
    }

    public static final class string {

        private string() {
        }

        public static final int about_current_version = 2131755035;
        public static final int about_new_version = 2131755036;
        public static final int about_update_url_open_failed = 2131755037;
        public static final int about_update_url_unavailable = 2131755038;
        public static final int about_version_arrow = 2131755039;
        public static final int about_version_check_failed = 2131755040;
        public static final int about_version_is_latest = 2131755041;
        public static final int app_name = 2131755042;
        public static final int home_update_message = 2131755058;
        public static final int home_update_message_no_content = 2131755059;
        public static final int permission_action_cancel = 2131755123;
        public static final int permission_action_continue = 2131755124;
        public static final int permission_action_settings = 2131755125;
        public static final int permission_camera_avatar_message = 2131755126;
        public static final int permission_camera_denied = 2131755127;
        public static final int permission_camera_scan_message = 2131755128;
        public static final int permission_camera_settings_message = 2131755129;
        public static final int permission_camera_title = 2131755130;
        public static final int permission_location_denied = 2131755133;
        public static final int permission_location_message = 2131755134;
        public static final int permission_location_settings_message = 2131755135;
        public static final int permission_location_title = 2131755136;
        public static final int shop_enter_description = 2131755150;
        public static final int shop_logo_description = 2131755151;
        public static final int shop_subtitle = 2131755152;
        public static final int shop_title = 2131755153;
    }

    public static final class style {

        private style() {
        }

        public static final int AppTheme = 2131820552;
        public static final int NavPage = 2131820788;
        public static final int progress_sdialog = 2131821270;
    }

    public static final class xml {

        private xml() {
        }

        public static final int file_paths = 2131951616;
    }
}
