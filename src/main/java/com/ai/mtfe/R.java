package com.ai.mtfe;

public final class R {
    private R() {
    }

    public static final class array {
        public static int com_google_android_gms_fonts_certs = 2130903040;
        public static int com_google_android_gms_fonts_certs_dev = 2130903041;
        public static int com_google_android_gms_fonts_certs_prod = 2130903042;

        private array() {
        }
    }

    public static final class color {
        public static int black = 2131099681;
        public static int purple_200 = 2131099735;
        public static int purple_500 = 2131099736;
        public static int purple_700 = 2131099737;
        public static int teal_200 = 2131099750;
        public static int teal_700 = 2131099751;
        public static int white = 2131099756;

        private color() {
        }
    }

    public static final class drawable {
        public static int baseline_compare_arrows_24 = 2131230800;
        public static int baseline_content_copy_24 = 2131230801;
        public static int baseline_gpp_good_24 = 2131230802;
        public static int baseline_history_24 = 2131230803;
        public static int baseline_insert_chart_24 = 2131230804;
        public static int baseline_menu_24 = 2131230805;
        public static int baseline_money_24 = 2131230806;
        public static int baseline_school_24 = 2131230807;
        public static int baseline_screen_rotation_alt_24 = 2131230808;
        public static int baseline_settings_overscan_24 = 2131230809;
        public static int baseline_support_agent_24 = 2131230810;
        public static int baseline_support_agent_white_24 = 2131230811;
        public static int baseline_sync_alt_24 = 2131230812;
        public static int baseline_verified_24 = 2131230813;
        public static int baseline_work_24 = 2131230814;
        public static int ic_launcher_background = 2131230850;
        public static int ic_launcher_foreground = 2131230851;
        public static int logo = 2131230852;
        public static int mtfe_l = 2131230853;

        private drawable() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131558400;
        public static int ic_launcher_foreground = 2131558401;
        public static int ic_launcher_round = 2131558402;

        private mipmap() {
        }
    }

