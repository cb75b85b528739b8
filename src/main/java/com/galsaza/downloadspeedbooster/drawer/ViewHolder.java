/*
 * Caches one drawer row's icon, title and container views between getChildView calls.
 */
package com.galsaza.downloadspeedbooster.drawer;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ViewHolder {

    ImageView icon;
    TextView name;
    RelativeLayout container;
}
