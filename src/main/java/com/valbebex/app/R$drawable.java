package com.valbebex.app;

public final class R$drawable {

    public static int drawableRes2131231447 = 2131231447;

    public static int drawableRes2131231076 = 2131231076;

    public static int drawableRes2131231446 = 2131231446;

    public static int drawableRes2131231449 = 2131231449;

    public static int drawableRes2131231448 = 2131231448;

    public static int drawableRes2131231080 = 2131231080;
}
