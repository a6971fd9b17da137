package com.example.administrator.ui_lib;

public final class R {

    /**
     * 配置属性id
     */
    public static final class attr {
        public static final int ratioWidth = 0x7f0100d5;
        public static final int ratioHeigh = 0x7f0100d4;
        public static final int layoutManager = 0x7f0100d6;
        public static final int spanCount = 0x7f0100d7;
        public static final int reverseLayout = 0x7f0100d8;
        public static final int stackFromEnd = 0x7f0100d9;
        public static final int rememberLastInputPhoneNumber = 0x7f0100b7;
        public static final int btnTxt = 0x7f0100ac;
        public static final int btnEnableTxtColor = 0x7f0100ad;
        public static final int btnDisableEnableTxtColor = 0x7f0100ae;
        public static final int btnTxtSize = 0x7f0100af;
        public static final int pageIndexTxtColor = 0x7f0100b0;
        public static final int pageIndexTxt = 0x7f0100b1;
        public static final int passwordWidgetBg = 0x7f0100ba;
        public static final int passwordHint = 0x7f0100bb;
        public static final int passwordMaxLength = 0x7f0100bc;
        public static final int passwordMinLength = 0x7f0100bd;
        public static final int checkValidate = 0x7f0100be;
        public static final int progressIndeterminate = 0x7f0100c1;
        public static final int barColor = 0x7f0100c2;
        public static final int rimColor = 0x7f0100c3;
        public static final int rimWidth = 0x7f0100c4;
        public static final int spinSpeed = 0x7f0100c5;
        public static final int barSpinCycleTime = 0x7f0100c6;
        public static final int circleRadius = 0x7f0100c7;
        public static final int fillRadius = 0x7f0100c8;
        public static final int barWidth = 0x7f0100c9;
        public static final int linearProgress = 0x7f0100ca;

        public static final int inputPadding = 0x7f01016b;
        public static final int inputTextSize = 0x7f01016c;
        public static final int inputTextPadding = 0x7f01016d;
        public static final int inputTextColor = 0x7f01016e;
        public static final int inputHintColor = 0x7f01016f;
        public static final int inputHintText = 0x7f010170;
        public static final int btnCountColor = 0x7f010171;
        public static final int btnRequestColor = 0x7f010172;
        public static final int btnRequestText = 0x7f010173;
        public static final int btnBg = 0x7f010174;
    }

    /**
     * 样式属性索引
     */
    public static final class styleable {
        public static final int LoadingButton_btnDisableEnableTxtColor = 2;
        public static final int LoadingButton_btnEnableTxtColor = 1;
        public static final int LoadingButton_btnTxt = 0;
        public static final int LoadingButton_btnTxtSize = 3;
        public static final int LoadingButton_pageIndexTxt = 5;
        public static final int LoadingButton_pageIndexTxtColor = 4;
        public static final int MobileEditTextConfig_rememberLastInputPhoneNumber = 0;
        public static final int PasswordEditor_checkValidate = 4;
        public static final int PasswordEditor_passwordHint = 1;
        public static final int PasswordEditor_passwordMaxLength = 2;
        public static final int PasswordEditor_passwordMinLength = 3;
        public static final int PasswordEditor_passwordWidgetBg = 0;
        public static final int ProgressWheel_barColor = 1;
        public static final int ProgressWheel_barSpinCycleTime = 5;
        public static final int ProgressWheel_barWidth = 8;
        public static final int ProgressWheel_circleRadius = 6;
        public static final int ProgressWheel_fillRadius = 7;
        public static final int ProgressWheel_linearProgress = 9;
        public static final int ProgressWheel_progressIndeterminate = 0;
        public static final int ProgressWheel_rimColor = 2;
        public static final int ProgressWheel_rimWidth = 3;
        public static final int ProgressWheel_spinSpeed = 4;
        public static final int RatioImageView_ratioHeigh = 0;
        public static final int RatioImageView_ratioWidth = 1;
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_layoutManager = 1;
        public static final int RecyclerView_reverseLayout = 3;
        public static final int RecyclerView_spanCount = 2;
        public static final int RecyclerView_stackFromEnd = 4;
        public static final int VerifycationWidget_btnBg = 9;
        public static final int VerifycationWidget_btnCountColor = 6;
        public static final int VerifycationWidget_btnRequestColor = 7;
        public static final int VerifycationWidget_btnRequestText = 8;
        public static final int VerifycationWidget_inputHintColor = 4;
        public static final int VerifycationWidget_inputHintText = 5;
        public static final int VerifycationWidget_inputPadding = 0;
        public static final int VerifycationWidget_inputTextColor = 3;
        public static final int VerifycationWidget_inputTextPadding = 2;
        public static final int VerifycationWidget_inputTextSize = 1;
        public static final int[] LoadingButton = {
                0x7f0100ac, 0x7f0100ad, 0x7f0100ae, 0x7f0100af, 0x7f0100b0, 0x7f0100b1
        };
        public static final int[] MobileEditTextConfig = {
                0x7f0100b7
        };
        public static final int[] PasswordEditor = {
                0x7f0100ba, 0x7f0100bb, 0x7f0100bc, 0x7f0100bd, 0x7f0100be
        };
        public static final int[] ProgressWheel = {
                0x7f0100c1, 0x7f0100c2, 0x7f0100c3, 0x7f0100c4, 0x7f0100c5, 0x7f0100c6,
                0x7f0100c7, 0x7f0100c8, 0x7f0100c9, 0x7f0100ca
        };
        public static final int[] RatioImageView = {
                0x7f0100d4, 0x7f0100d5
        };
        public static final int[] RecyclerView = {
                0x010100c4, 0x7f0100d6, 0x7f0100d7, 0x7f0100d8, 0x7f0100d9
        };
        public static final int[] VerifycationWidget = {
                0x7f01016b, 0x7f01016c, 0x7f01016d, 0x7f01016e, 0x7f01016f, 0x7f010170,
                0x7f010171, 0x7f010172, 0x7f010173, 0x7f010174
        };
    }

