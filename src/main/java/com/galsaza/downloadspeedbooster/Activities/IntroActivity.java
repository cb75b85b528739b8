/*
 * Full-screen intro screen that keeps the system bars hidden. onCreate sets full-screen window
 * flags and creates the Handler. onStart posts IntroRunnable through scheduleHide at once, and
 * releasing back or any volume key posts it again after 3000 ms. The OK text is handled by
 * CloseIntroListener. hideSystemUi applies the actual visibility flags.
 */
package com.galsaza.downloadspeedbooster.Activities;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.galsaza.downloadspeedbooster.R;

public class IntroActivity extends Activity {
	final static String logTag = IntroActivity.class.getSimpleName();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_DITHER,WindowManager.LayoutParams.FLAG_DITHER);
		getWindow().setFormat(PixelFormat.RGBA_8888);
		// Must be created here, because onStart calls scheduleHide, which uses mHandler, and
		// onCreate always runs before onStart.
		mHandler = new Handler();
		setContentView(R.layout.activity_intro);
		final TextView tv= (TextView) findViewById(R.id.tv_ok);
		tv.setOnClickListener(new CloseIntroListener(this));
	}
	private Handler mHandler;
	/**
	 * Created at construction, so the same Runnable instance can be removed and posted again.
	 */
	Runnable mHideRunnable = new IntroRunnable(this);
	@Override
	protected void onStart() {
		super.onStart();
		scheduleHide(0);
	}
	private void scheduleHide(long delay) {
		// Removing first keeps at most one pending hide, so repeated key releases restart the
		// delay instead of stacking posts; a delay of 0 posts immediately.
		mHandler.removeCallbacks(mHideRunnable);
		if (delay > 0) mHandler.postDelayed(mHideRunnable, delay);
		else mHandler.post(mHideRunnable);
	}

	final  void hideSystemUi() {
		final Window window = getWindow();
		if (null == window) { return; }
		final View rootView = window.getDecorView();
		if (null == rootView) { return; }

		// KitKat and later get sticky immersive mode with navigation and status bars hidden;
		// Honeycomb through Jelly Bean only get the layout-fullscreen flag, which changes layout
		// but hides no bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			rootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
					| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_FULLSCREEN);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			rootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		}
	}
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Each release of back, volume up, down or mute restarts the 3000 ms hide timer, and the
		// key is still passed on for its default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_MUTE) {
			scheduleHide(3000);
		}
		return super.onKeyUp(keyCode, event);
	}
}
