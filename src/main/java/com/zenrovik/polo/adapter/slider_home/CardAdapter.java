/*
 * Gives a card slider its card count, base elevation and each position's card view.
 */
package com.zenrovik.polo.adapter.slider_home;

import android.widget.FrameLayout;

public interface CardAdapter {

    int MAX_ELEVATION_FACTOR = 8;

    int getCount();
    float getBaseElevation();
    FrameLayout getCardViewAt(int position);
}
