package com.bytedance.sdk.open.aweme.adapter.okhttp;

/**
 * The type R.
 */
public final class R {
    private R() {
    }

    /**
     * The type attr.
     */
    public static final class attr {

        /**
         * The constant left_bottom_radius.
         */
        public static final int left_bottom_radius = 2130969075;
        /**
         * The constant left_top_radius.
         */
        public static final int left_top_radius = 2130969076;
        /**
         * The constant radius.
         */
        public static final int radius = 2130969205;
        /**
         * The constant right_bottom_radius.
         */
        public static final int right_bottom_radius = 2130969216;
        /**
         * The constant right_top_radius.
         */
        public static final int right_top_radius = 2130969217;

        private attr() {
        }
    }

    /**
     * The type color.
     */
    public static final class color {

        /**
         * The constant aweme_loading_view_background.
         */
        public static final int aweme_loading_view_background = 2131099679;
        /**
         * The constant aweme_loading_view_text_color.
         */
        public static final int aweme_loading_view_text_color = 2131099680;
        /**
         * The constant aweme_network_error_button_color.
         */
        public static final int aweme_network_error_button_color = 2131099681;
        /**
         * The constant aweme_network_error_content_color.
         */
        public static final int aweme_network_error_content_color = 2131099682;
        /**
         * The constant aweme_network_error_dialog_bg.
         */
        public static final int aweme_network_error_dialog_bg = 2131099683;
        /**
         * The constant aweme_network_error_title_color.
         */
        public static final int aweme_network_error_title_color = 2131099684;
        /**
         * The constant aweme_open_loading_color1.
         */
        public static final int aweme_open_loading_color1 = 2131099685;
        /**
         * The constant aweme_open_loading_color2.
         */
        public static final int aweme_open_loading_color2 = 2131099686;
        /**
         * The constant open_platform_common_System_Primary.
         */
        public static final int open_platform_common_System_Primary = 2131099986;

        private color() {
        }
    }

    /**
     * The type dimen.
     */
    public static final class dimen {

        /**
         * The constant default_loading_side.
         */
        public static final int default_loading_side = 2131165320;

        private dimen() {
        }
    }

    /**
     * The type drawable.
     */
    public static final class drawable {

        /**
         * The constant aweme_open_common_retry_bg.
         */
        public static final int aweme_open_common_retry_bg = 2131230821;
        /**
         * The constant icon_web_authorize_titlebar_back.
         */
        public static final int icon_web_authorize_titlebar_back = 2131230884;
        /**
         * The constant openplatform_auth_backpress_icon.
         */
        public static final int openplatform_auth_backpress_icon = 2131230947;
        /**
         * The constant openplatform_open_custom_dialog_bg.
         */
        public static final int openplatform_open_custom_dialog_bg = 2131230948;
        /**
         * The constant selector_web_authorize_titlebar_back.
         */
        public static final int selector_web_authorize_titlebar_back = 2131230959;

        private drawable() {
        }
    }

    /**
     * The type id.
     */
    public static final class id {

        /**
         * The constant auth_title_tv.
         */
        public static final int auth_title_tv = 2131296334;
        /**
         * The constant auth_top_divider.
         */
        public static final int auth_top_divider = 2131296335;
        /**
         * The constant aweme_web_auth_content_webview.
         */
        public static final int aweme_web_auth_content_webview = 2131296342;
        /**
         * The constant cancel.
         */
        public static final int cancel = 2131296359;
        /**
         * The constant click_ll.
         */
        public static final int click_ll = 2131296375;
        /**
         * The constant confirm.
         */
        public static final int confirm = 2131296382;
        /**
         * The constant content_fl.
         */
        public static final int content_fl = 2131296390;
        /**
         * The constant content_tv.
         */
        public static final int content_tv = 2131296391;
        /**
         * The constant custom_dialog_fl.
         */
        public static final int custom_dialog_fl = 2131296421;
        /**
         * The constant double_loading_view.
         */
        public static final int double_loading_view = 2131296441;
        /**
         * The constant error_retry_click.
         */
        public static final int error_retry_click = 2131296456;
        /**
         * The constant error_tips.
         */
        public static final int error_tips = 2131296457;
        /**
         * The constant horizontal_divide.
         */
        public static final int horizontal_divide = 2131296482;
        /**
         * The constant open_header_view.
         */
        public static final int open_header_view = 2131296638;
        /**
         * The constant open_loading_group.
         */
        public static final int open_loading_group = 2131296639;
        /**
         * The constant open_rl_container.
         */
        public static final int open_rl_container = 2131296640;
        /**
         * The constant progressBarLayout.
         */
        public static final int progressBarLayout = 2131296660;
        /**
         * The constant statusbar_image_view_offset.
         */
        public static final int statusbar_image_view_offset = 2131296728;
        /**
         * The constant statusbar_status_bar_view.
         */
        public static final int statusbar_status_bar_view = 2131296729;
        /**
         * The constant tv_confirm.
         */
        public static final int tv_confirm = 2131296779;
        /**
         * The constant tv_content.
         */
        public static final int tv_content = 2131296780;
        /**
         * The constant tv_title.
         */
        public static final int tv_title = 2131296781;
        /**
         * The constant vertical_divide.
         */
        public static final int vertical_divide = 2131296810;

