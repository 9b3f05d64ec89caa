package com.obvifen.protocol_libs;

public final class R {
	private R() {}

    public static final class drawable {
		public static final int qd_common_back_bg = 0x7f060218;
		public static final int qd_common_protocol_agree_btn_bg = 0x7f060219;
		public static final int qd_common_protocol_cancel_btn_bg = 0x7f06021a;
		public static final int qd_common_protocol_dialog_l_bg = 0x7f06021b;
		public static final int qd_common_protocol_dialog_p_bg = 0x7f06021c;

		private drawable() {}
	}
	
	public static final class id {
		public static final int obvifen_common_protocol_agree_btn = 0x7f070385;
		public static final int obvifen_common_protocol_back_ly = 0x7f070386;
		public static final int obvifen_common_protocol_cancel_btn = 0x7f070387;
		public static final int obvifen_common_protocol_content_bar = 0x7f070388;
		public static final int obvifen_common_protocol_content_ly = 0x7f070389;
		public static final int obvifen_common_protocol_content_web = 0x7f07038a;

		private id() {}
	}
	
	public static final class layout {
		public static final int qd_common_protocol_dialog = 0x7f0900ed;

		private layout() {}
	}
}
