package com.android.ykss.pay.sdk;

public final class R {
	private R() {
	}

	public static final class drawable {
		private drawable() {
		}

		public static final int yk_play_d_plugin_loding = 2131230999;
		public static final int yk_progressbar_bg = 2131231000;
		public static final int yk_toast_message_bg = 2131231001;
	}

	public static final class id {
		public static final int yk_download_plugin_note = 2131296820;
		public static final int yk_download_plugin_view = 2131296821;
		public static final int yk_tv_toast_hint = 2131296822;

		private id() {
		}
	}

	public static final class layout {
		private layout() {
		}

		public static final int ykss_message_item_toast = 2131493002;
		public static final int ykss_pay_activty = 2131493003;
	}

	public static final class string {
		private string() {
		}

		public static final int request_permissions_fail = 2131821104;
		public static final int system_download_component_disable = 2131821137;
		public static final int system_download_description = 2131821138;
		public static final int update_plugin_note = 2131821222;
		public static final int yk_download_plugin_call_play_note = 2131821227;
		public static final int yk_download_plugin_note = 2131821228;
	}

	public static final class style {
		private style() {
		}

		public static final int YKBaseActivityStyle = 2131886808;
	}

	public static final class xml {
		private xml() {
		}

		public static final int download_file_path = 2132017153;
		public static final int network_security_config = 2132017155;
	}

	public static final class color {
		private color() {
		}

		public static final int transparent = 2131100083;
		public static final int yk_color_black = 2131100124;
		public static final int yk_color_cc333333 = 2131100125;
		public static final int yk_gray_ee = 2131100126;
	}

	public static final class dimen {
		private dimen() {
		}

		public static final int text_size_13 = 2131165734;
		public static final int yk_im_20dp = 2131165777;
	}
}
