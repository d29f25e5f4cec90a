package com.valbebex.app;

public final class R$color {

    public static int colorRes2131100610 = 2131100610;

    public static int colorRes2131099799 = 2131099799;

    public static int colorRes2131100609 = 2131100609;

    public static int colorRes2131100594 = 2131100594;
}
