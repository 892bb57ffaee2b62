package com.game.gameplugin;

public final class R {
    private R() {}

    public static final class anim {
        private anim() {}

        public static final int activity_scale_enter = 2130771982;
        public static final int activity_scale_exit = 2130771983;
    }

    public static final class drawable {
        private drawable() {}

        public static final int ic_plugin_loading_bg = 2131231171;
        public static final int plugin_activity_loading = 2131231921;
    }

    public static final class style {
        private style() {}

        public static final int GamePluginTheme = 2131886346;
        public static final int GamePluginThemeDialog = 2131886347;
        public static final int XXAppTheme = 2131886868;
        public static final int scale_animation = 2131886920;
    }

    public static final class xml {
        private xml() {}

        public static final int file_paths = 2132017157;
    }

    public static final class string {
        private string() {}

        public static final int app_name = 2131820771;
        public static final int service_name_plugin_manager_service = 2131822100;
        public static final int stub_name_activity = 2131822137;
        public static final int stub_name_povider = 2131822138;
        public static final int stub_name_service = 2131822139;
    }
}