    /**
     * 字符串id
     */
    public static final class string {
        public static final int hello_world = 0x7f05004c;
        public static final int action_settings = 0x7f050011;

        public static final int app_name = 0x7f050013;
        public static final int next = 0x7f050078;

        public static final int password_hint = 0x7f05007d;

        public static final int require_length_for_password = 0x7f0500a4;
        public static final int require_format_for_password = 0x7f0500a3;
        public static final int resend_verify = 0x7f0500a5;
        public static final int resend_verify_count = 0x7f0500a6;
        public static final int verify_code_hint = 0x7f050133;

    }

    /**
     * 整数值
     */
    public static final class integer {
        public static final int password_max_len = 0x7f090005;
        public static final int password_min_len = 0x7f090006;
        public static final int max_verify_code_len = 0x7f090004;

    }

    /**
     * 样式id
     */
    public static final class style {
        public static final int LoadingButtonStyle = 0x7f0700ca;
        public static final int LoadingButtonStyle_Container = 0x7f0700cb;
        public static final int LoadingButtonStyle_PageIndex = 0x7f0700cc;
        public static final int LoadingButtonStyle_ProgressBar = 0x7f0700cd;
        public static final int LoadingButtonStyle_Text = 0x7f0700ce;
        public static final int PasswordWidgetStyle = 0x7f0700d1;
        public static final int PasswordWidgetStyle_PasswordClear = 0x7f0700d2;
        public static final int PasswordWidgetStyle_PasswordEditor = 0x7f0700d3;
        public static final int PasswordWidgetStyle_PasswordMask = 0x7f0700d4;
        public static final int PasswordWidgetStyle_PasswordRaw = 0x7f0700d5;
        public static final int PasswordWidgetStyle_PasswordTip = 0x7f0700d6;
        public static final int PasswordWidgetStyle_PasswordTipFormat = 0x7f0700d7;
        public static final int PasswordWidgetStyle_PasswordTipLen = 0x7f0700d8;

        public static final int VerifycationStyle = 0x7f070161;
        public static final int VerifycationStyle_Container = 0x7f070163;
        public static final int VerifycationStyle_EditText = 0x7f070164;
        public static final int VerifycationStyle_Button = 0x7f070162;
    }

    /**
     * 菜单id
     */
    public static final class menu {
        public static final int menu_main = 0x7f0d0001;
    }

    /**
     * 布局id
     */
    public static final class layout {
        public static final int activity_main = 0x7f030023;
        public static final int sdk_loading_button = 0x7f030084;
        public static final int sdk_password_view = 0x7f030085;

        public static final int sdk_verification_code_view = 0x7f030087;
    }

    /**
     * 颜色值
     */
    public static final class color {
        public static final int transparent = 0x7f0b0092;
        public static final int loading_btn_active_color = 0x7f0b003d;
        public static final int loading_btn_deactive_color = 0x7f0b003e;
        public static final int loading_btn_disable_text_color = 0x7f0b003f;
        public static final int loading_btn_enable_text_color = 0x7f0b0040;
        public static final int password_bg_stroke_color = 0x7f0b004e;
        public static final int password_bg_solid_color = 0x7f0b004d;
        public static final int password_input_text_color = 0x7f0b004f;
        public static final int verification_count_color = 0x7f0b0094;
        public static final int verification_hint_color = 0x7f0b0095;
        public static final int verification_request_color = 0x7f0b0096;
        public static final int verification_btn_bg_color = 0x7f0b0093;
        public static final int verification_txt_color = 0x7f0b0098;
        public static final int verification_tip_color = 0x7f0b0097;
        public static final int verifycode_input_text_color = 0x7f0b009a;
        public static final int verifycode_hint_text_color = 0x7f0b0099;
    }

