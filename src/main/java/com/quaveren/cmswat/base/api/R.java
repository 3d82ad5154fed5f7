package com.quaveren.cmswat.base.api;

public final class R {
    private R(){}


    public static final class layout{
        public static final int activity_update_dialog = 0x7f0a0020;

        public static final int base_layout_dialog_tips = 0x7f0a0023;

        private layout(){}
    }

    public static final class style{
        public static final int Loading__ = 0x7f0d00a5;
        private style(){}
    }

    public static final class drawable{
        public static final int base_share_bg = 0x7f070057;

        public static final int bg_regeng_btn = 0x7f07005e;

        public static final int bg_regeng_bg = 0x7f07005d;

        public static final int bg_regeng_text = 0x7f07005f;


        private drawable(){}
    }

    public static final class id{
        public static final int cancel = 0x7f08002b;

        public static final int button_ok = 0x7f08002a;

        public static final int title = 0x7f0800d9;

        public static final int text_info = 0x7f0800d6;

        public static final int confirm = 0x7f080036;

        public static final int content = 0x7f080038;

        private id(){}
    }

    public static final class string{
        public static final int API_UPDATE = 0x7f0c0005;

        public static final int ND_CANCEL = 0x7f0c0006;

        public static final int ND_OK = 0x7f0c0007;

        public static final int ND_RETRY = 0x7f0c0008;

        private string(){}
    }

}
