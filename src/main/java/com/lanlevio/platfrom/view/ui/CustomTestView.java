package com.lanlevio.platfrom.view.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

/**
 * The platform float button: its text on a dark round badge, so white text stays readable.
 */
public class CustomTestView extends TextView {

    public CustomTestView(Context context) {
        super(context);
        GradientDrawable badge = new GradientDrawable();
        // The oval fills the view's bounds, so only a square view gets a round badge.
        badge.setShape(GradientDrawable.OVAL);
        // Alpha CC is 204 of 255, about 80% opaque.
        badge.setColor(Color.parseColor("#CC1E88E5"));
        setBackground(badge);
    }
}
