/*
 * Two integer codes, 0 and 1, named width and height.
 */
package com.lanlevio.topsdk.ui.floatwindow;

public class Screen {
    public static final int width = 0;
    public static final int height = 1;
}
