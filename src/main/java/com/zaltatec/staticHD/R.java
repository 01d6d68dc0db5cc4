package com.zaltatec.staticHD;

public final class R {
    private R() {}

    public static final class array {
        public static int menu_items = 0x7f030000;

        private array() {}
    }

    public static final class color {
        public static int colorAccent = 0x7f06002d;
        public static int colorPrimary = 0x7f06002e;
        public static int colorPrimaryDark = 0x7f06002f;
        public static int ic_launcher_background = 0x7f060045;

        private color() {}
    }

    public static final class drawable {
        public static int button = 0x7f08005a;
        public static int hk_live = 0x7f080070;

        private drawable() {}
    }

    public static final class id {
        public static int ad_view_container = 0x7f09003a;
        public static int gl_surface_view = 0x7f09005f;
        public static int image_button = 0x7f090068;

        private id() {}
    }

    public static final class layout {
        public static int over_surface_btn = 0x7f0c0027;

        private layout() {}
    }

    public static final class mipmap {
        public static int ic_launcher = 0x7f0d0000;
        public static int ic_launcher_foreground = 0x7f0d0001;
        public static int ic_launcher_round = 0x7f0d0002;

        private mipmap() {}
    }

    public static final class raw {
        public static int bonus = 0x7f0e0000;
        public static int jaganath_fragment_shader_nrm = 0x7f0e0001;
        public static int jaganath_vertex_shader_nrm = 0x7f0e0002;
        public static int main = 0x7f0e0003;

        private raw() {}
    }

    public static final class string {
        public static int app_name = 0x7f0f001c;

        private string() {}
    }

    public static final class style {
        public static int AppTheme = 0x7f100005;

        private style() {}
    }

    public static final class xml {
        public static int bonus = 0x7f120000;
        public static int main = 0x7f120003;
        public static int wallpaper = 0x7f120004;

        private xml() {}
    }
}
