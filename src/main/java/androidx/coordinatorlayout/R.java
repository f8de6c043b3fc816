package androidx.coordinatorlayout;

public final class R {
    private R() {}

    public static final class attr {
        private attr() {}

        public static int keylines = 2130969153;
        public static int layout_anchor = 2130969164;
        public static int layout_anchorGravity = 2130969165;
        public static int layout_behavior = 2130969166;
        public static int layout_dodgeInsetEdges = 2130969215;
        public static int layout_insetEdge = 2130969225;
        public static int layout_keyline = 2130969226;
        public static int statusBarBackground = 2130969552;
        public static int coordinatorLayoutStyle = 2130968880;
    }

    public static final class id {
        private id() {}

        public static int bottom = 2131361910;
        public static int end = 2131362015;
        public static int left = 2131362145;
        public static int none = 2131362234;
        public static int right = 2131362276;
        public static int start = 2131362344;
        public static int top = 2131362397;
    }

    public static final class style {
        private style() {}

        public static int Widget_Support_CoordinatorLayout = 2131887214;
    }

    public static final class styleable {
        private styleable() {}

        public static int[] CoordinatorLayout = {2130969153, 2130969552};
        public static int CoordinatorLayout_Layout_android_layout_gravity = 0;
        public static int CoordinatorLayout_Layout_layout_anchor = 1;
        public static int CoordinatorLayout_Layout_layout_anchorGravity = 2;
        public static int CoordinatorLayout_Layout_layout_behavior = 3;
        public static int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 4;
        public static int CoordinatorLayout_Layout_layout_insetEdge = 5;
        public static int CoordinatorLayout_Layout_layout_keyline = 6;
        public static int CoordinatorLayout_keylines = 0;
        public static int CoordinatorLayout_statusBarBackground = 1;
        public static int[] CoordinatorLayout_Layout = {16842931, 2130969164, 2130969165, 2130969166, 2130969215, 2130969225, 2130969226};
    }
}
