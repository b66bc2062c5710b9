/*
 * Holds one shared 4dp rounded-corner transformation with no border. It is built from the
 * application context, so the singleton keeps no activity alive.
 */
package com.velsato.cat26.util.glide;

import android.content.Context;

/**
 * Rounded corners (4dp).
 */
public class GlideRoundTransform extends GlideUtil.Round {
    private static GlideRoundTransform instance;

    private GlideRoundTransform(Context context) {
        super(context, 4, 0, 0);
    }

    public static synchronized GlideRoundTransform getInstance(Context context) {
        if (instance == null) instance = new GlideRoundTransform(context.getApplicationContext());
        return instance;
    }
}
