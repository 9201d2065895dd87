/*
 * An EditText for game text input that rewrites typed characters through an input filter and tells
 * the GL surface view how much of it the soft keyboard covers. The filter takes each non-empty
 * insertion, turns its first code point into hex, and lets StringUtils.changeEmojiCode supply a
 * replacement. setCocos2dxGLSurfaceView registers the layout listener, which reads the surface
 * view and casts the shared static context to Activity. The static isRunning flag switches that
 * listener on or off for every instance at once.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import java.nio.charset.Charset;

import org.cocos2dx.util.StringUtils;

public class Cocos2dxEditText extends EditText {
	// ===========================================================
	// Fields
	// ===========================================================
	private static Context sContext = null;
	/**
	 * Shared by every instance. setCocos2dxGLSurfaceView sets it to true, and while it is false
	 * the layout listener does nothing.
	 */
	public static boolean isRunning = true;

	private Cocos2dxGLSurfaceView mCocos2dxGLSurfaceView;
	private InputFilter filter = null;
	private ViewTreeObserver vto;
	private ViewTreeObserver.OnGlobalLayoutListener vtoListener = null;
	// ===========================================================
	// Constructors
	// ===========================================================

	public Cocos2dxEditText(final Context context) {
		super(context);
		// The field is static, so the filter and the layout listener use the context of the edit
		// text constructed most recently.
		sContext = context;
		init();
	}

	public Cocos2dxEditText(final Context context, final AttributeSet set) {
		super(context, set);
		sContext = context;
		init();
	}

	public Cocos2dxEditText(final Context context, final AttributeSet set, final int defStyle) {
		super(context, set, defStyle);
		sContext = context;
		init();
	}

	private void init(){
		filter = new InputFilter() {
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				// Returning null keeps the inserted text unchanged. Deletions arrive here with an
				// empty source.
				if (TextUtils.isEmpty(source)) {
					return null;
				}
				// getBytes uses the platform default charset, while convert decodes the bytes as
				// UTF-8.
				byte[] bytes=source.toString().getBytes();
				// Only the first code point is converted, so inserting "A" gives "41".
				String hexStr=convert(bytes);
				CharSequence result=StringUtils.changeEmojiCode(sContext,hexStr);
				// When changeEmojiCode returns null, the text as typed is kept.
				if(result!=null) source=result;

				return source;
			}
		};

		// This replaces any filters set from XML attributes, leaving this one as the only filter.
		this.setFilters( new InputFilter[]{filter});
	}

	/**
	 * Returns the lower-case hex of the first code point; for example, the bytes of "é" give "e9".
	 * Every code point is logged along the way. Any exception, such as codePointAt failing on an
	 * empty string, makes it return null.
	 */
	public static String convert(byte[] bytes){
		String hex_result=null;
		try {
			String str = new String(bytes, Charset.forName("UTF-8"));
			int[] result = StringUtils.toCodePointArray(str);
			for(int i=0;i<result.length;i++){
				hex_result = Integer.toHexString(result[i]);
				Log.e("convert",hex_result);
			}
			int codePoint = str.codePointAt(0);
			hex_result = Integer.toHexString(codePoint);
		} catch (Exception e) {
			e.printStackTrace();
			hex_result = null;
		}

		return hex_result;
	}

	// ===========================================================
	// Methods
	// ===========================================================

	public void setCocos2dxGLSurfaceView(final Cocos2dxGLSurfaceView pCocos2dxGLSurfaceView) {
		this.mCocos2dxGLSurfaceView = pCocos2dxGLSurfaceView;

		isRunning = true;

		vto = getViewTreeObserver();
				
		// Each edit text registers its listener once, on its first call. The listener uses the
		// surface view that was set last.
		if(vto != null && vtoListener == null) {
			vtoListener = new ViewTreeObserver.OnGlobalLayoutListener() {
				public void onGlobalLayout() {
					if(isRunning) {
						View view = ((Activity)sContext).getWindow().getDecorView();
						Rect outRect = new Rect();
						view.getWindowVisibleDisplayFrame(outRect);
						
						float viewHigh = view.getHeight();
						float surfaceHigh = mCocos2dxGLSurfaceView.getHeight();
						// This is the height of the surface that the visible window frame does not
						// reach. For example, with top 0, surface 1920 and bottom 1200, it is 720.
						float dValue = outRect.top + surfaceHigh - outRect.bottom;
						float adjustValue = dValue;
						// scale the covered height to the 960-unit design height
						adjustValue *= 960.0f / surfaceHigh;
						Log.e("input softkeyboard ", "adjustValue is " + adjustValue + " , view high is " + viewHigh);

						Resources resources = ((Activity)sContext).getResources();
						int resourceId = resources.getIdentifier("navigation_bar_height","dimen", "android");   
						int navigationBarheight = resources.getDimensionPixelSize(resourceId);

						// a gap equal to the navigation bar means no keyboard is shown
						if(navigationBarheight != (int)dValue)
							mCocos2dxGLSurfaceView.adjustSoftKeyboard(adjustValue);
						else
							mCocos2dxGLSurfaceView.adjustSoftKeyboard(0);
					}
				}
			};
			
			vto.addOnGlobalLayoutListener(vtoListener); 
		}		
	}		

	@Override
	public boolean onKeyDown(final int pKeyCode, final KeyEvent pKeyEvent) {
		// The superclass result is discarded and true is returned, so every key press counts as
		// handled here.
		super.onKeyDown(pKeyCode, pKeyEvent);
		if (pKeyCode == KeyEvent.KEYCODE_BACK) {
			// Back hands focus to the surface view, taking it away from this field.
			this.mCocos2dxGLSurfaceView.requestFocus();
		}

		return true;
	}

	/**
	 * The action is first set to GO and then replaced: type 1 sets SEND and any other type sets
	 * NONE. The other option flags are kept.
	 */
	public void setKeyboardReturnType(int pType) {
		int oldImeOptions = getImeOptions();
		int newImeOptions = oldImeOptions | EditorInfo.IME_ACTION_GO;
		setImeOptions(newImeOptions);

		// The action bits are cleared so the switch below replaces GO instead of OR'ing into it.
		oldImeOptions = getImeOptions() & ~EditorInfo.IME_MASK_ACTION;

		switch(pType){
			case 0:
				newImeOptions = oldImeOptions | EditorInfo.IME_ACTION_NONE;
				setImeOptions(newImeOptions);
				break;
			case 1:
				newImeOptions = oldImeOptions | EditorInfo.IME_ACTION_SEND;
				setImeOptions(newImeOptions);
				break;
			default:
				newImeOptions = oldImeOptions | EditorInfo.IME_ACTION_NONE;
				setImeOptions(newImeOptions);
		}
	}
}
