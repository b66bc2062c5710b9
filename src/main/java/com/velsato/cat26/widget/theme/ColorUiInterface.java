/*
 * Lets a view accept a Resources.Theme and expose itself as a View.
 */
package com.velsato.cat26.widget.theme;

import android.content.res.Resources;
import android.view.View;

public interface ColorUiInterface {

    void setTheme(Resources.Theme resId);

    View getView();
}