    /**
     * 维度值
     */
    public static final class dimen {
        public static final int activity_horizontal_margin = 0x7f060017;
        public static final int activity_vertical_margin = 0x7f060048;
        public static final int item_touch_helper_max_drag_scroll_per_frame = 0x7f06005e;
        public static final int verify_code_et_padding = 0x7f0600c2;
        public static final int session_item_height = 0x7f0600a1;

        public static final int loading_btn_width = 0x7f060063;
        public static final int loading_btn_height = 0x7f060060;
        public static final int loading_btn_pageindex_text_szie = 0x7f060061;
        public static final int loading_btn_test_size = 0x7f060062;
        public static final int loading_btn_drawable_padding = 0x7f06005f;

        public static final int password_view_height = 0x7f06007c;
        public static final int password_mask_height = 0x7f060077;
        public static final int password_mask_right_margin = 0x7f060079;
        public static final int password_mask_left_margin = 0x7f060078;
        public static final int password_clear_btn_height = 0x7f060072;
        public static final int password_clear_btn_width = 0x7f060075;
        public static final int password_mask_width = 0x7f06007a;
        public static final int password_clear_btn_left_margin = 0x7f060073;
        public static final int password_clear_btn_right_margin = 0x7f060074;
        public static final int password_input_icon_padding = 0x7f060076;
        public static final int password_tip_text_size = 0x7f06007b;

        public static final int btn_get_code_width = 0x7f060049;
        public static final int verfication_resend_btn_width = 0x7f0600c0;
        public static final int verfication_resend_txt_szie = 0x7f0600c1;
        public static final int verfication_input_txt_padding = 0x7f0600bd;
        public static final int verfication_input_txt_szie = 0x7f0600be;
        public static final int verfication_item_height = 0x7f0600bf;
    }

    /**
     * 可绘制资源id
     */
    public static final class drawable {
        public static final int ic_launcher = 0x7f020086;
        public static final int ic_progress_yellow = 0x7f020087;
        public static final int new_ic_edit_clear_ui_lib = 0x7f0200c8;
        public static final int new_progressbar_ui_lib = 0x7f0200c9;
        public static final int password_widget_bg = 0x7f0200cf;
        public static final int password_input_icon = 0x7f0200ca;
        public static final int password_tip_bg = 0x7f0200cd;
        public static final int password_tip_inactiview = 0x7f0200ce;
        public static final int password_tip_active = 0x7f0200cc;
        public static final int password_text_gray_green = 0x7f0200cb;
        public static final int btn_pw_show = 0x7f020066;
        public static final int btn_pw_hide = 0x7f020065;
        public static final int session_btn_get_code_bg_ui_lib = 0x7f0200fb;


        public static final int verification_code_widget_bg_normal = 0x7f020115;
        public static final int verification_code_widget_bg_press = 0x7f020116;
        public static final int verification_code_widget_bg_disable = 0x7f020114;
        public static final int sl_send_verification_code = 0x7f02010a;

        public static final int loading_btn_normal = 0x7f0200ae;
        public static final int loading_btn_press = 0x7f0200af;
        public static final int loading_btn_disable = 0x7f0200ad;
        public static final int loading_btn_selector = 0x7f0200b0;

    }

    /**
     * 控件id
     */
    public static final class id {
        public static final int action_settings = 0x7f0c0202;
        public static final int item_touch_helper_previous_elevation = 0x7f0c0006;

        public static final int layout = 0x7f0c01d2;
        public static final int page_index = 0x7f0c01d5;
        public static final int password_edit = 0x7f0c01d6;
        public static final int password_close = 0x7f0c01d7;
        public static final int password_mask = 0x7f0c01d8;
        public static final int length_require = 0x7f0c01d9;
        public static final int format_require = 0x7f0c01da;
        public static final int left_img = 0x7f0c01d4;

        public static final int bar = 0x7f0c01d3;

        public static final int text = 0x7f0c01c3;

        public static final int edit_container = 0x7f0c01de;
        public static final int verification_code = 0x7f0c01df;
        public static final int send_verification_code_button = 0x7f0c01e0;

        public static final int vv_loading_progress = 0x7f0c000e;
        public static final int vv_error_refresh = 0x7f0c000d;
    }
}
