package com.galsaza.downloadspeedbooster.Widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.Preference;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galsaza.downloadspeedbooster.R;

/**
 * Integer preference on a SeekBar whose progress 0..max-min maps to values min..max.
 */
public class SeekBarPreference extends Preference implements SeekBar.OnSeekBarChangeListener {
	private static final String TAG = SeekBarPreference.class.getSimpleName();

	/**
	 * Local Variables (defined in XML)
	 */
	private int max = 100;
	private int min = 1;
	private int interval = 1; // step between allowed values, counted from 0
	private int value;
	private String unitsLeft = "";
	private String unitsRight = "";

	/**
	 * UI Components
	 */
	private SeekBar seekBar;
	private TextView valueView;
	private TextView unitsLeftView;
	private TextView rightSideView;
	private TextView leftSideView;
	private TextView unitsRightView;

	/**
	 * Helpers
	 */
	boolean fromUser = false;
	boolean hideValue = false;

	// Set this field if you want to show side labels and add them in the
	// layout/seek_bar_preference.xml file, including TextViews with ids
	// left_side and right_side, respectively
	public boolean showSideLabels = false;
	public String leftLabel;
	public String rightLabel;
	public String unitsSuffix = "";

	public SeekBarPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(attrs);
	}

	public SeekBarPreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		readAttributes(attrs);
	}

	private void readAttributes(AttributeSet attrs) {
		max = attrs.getAttributeIntValue("market://search?q=pub:Sample+Publisher", "max", 100);
		min = attrs.getAttributeIntValue("market://search?q=pub:Sample+Publisher", "min", 1);
		unitsLeft = getAttributeOrDefault(attrs, "market://search?q=pub:Sample+Publisher", "unitsLeft", "");
		String units = getAttributeOrDefault(attrs, "market://search?q=pub:Sample+Publisher", "unitsRight", getAttributeOrDefault(attrs, "market://search?q=pub:Sample+Publisher", "units", ""));
		unitsRight = units;
		try {
			// A non-numeric interval is ignored and keeps the step at 1.
			String newInterval = attrs.getAttributeValue("market://search?q=pub:Sample+Publisher", "interval");
			if (newInterval != null)
				interval = Integer.parseInt(newInterval);
		} catch (NumberFormatException e) {
		}
	}

	/**
	 * Inflates the SeekBar layout next to the summary view
	 */
	@Override
	protected View onCreateView(ViewGroup parent) {
		View view = super.onCreateView(parent);

		// The SeekBar layout is placed in the parent of the summary view
		View prefsView = view.findViewById(android.R.id.summary);

		if (prefsView != null) {
			// Get the layout that contains the title and summary views
			ViewParent prefParent = prefsView.getParent();
			if (prefParent instanceof ViewGroup) {
				// Get a LayoutInflater
				LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(
						Context.LAYOUT_INFLATER_SERVICE);

				// Get the SeekBar Layout and place it inside
				ViewGroup prefLinearLayout = (ViewGroup) prefParent;
				layoutInflater.inflate(R.layout.seek_bar_preference, prefLinearLayout);

				// Set up the SeekBar
				// We'll use this reference value when we respond to changes
				seekBar = (SeekBar) prefLinearLayout.findViewById(R.id.seekBar);
				seekBar.setMax(max - min);
				seekBar.setOnSeekBarChangeListener(this);

				// Set up the value display View
				// We'll use this reference value when we respond to changes
				valueView = (TextView) prefLinearLayout.findViewById(R.id.seekBarPrefValue);
				unitsRightView = (TextView) prefLinearLayout.findViewById(R.id.seekBarPrefUnitsRight);
				unitsLeftView = (TextView) prefLinearLayout.findViewById(R.id.seekBarPrefUnitsLeft);
				leftSideView = (TextView) prefLinearLayout.findViewById(R.id.left_side);
				rightSideView = (TextView) prefLinearLayout.findViewById(R.id.right_side);
			}
		}

		return view;
	}

	/**
	 * Updates the views to reflect any changes made through code
	 */
	@Override
	public void onBindView(View view) {
		super.onBindView(view);

		updateViews();
	}

	protected void updateViews() {
		// Set state based upon attributes
		if (this.valueView != null) {
			if (!hideValue) {
				valueView.setText(String.valueOf(value));
				valueView.setMinimumWidth(1);
			} else {
				valueView.setText("");
				valueView.setMinimumWidth(1);
			}
		}

		if (this.seekBar != null)
			seekBar.setProgress(value - min);

		if (this.unitsRightView != null)
			unitsRightView.setText(unitsRight+ " "+unitsSuffix);
		Log.d(TAG, "devtrace1 unitsRightView ="+unitsRightView.getText().toString());
		if (this.unitsLeftView != null)
			unitsLeftView.setText(unitsLeft);

		// The side labels are not null-checked here, so a layout without left_side and right_side
		// cannot turn them off.
		if (showSideLabels) {
			leftSideView.setVisibility(View.VISIBLE);
			rightSideView.setVisibility(View.VISIBLE);
		} else {
			leftSideView.setVisibility(View.GONE);
			rightSideView.setVisibility(View.GONE);
		}

		if (leftSideView != null && rightSideView != null) {
			leftSideView.setText(leftLabel);
			rightSideView.setText(rightLabel);
		}
	}

	/**
	 * Respond to moves made on the SeekBar Try to persist value
	 */
	@Override
	public void onProgressChanged(SeekBar seek, int newValue, boolean fromTouch) {
		fromUser = false;

		// Progress 0 becomes min; with min 1 and interval 5, progress 6 gives 7, which rounds to
		// 5.
		newValue = min + newValue;

		if (newValue > max)
			newValue = max;
		else if (newValue < min)
			newValue = min;
		else if (interval != 1 && newValue % interval != 0)
			newValue = Math.round(((float) newValue) / interval) * interval;

		// Change rejected, revert to the previous value
		if (!callChangeListener(newValue)) {
			// A rejected value resets the bar to the previous progress, so the display and the
			// stored value agree.
			seek.setProgress(value - min);
			return;
		}

		// Change accepted, commit the change
		value = newValue;
		persistInt(newValue);
	}

	/**
	 * Required by SeekBar.OnSeekBarChangeListener Not needed;
	 * onProgressChanged handles our reaction to user adjustments
	 */
	@Override
	public void onStartTrackingTouch(SeekBar seek) {
	}

	/**
	 * Fires the change listener with the current value once tracking stops
	 */
	@Override
	public void onStopTrackingTouch(SeekBar seek) {
		fromUser = true;

		// Fire the changeListener
		callChangeListener(value);
		notifyChanged();
	}

	/**
	 * Required by Preference Get the default value specified in XML
	 */
	@Override
	protected Object onGetDefaultValue(TypedArray a, int index) {
		return a.getInt(index, 3);
	}

	/**
	 * Required by Preference Called immediately before onBindView
	 * 
	 * @param restoreValue
	 *            Are we restoring old state, or using the default
	 * @param defaultValue
	 *            Passed by the system if present
	 */
	@Override
	protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
		// Get the persisted value if we need to
		if (restoreValue) {
			// With no stored value the current field is kept, which is 0 until set.
			value = getPersistedInt(value);
		}
		// Otherwise we use the passed in value, or 0 if it is not an Integer
		else {
			int temp = 0;
			try {
				temp = (Integer) defaultValue;
			} catch (Exception ex) {
			}
			// The default is written at once, so later restores find a stored value.
			persistInt(temp);
			value = temp;

		}
	}

	/**
	 * Attempts to get the specified string attribute, or the specified default
	 * if not found
	 * 
	 * @param attrs
	 * @param namespace
	 * @param name
	 * @param defaultValue
	 * @return attribute value or specified default
	 */
	private static String getAttributeOrDefault(AttributeSet attrs, String namespace, String name,
			String defaultValue) {
		String result = attrs.getAttributeValue(namespace, name);
		return result != null ? result : defaultValue;
	}

	/**
	 *	Call when we don't need to show the value
	 * @param unitsRight
	 */
	public void setUnitsRight(String unitsRight) {
		// Using the right-hand units hides the number from then on.
		hideValue = true;
		this.unitsRight = unitsRight;

	}
}
