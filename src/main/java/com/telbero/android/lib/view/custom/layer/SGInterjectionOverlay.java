/*
 * show puts the title, a blank line and the text into one centred text view and makes the frame
 * visible, so "Sale" and "Half price" read as Sale, an empty line, Half price; the frame's own
 * click listener hides it.
 */
package com.telbero.android.lib.view.custom.layer;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Overlay that shows a title and a text over the screen; a tap hides it.
 */
public class SGInterjectionOverlay extends FrameLayout {

	private final TextView textView;

	public SGInterjectionOverlay(Context context, AttributeSet attrs) {
		super(context, attrs);
		// ARGB 0x99000000 is black at alpha 0x99, 153 of 255, so the screen behind shows through
		// dimmed.
		setBackgroundColor(0x99000000);
		textView = new TextView(context);
		textView.setBackgroundColor(Color.WHITE);
		textView.setTextColor(Color.BLACK);
		textView.setPadding(40, 40, 40, 40);
		addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		setOnClickListener(view -> setVisibility(GONE));
	}

	public void show(String title, String text) {
		textView.setText(title + "\n\n" + text);
		setVisibility(VISIBLE);
	}
}
