/*
 * Builds an oval shape drawable in code and sets it as the background of every instance.
 */
package com.solrivio.geoworld.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * A round image button: its icon on a translucent dark disc.
 */
public class CircleButton extends ImageButton {

    public CircleButton(Context context) {
        this(context, null);
    }

    public CircleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        ShapeDrawable disc = new ShapeDrawable(new OvalShape());
        // Alpha 0x80 is 128 of 255, about half opaque. Because it is set after super, it replaces
        // any background given in XML.
        disc.getPaint().setColor(Color.argb(0x80, 0, 0, 0));
        setBackground(disc);
    }
}
