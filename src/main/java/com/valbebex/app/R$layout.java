package com.valbebex.app;

public final class R$layout {

    public static int layoutRes2131558655 = 2131558655;

    public static int layoutRes2131558659 = 2131558659;

    public static int layoutRes2131558683 = 2131558683;

    public static int layoutRes2131558642 = 2131558642;

    public static int layoutRes2131558435 = 2131558435;

    public static int layoutRes2131558676 = 2131558676;

    public static int layoutRes2131558687 = 2131558687;

    public static int layoutRes2131558688 = 2131558688;

    public static int layoutRes2131558697 = 2131558697;

    public static int layoutRes2131558431 = 2131558431;

    public static int layoutRes2131558434 = 2131558434;

    public static int layoutRes2131558684 = 2131558684;

    public static int layoutRes2131558641 = 2131558641;

    public static int layoutRes2131558428 = 2131558428;

    public static int layoutRes2131558430 = 2131558430;

    public static int layoutRes2131558675 = 2131558675;

    public static int layoutRes2131558656 = 2131558656;

    public static int layoutRes2131558677 = 2131558677;

    public static int layoutRes2131558679 = 2131558679;

    public static int layoutRes2131558685 = 2131558685;

    public static int layoutRes2131558681 = 2131558681;

    public static int layoutRes2131558637 = 2131558637;

    public static int layoutRes2131558640 = 2131558640;

    public static int layoutRes2131558674 = 2131558674;

    public static int layoutRes2131558657 = 2131558657;

    public static int layoutRes2131558680 = 2131558680;

    public static int layoutRes2131558433 = 2131558433;

    public static int layoutRes2131558432 = 2131558432;

    public static int layoutRes2131558638 = 2131558638;

    public static int layoutRes2131558429 = 2131558429;

    public static int layoutRes2131558643 = 2131558643;

    public static int layoutRes2131558658 = 2131558658;

    public static int layoutRes2131558682 = 2131558682;

    public static int layoutRes2131558639 = 2131558639;
}
