/*
 * Tests the game screen as GameLauncher starts it: the engine layout's edit text and GL view,
 * back-key focus, and the plug-in lifecycle. It also covers the double-back exit, emoji filtering,
 * the keyboard shift given to the GL view and the re-hiding of system bars. engineLayout is the
 * shared way into the layout.
 */
package com.quabezo.ddz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;

import com.tiange.sr.gp.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.cocos2dx.app.CocosApplication;
import org.cocos2dx.lib.Cocos2dxEditText;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.plugin.PluginListener;
import org.cocos2dx.plugin.PluginWrapper;
import org.cocos2dx.util.ExitGameFunc;
import org.cocos2dx.util.SystemUI;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameScreenTest {
	/** A plug-in that writes down the activity events it gets. */
	static class Recorder implements PluginListener {
		final List<String> events = new ArrayList<String>();

		public void onResume() { events.add("resume"); }

		public void onPause() { events.add("pause"); }

		public void onDestroy() { events.add("destroy"); }

		public boolean onActivityResult(int requestCode, int resultCode, Intent data) { return true; }
	}

	/**
	 * Child 0 of the content view is the engine layout; the tests expect its child 0 to be the
	 * Cocos2dxEditText and child 1 the GL view.
	 */
	private static ViewGroup engineLayout(DDZAndroid activity) {
		return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	@Test
	public void launchShowsTheEngineScreenAndHandsOnTheLifecycle() {
		ActivityController<DDZAndroid> controller = GameLauncher.launch();
		ViewGroup layout = engineLayout(controller.get());
		Cocos2dxEditText editText = (Cocos2dxEditText) layout.getChildAt(0);
		assertSame(Cocos2dxGLSurfaceView.getInstance(), layout.getChildAt(1));
		assertSame(RuntimeEnvironment.getApplication(), CocosApplication.getInstance());

		// The edit text takes focus first, so the assertion shows that back moves focus to the GL
		// view.
		editText.requestFocus();
		editText.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(Cocos2dxGLSurfaceView.getInstance().hasFocus());

		// The listener is added after launch, so only the pause and resume below are recorded.
		Recorder plugin = new Recorder();
		PluginWrapper.addListener(plugin);
		controller.pause().resume();
		assertEquals(Arrays.asList("pause", "resume"), plugin.events);
	}

	@Test
	public void backTwiceWithinTwoSecondsExits() throws Exception {
		ActivityController<DDZAndroid> controller = GameLauncher.launch();
		Recorder plugin = new Recorder();
		PluginWrapper.addListener(plugin);

		ExitGameFunc.exitWarnByNormal();
		assertEquals(controller.get().getString(R.string.app_exit_if_once_more), ShadowToast.getTextOfLatestToast());
		// 2300 ms passes the two-second window, so the next press warns again instead of exiting.
		Thread.sleep(2300);
		ExitGameFunc.exitWarnByNormal();
		assertFalse(controller.get().isFinishing());

		// This is a second press within two seconds, so the activity finishes and the plug-in is
		// told destroy.
		ExitGameFunc.exitWarnByNormal();
		assertTrue(controller.get().isFinishing());
		assertEquals(Arrays.asList("destroy"), plugin.events);

		// Launched again in the same process, the game warns again.
		ShadowToast.reset();
		GameLauncher.launch();
		// If launch did not reset the press state, this press right after the exit would count as
		// the second one.
		ExitGameFunc.exitWarnByNormal();
		assertEquals(controller.get().getString(R.string.app_exit_if_once_more), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void typedEmojiIsDropped() {
		Cocos2dxEditText editText = (Cocos2dxEditText) engineLayout(GameLauncher.launch().get()).getChildAt(0);
		// U+1F600 is above 0xffff, so the filter returns "" and drops it.
		editText.getText().append("\uD83D\uDE00");
		assertEquals("", editText.getText().toString());
		editText.getText().append("a");
		assertEquals("a", editText.getText().toString());
	}

	@Test
	public void coveredHeightGoesToTheGlViewInDesignUnits() {
		// An activity made after an earlier one still gets its own keyboard handling.
		GameLauncher.launch();
		DDZAndroid activity = GameLauncher.launch().get();
		Cocos2dxGLSurfaceView glView = Cocos2dxGLSurfaceView.getInstance();
		Rect frame = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		// The framework's navigation bar height; a covered area of just this size must count as no
		// keyboard.
		int navigationBar = activity.getResources().getDimensionPixelSize(
				activity.getResources().getIdentifier("navigation_bar_height", "dimen", "android"));

		// Making the view 300 px taller than the visible frame means 300 px are covered; the
		// expected shift is 300 × 960 / height, e.g. 240 for a 1200 px view.
		glView.getLayoutParams().height = frame.bottom - frame.top + 300;
		glView.requestLayout();
		// Runs the layout queued on the main looper before the shift is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(300 * 960f / glView.getHeight(), glView.softKeyboardShift, 0.01f);

		// A covered area equal to the navigation bar gives a shift of exactly 0.
		glView.getLayoutParams().height = frame.bottom - frame.top + navigationBar;
		glView.requestLayout();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0f, glView.softKeyboardShift, 0f);

		Cocos2dxEditText editText = (Cocos2dxEditText) engineLayout(activity).getChildAt(0);
		editText.setKeyboardReturnType(1);
		assertEquals(EditorInfo.IME_ACTION_SEND, editText.getImeOptions());
		editText.setKeyboardReturnType(0);
		assertEquals(EditorInfo.IME_ACTION_NONE, editText.getImeOptions());
	}

	@Test
	public void systemBarsAreHiddenAgainWhenTheyComeBack() {
		View view = engineLayout(GameLauncher.launch().get());
		// Hiding first sets SystemUI.sView to this view, which the re-hide timer uses.
		SystemUI.hideSystemUIByView(view);
		SystemUI.setSystemUIListenerByView(view);
		int hidden = view.getSystemUiVisibility();
		assertTrue((hidden & View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) != 0);

		// Clearing every flag drops FULLSCREEN, as when the bars come back, so the listener posts
		// the re-hide.
		view.setSystemUiVisibility(0);
		view.dispatchSystemUiVisibilityChanged(0);
		// 3 s of looper time passes the 2000 ms HIDE_DELAY.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(hidden, view.getSystemUiVisibility());
	}
}
