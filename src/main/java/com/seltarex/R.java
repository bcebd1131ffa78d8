package com.seltarex;

public final class R {
    public static final class attr {
        public static final int autoload = 2130772003;
        public static final int color = 2130772005;
        public static final int drawable = 2130771998;
        public static final int font = 2130772006;
        public static final int relativePositionBottom = 2130772002;
        public static final int relativePositionLeft = 2130771999;
        public static final int relativePositionRight = 2130772001;
        public static final int relativePositionTop = 2130772000;
        public static final int seconds = 2130772004;
    }

    public static final class drawable {
        public static final int ic_action_search = 2130837556;
        public static final int ic_launcher = 2130837563;
    }

    public static final class styleable {
        public static final int ColoredButton_color = 0;
        public static final int DisabledCountdownButton_autoload = 0;
        public static final int DisabledCountdownButton_seconds = 1;
        public static final int FontButton_font = 0;
        public static final int FontTextView_font = 0;
        public static final int ImageLayout_drawable = 0;
        public static final int ImageLayout_relativePositionBottom = 4;
        public static final int ImageLayout_relativePositionLeft = 1;
        public static final int ImageLayout_relativePositionRight = 3;
        public static final int ImageLayout_relativePositionTop = 2;
        public static final int[] ImageLayout = new int[]{2130771998, 2130771999, 2130772000, 2130772001, 2130772002};
        public static final int[] ColoredButton = new int[]{2130772005};
        public static final int[] DisabledCountdownButton = new int[]{2130772003, 2130772004};
        public static final int[] FontButton = new int[]{2130772006};
        public static final int[] FontTextView = new int[]{2130772006};
    }
}
