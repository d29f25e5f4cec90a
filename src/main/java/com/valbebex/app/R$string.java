package com.valbebex.app;

public final class R$string {

    public static int stringRes2131951810 = 2131951810;

    public static int stringRes2131951922 = 2131951922;

    public static int stringRes2131951795 = 2131951795;

    public static int stringRes2131951778 = 2131951778;

    public static int stringRes2131951935 = 2131951935;

    public static int stringRes2131951744 = 2131951744;

    public static int stringRes2131951776 = 2131951776;

    public static int stringRes2131951794 = 2131951794;

    public static int stringRes2131951735 = 2131951735;

    public static int stringRes2131951743 = 2131951743;

    public static int stringRes2131951928 = 2131951928;

    public static int stringRes2131951813 = 2131951813;

    public static int stringRes2131951782 = 2131951782;

    public static int stringRes2131951789 = 2131951789;

    public static int stringRes2131951923 = 2131951923;

    public static int stringRes2131951916 = 2131951916;

    public static int stringRes2131951775 = 2131951775;

    public static int stringRes2131951749 = 2131951749;

    public static int stringRes2131951784 = 2131951784;

    public static int stringRes2131951739 = 2131951739;

    public static int stringRes2131951796 = 2131951796;

    public static int stringRes2131951919 = 2131951919;

    public static int stringRes2131951787 = 2131951787;
}
