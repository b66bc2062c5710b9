/*
 * Callback asking for a list's next page; it receives a View.
 */
package com.velsato.cat26.widget.recycler;

import android.view.View;

public interface OnListLoadNextPageListener {
    void onLoadNextPage(View view);
}