    public static final class string {
        public static int account = 2131689499;
        public static int address = 2131689500;
        public static int agree = 2131689501;
        public static int ai_smart_transaction = 2131689502;
        public static int all_transaction = 2131689503;
        public static int amount = 2131689504;
        public static int app_name = 2131689506;
        public static int attention = 2131689508;
        public static int attention_four = 2131689509;
        public static int attention_one = 2131689510;
        public static int attention_three = 2131689511;
        public static int attention_two = 2131689512;
        public static int authoritative = 2131689513;
        public static int autonomous_transaction = 2131689514;
        public static int available_balance = 2131689515;
        public static int bank_account_number = 2131689516;
        public static int bank_branch = 2131689517;
        public static int bank_name = 2131689518;
        public static int banks = 2131689519;
        public static int beginner = 2131689520;
        public static int birth_day = 2131689521;
        public static int capital_flow = 2131689529;
        public static int capital_isolation_of_top = 2131689530;
        public static int captcha_input = 2131689531;
        public static int chart = 2131689532;
        public static int check_code = 2131689533;
        public static int city = 2131689534;
        public static int com_google_firebase_crashlytics_mapping_file_id = 2131689538;
        public static int commission_record = 2131689539;
        public static int complete = 2131689558;
        public static int confirm_transaction_message = 2131689559;
        public static int confirm_transfer = 2131689560;
        public static int content_beginner = 2131689561;
        public static int content_g_five = 2131689562;
        public static int content_g_four = 2131689563;
        public static int content_g_one = 2131689564;
        public static int content_g_three = 2131689565;
        public static int content_g_two = 2131689566;
        public static int continuee = 2131689567;
        public static int contract = 2131689568;
        public static int contract_account = 2131689569;
        public static int country = 2131689570;
        public static int create_pin = 2131689571;
        public static int customer = 2131689572;
        public static int default_notification_channel_id = 2131689574;
        public static int deposit = 2131689577;
        public static int email = 2131689580;
        public static int email_account = 2131689581;
        public static int facebook = 2131689583;
        public static int fees = 2131689585;
        public static int financial_security = 2131689586;
        public static int first_level = 2131689587;
        public static int forgot_password = 2131689588;
        public static int formal_experience = 2131689589;
        public static int free = 2131689590;
        public static int friends = 2131689591;
        public static int from = 2131689592;
        public static int full_name = 2131689593;
        public static int fund_security = 2131689594;
        public static int gcm_defaultSenderId = 2131689595;
        public static int gender = 2131689596;
        public static int get_verification_code = 2131689597;
        public static int google = 2131689598;
        public static int google_api_key = 2131689599;
        public static int google_app_id = 2131689600;
        public static int google_crash_reporting_api_key = 2131689601;
        public static int google_storage_bucket = 2131689602;
        public static int i_have_deposited = 2131689603;
        public static int id_card = 2131689604;
        public static int id_number = 2131689605;
        public static int information = 2131689608;
        public static int integrity_first = 2131689609;
        public static int invitation_code = 2131689610;
        public static int invite = 2131689611;
        public static int invite_friends = 2131689612;
        public static int login = 2131689622;
        public static int login_mtfe = 2131689623;
        public static int logout = 2131689624;
        public static int maximum = 2131689625;
        public static int membership_list = 2131689626;
        public static int mode = 2131689627;
        public static int my_commission = 2131689628;
        public static int my_refunds = 2131689629;
        public static int my_sharing = 2131689630;
        public static int net_account_value = 2131689632;
        public static int news = 2131689633;
        public static int next_step = 2131689634;
        public static int notification_permission_description = 2131689636;
        public static int notification_permission_settings = 2131689637;
        public static int notification_permission_title = 2131689638;
        public static int ok = 2131689640;
        public static int or = 2131689642;
        public static int password = 2131689643;
        public static int passwords_do_not_match = 2131689644;
        public static int personal = 2131689645;
        public static int personal_settings = 2131689646;
        public static int phone_login = 2131689647;
        public static int phone_number = 2131689648;
        public static int please_enter_amount = 2131689649;
        public static int please_enter_new_password = 2131689650;
        public static int please_enter_new_password_again = 2131689651;
        public static int position = 2131689652;
        public static int privacy_policy = 2131689653;
        public static int profile = 2131689654;
        public static int profit = 2131689655;
        public static int project_id = 2131689656;
        public static int promote_code = 2131689657;
        public static int quantity = 2131689658;
        public static int recharge = 2131689661;
        public static int recharge_message = 2131689662;
        public static int recommended_information = 2131689663;
        public static int record = 2131689664;
        public static int refunds = 2131689665;
        public static int register = 2131689666;
        public static int register_mtfe = 2131689667;
        public static int remember_password = 2131689668;
        public static int request_notification_permission = 2131689669;
        public static int reset_password = 2131689670;
        public static int second_level = 2131689672;
        public static int security_authentication = 2131689673;
        public static int send_code = 2131689675;
        public static int service = 2131689676;
        public static int service_charge = 2131689677;
        public static int set_pin_message = 2131689678;
        public static int seven_by_tf_full = 2131689679;
        public static int status = 2131689680;
        public static int submit = 2131689682;
        public static int supervision = 2131689683;
        public static int supply = 2131689684;
        public static int support = 2131689685;
        public static int teaching = 2131689688;
        public static int third_level = 2131689690;
        public static int this_address_accepts = 2131689691;
        public static int time = 2131689692;
        public static int title_beginner = 2131689693;
        public static int title_g_five = 2131689694;
        public static int title_g_four = 2131689695;
        public static int title_g_one = 2131689696;
        public static int title_g_three = 2131689697;
        public static int title_g_two = 2131689698;
        public static int to = 2131689699;
        public static int trade = 2131689700;
        public static int trade_with_confidence = 2131689701;
        public static int trade_with_demo_account = 2131689702;
        public static int transaction = 2131689703;
        public static int transaction_mode = 2131689704;
        public static int transfer = 2131689705;
        public static int transfer_to_wallet_balance = 2131689706;
        public static int transferable_commission = 2131689707;
        public static int transferable_refunds = 2131689708;
        public static int type = 2131689709;
        public static int update_details = 2131689710;
        public static int verification_code = 2131689711;
        public static int welcome_to = 2131689712;
        public static int withdraw = 2131689713;
        public static int withdrawal = 2131689714;

        private string() {
        }
    }

    public static final class style {
        public static int Theme_MTFE = 2131755277;

        private style() {
        }
    }

    public static final class xml {
        public static int backup_rules = 2131886080;
        public static int data_extraction_rules = 2131886081;
        public static int locales_config = 2131886082;
        public static int path_provider = 2131886083;

        private xml() {
        }
    }
}
