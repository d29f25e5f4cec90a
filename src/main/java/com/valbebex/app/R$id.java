package com.valbebex.app;

public final class R$id {

    public static int idRes2131362219 = 2131362219;

    public static int idRes2131362528 = 2131362528;

    public static int idRes2131362931 = 2131362931;

    public static int idRes2131362795 = 2131362795;

    public static int idRes2131362217 = 2131362217;

    public static int idRes2131362195 = 2131362195;

    public static int idRes2131362532 = 2131362532;

    public static int idRes2131362905 = 2131362905;

    public static int idRes2131363117 = 2131363117;

    public static int idRes2131362909 = 2131362909;

    public static int idRes2131363118 = 2131363118;

    public static int idRes2131362910 = 2131362910;

    public static int idRes2131362023 = 2131362023;

    public static int idRes2131362935 = 2131362935;

    public static int idRes2131363007 = 2131363007;

    public static int idRes2131362194 = 2131362194;

    public static int idRes2131363016 = 2131363016;

    public static int idRes2131362934 = 2131362934;

    public static int idRes2131362839 = 2131362839;

    public static int idRes2131362216 = 2131362216;

    public static int idRes2131363027 = 2131363027;

    public static int idRes2131361874 = 2131361874;

    public static int idRes2131363015 = 2131363015;

    public static int idRes2131361926 = 2131361926;

    public static int idRes2131362530 = 2131362530;

    public static int idRes2131362933 = 2131362933;

    public static int idRes2131363018 = 2131363018;

    public static int idRes2131362220 = 2131362220;

    public static int idRes2131362559 = 2131362559;

    public static int idRes2131362774 = 2131362774;

    public static int idRes2131363087 = 2131363087;

    public static int idRes2131362896 = 2131362896;

    public static int idRes2131362932 = 2131362932;

    public static int idRes2131362965 = 2131362965;

    public static int idRes2131363005 = 2131363005;

    public static int idRes2131362776 = 2131362776;

    public static int idRes2131363036 = 2131363036;

    public static int idRes2131362913 = 2131362913;

    public static int idRes2131362212 = 2131362212;

    public static int idRes2131362215 = 2131362215;

    public static int idRes2131362529 = 2131362529;

    public static int idRes2131362221 = 2131362221;

    public static int idRes2131363037 = 2131363037;

    public static int idRes2131363017 = 2131363017;

    public static int idRes2131362775 = 2131362775;

    public static int idRes2131362101 = 2131362101;

    public static int idRes2131362042 = 2131362042;

    public static int idRes2131362213 = 2131362213;

    public static int idRes2131363014 = 2131363014;

    public static int idRes2131363133 = 2131363133;

    public static int idRes2131361881 = 2131361881;

    public static int idRes2131362912 = 2131362912;

    public static int idRes2131362218 = 2131362218;

    public static int idRes2131362527 = 2131362527;

    public static int idRes2131362915 = 2131362915;

    public static int idRes2131362779 = 2131362779;

    public static int idRes2131362214 = 2131362214;

    public static int idRes2131363025 = 2131363025;
}
