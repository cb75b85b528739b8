// Stand-in for the floating-action-button library: a plain button usable from layouts.
package com.melnykov.fab;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * This is a plain Button, not the library's styled ImageButton.
 */
public class FloatingActionButton extends Button {
    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
