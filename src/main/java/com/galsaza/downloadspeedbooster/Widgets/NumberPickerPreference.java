/*
 * A dialog preference that stores an integer from 1 to 100, chosen with a centered NumberPicker.
 * The picker is built with the dialog view and gets its range and the current value when bound.
 * Its value is written back only when the dialog closes positively and the change listener accepts
 * it.
 */
package com.galsaza.downloadspeedbooster.Widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.NumberPicker;

public class NumberPickerPreference extends DialogPreference {
    private NumberPicker picker;
    /**
     * In-memory copy of the stored int. Only setCurrentValue assigns it, and that method also
     * persists the value.
     */
    private int currentValue;

    public NumberPickerPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NumberPickerPreference(Context context, AttributeSet attrs,
                                  int defStyle) {
        super(context, attrs, defStyle);
    }

	@Override
    protected View onCreateDialogView() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        picker = new NumberPicker(getContext());
        picker.setLayoutParams(params);

        FrameLayout dialogView = new FrameLayout(getContext());
        dialogView.addView(picker);

        return dialogView;
    }

	@Override
    protected void onBindDialogView(View v) {
        super.onBindDialogView(v);
        // The range is applied on every bind, before the current value is set.
        picker.setMinValue(1);
        picker.setMaxValue(100);
        picker.setWrapSelectorWheel(true);
        picker.setValue(getCurrentValue());
    }

	@Override
    protected void onDialogClosed(boolean positiveResult) {
        if (positiveResult) {
            // clearFocus makes the picker take any number typed into its text field before
            // getValue reads it.
            picker.clearFocus();
            int newValue = picker.getValue();
            // If the listener rejects the value, both the field and the stored value stay
            // unchanged.
            if (callChangeListener(newValue)) {
                setCurrentValue(newValue);
            }
        }
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        // A default attribute that is not an integer resolves to 1.
        return a.getInt(index, 1);
    }

    @Override
    protected void onSetInitialValue(boolean restore, Object defaultValue) {
        // When restoring, the stored int is read with 1 as the fallback. Otherwise the XML default
        // is cast to Integer and persisted through setCurrentValue.
        setCurrentValue(restore ? getPersistedInt(1)
                : (Integer) defaultValue);
    }

    public void setCurrentValue(int newValue){
        currentValue = newValue;
        persistInt(currentValue);
    }

    public int getCurrentValue(){
        return currentValue;
    }
}
