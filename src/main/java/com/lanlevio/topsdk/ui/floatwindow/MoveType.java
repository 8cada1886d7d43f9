/*
 * Integer codes for move modes; FloatWindowHelper builds its window with slide. Only fixed is
 * package-private.
 */
package com.lanlevio.topsdk.ui.floatwindow;

public class MoveType {
    static final int fixed = 0;
    public static final int inactive = 1;
    public static final int active = 2;
    public static final int slide = 3;
    public static final int back = 4;

}
