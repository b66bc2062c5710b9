package com.velsato.cat26.util.glide;

import android.content.Context;
import android.graphics.Color;

/**
 * A circle with a thin white border.
 */
public class GlideCircleBorderform extends GlideUtil.Round {

    public GlideCircleBorderform(Context context) {
        super(context, -1, 2, Color.WHITE);
    }
}
