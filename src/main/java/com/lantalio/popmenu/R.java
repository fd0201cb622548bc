package com.lantalio.popmenu;

public final class R {
    private R() {
    }

    public static final class color {
        public static final int ddd = 2131099798;
        public static final int white = 2131100169;

        private color() {
        }
    }

    public static final class dimen {
        public static final int hight = 2131165364;
        public static final int with = 2131165887;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int menu_select = 2131231362;
        public static final int menu_select_boottom = 2131231363;
        public static final int menu_select_down = 2131231364;
        public static final int menu_shape = 2131231365;
        public static final int menu_shape_edit_bg = 2131231366;
        public static final int menu_shape_select_bg = 2131231367;
        public static final int menu_text_shape_pressed = 2131231368;
        public static final int menu_tv_select = 2131231369;

        private drawable() {
        }
    }

    public static final class id {
        public static final int menu_first = 2131363399;
        public static final int menu_secend = 2131363400;
        public static final int menu_third = 2131363401;
        public static final int popwindow = 2131363576;
        public static final int rl_title = 2131363957;
        public static final int tv_desc = 2131364579;
        public static final int tv_negative = 2131364796;
        public static final int tv_positive = 2131364860;
        public static final int tv_title = 2131365068;

        private id() {
        }
    }

    public static final class layout {
        public static final int layout_dialog_easy = 2131559378;
        public static final int layout_pop_menu = 2131559426;

        private layout() {
        }
    }

    public static final class string {
        public static final int app_name = 2131886154;

        private string() {
        }
    }

    public static final class style {
        public static final int CustomDialog = 2131951873;

        private style() {
        }
    }
}