        private id() {
        }
    }

    /**
     * The type layout.
     */
    public static final class layout {

        /**
         * The constant aweme_open_loading_layout.
         */
        public static final int aweme_open_loading_layout = 2131492902;
        /**
         * The constant layout_aweme_open_common_error.
         */
        public static final int layout_aweme_open_common_error = 2131492929;
        /**
         * The constant layout_open_loading_view.
         */
        public static final int layout_open_loading_view = 2131492930;
        /**
         * The constant layout_open_network_error_dialog.
         */
        public static final int layout_open_network_error_dialog = 2131492931;
        /**
         * The constant layout_open_web_authorize.
         */
        public static final int layout_open_web_authorize = 2131492932;
        /**
         * The constant openplatform_open_custom_dialog.
         */
        public static final int openplatform_open_custom_dialog = 2131492977;

        private layout() {
        }
    }

    /**
     * The type string.
     */
    public static final class string {

        /**
         * The constant aweme_loading.
         */
        public static final int aweme_loading = 2131820580;
        /**
         * The constant aweme_open_auth_title.
         */
        public static final int aweme_open_auth_title = 2131820581;
        /**
         * The constant aweme_open_dialog_cancel.
         */
        public static final int aweme_open_dialog_cancel = 2131820582;
        /**
         * The constant aweme_open_dialog_confirm.
         */
        public static final int aweme_open_dialog_confirm = 2131820583;
        /**
         * The constant aweme_open_error_tips_cancel.
         */
        public static final int aweme_open_error_tips_cancel = 2131820584;
        /**
         * The constant aweme_open_network_error_confirm.
         */
        public static final int aweme_open_network_error_confirm = 2131820585;
        /**
         * The constant aweme_open_network_error_tips.
         */
        public static final int aweme_open_network_error_tips = 2131820586;
        /**
         * The constant aweme_open_network_error_title.
         */
        public static final int aweme_open_network_error_title = 2131820587;
        /**
         * The constant aweme_open_request_click_to_retry.
         */
        public static final int aweme_open_request_click_to_retry = 2131820588;
        /**
         * The constant aweme_open_request_error.
         */
        public static final int aweme_open_request_error = 2131820589;
        /**
         * The constant aweme_open_ssl_cancel.
         */
        public static final int aweme_open_ssl_cancel = 2131820590;
        /**
         * The constant aweme_open_ssl_continue.
         */
        public static final int aweme_open_ssl_continue = 2131820591;
        /**
         * The constant aweme_open_ssl_error.
         */
        public static final int aweme_open_ssl_error = 2131820592;
        /**
         * The constant aweme_open_ssl_expired.
         */
        public static final int aweme_open_ssl_expired = 2131820593;
        /**
         * The constant aweme_open_ssl_mismatched.
         */
        public static final int aweme_open_ssl_mismatched = 2131820594;
        /**
         * The constant aweme_open_ssl_notyetvalid.
         */
        public static final int aweme_open_ssl_notyetvalid = 2131820595;
        /**
         * The constant aweme_open_ssl_ok.
         */
        public static final int aweme_open_ssl_ok = 2131820596;
        /**
         * The constant aweme_open_ssl_untrusted.
         */
        public static final int aweme_open_ssl_untrusted = 2131820597;
        /**
         * The constant aweme_open_ssl_warning.
         */
        public static final int aweme_open_ssl_warning = 2131820598;
        /**
         * The constant aweme_open_web_auth_cancel.
         */
        public static final int aweme_open_web_auth_cancel = 2131820599;

        private string() {
        }
    }

    /**
     * The type style.
     */
    public static final class style {

        /**
         * The constant custom_dialog.
         */
        public static final int custom_dialog = 2131886812;

        private style() {
        }
    }

    /**
     * The type styleable.
     */
    public static final class styleable {

        /**
         * The constant RoundCornerImageView_left_bottom_radius.
         */
        public static final int RoundCornerImageView_left_bottom_radius = 0;
        /**
         * The constant RoundCornerImageView_left_top_radius.
         */
        public static final int RoundCornerImageView_left_top_radius = 1;
        /**
         * The constant RoundCornerImageView_radius.
         */
        public static final int RoundCornerImageView_radius = 2;
        /**
         * The constant RoundCornerImageView_right_bottom_radius.
         */
        public static final int RoundCornerImageView_right_bottom_radius = 3;
        /**
         * The constant RoundCornerImageView_right_top_radius.
         */
        public static final int RoundCornerImageView_right_top_radius = 4;
        /**
         * The constant RoundCornerImageView.
         */
        public static final int[] RoundCornerImageView = { 2130969075, 2130969076, 2130969205, 2130969216,
                2130969217 };

        private styleable() {
        }
    }
}
