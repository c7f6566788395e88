/*
 * A CheckBox that sets its typeface from the fonts/peyda.ttf asset in both constructors, so
 * instances built in code and those inflated from XML both get it.
 */
package com.zenrovik.polo.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.CheckBox;

public class MyCheckBox extends CheckBox {

    public MyCheckBox(Context context) {
        super(context);
        setFont();
    }

    public MyCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFont();
    }

    private void setFont() {
        setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/peyda.ttf"));
    }
}
