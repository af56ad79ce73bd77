package com.norralix.cubeW;

public final class R {

    private R() {
    }

    public static final class drawable {
        public static int icon = 2130968582;
        public static int scramble = 2130968596;

        private drawable() {
        }
    }

    public static final class id {
        public static int linearLayout = 2131034163;

        private id() {
        }
    }

    public static final class layout {
        public static int main = 2131165187;

        private layout() {
        }
    }

    public static final class raw {
        public static int wear = 2131230720;

        private raw() {
        }
    }

    public static final class string {
        public static int app_name = 2131296257;
        public static int congratulations = 2131296265;

        private string() {
        }
    }

    public static final class style {
        public static int AppTheme = 2131361792;

        private style() {
        }
    }

    public static final class xml {
        public static int wearable_app_desc = 2131492864;

        private xml() {
        }
    }
}
