package com.dalrafen.album;

public final class R {

    public static final class attr {
    }

    public static final class dimen {
        public static final int image_thumbnail_size = 2131034112;
        public static final int image_thumbnail_spacing = 2131034113;
    }

    public static final class drawable {
        public static final int arrow_next_disenable = 2130837504;
        public static final int arrow_next_normal = 2130837505;
        public static final int arrow_prev_disenable = 2130837506;
        public static final int arrow_prev_normal = 2130837507;
        public static final int button_back = 2130837508;
        public static final int empty_photo = 2130837509;
        public static final int ic_launcher = 2130837510;
        public static final int minus_alt = 2130837511;
        public static final int plus_alt = 2130837512;
    }

    public static final class id {
        public static final int action_settings = 2131230726;
        public static final int page_text = 2131230723;
        public static final int photo = 2131230724;
        public static final int photo_wall = 2131230721;
        public static final int root_layout = 2131230720;
        public static final int view_pager = 2131230722;
        public static final int zoom_image_view = 2131230725;
    }

    public static final class layout {
        public static final int activity_main = 2130903040;
        public static final int image_details = 2130903041;
        public static final int main = 2130903042;
        public static final int photo_layout = 2130903043;
        public static final int zoom_image_layout = 2130903044;
    }

    public static final class menu {
        public static final int main = 2131165184;
    }

    public static final class string {
        public static final int action_settings = 2130968577;
        public static final int app_name = 2130968576;
        public static final int hello_world = 2130968578;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131099648;
        public static final int AppTheme = 2131099649;
    }
}
