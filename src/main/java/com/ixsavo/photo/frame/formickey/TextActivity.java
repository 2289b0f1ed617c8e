/*
 * Draws the typed line into a bitmap just big enough for it and hands it to
 * FrameActivity.addSticker before closing. An empty line shows a toast and keeps the screen open.
 */
package com.ixsavo.photo.frame.formickey;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.Toast;

import com.ixsavo.photo.frame.formickey.frame.FrameActivity;

/**
 * Takes a line of text and adds it to the editor's picture as a sticker.
 */
public class TextActivity extends Activity implements OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_text);
		findViewById(R.id.btn_done).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String text = ((EditText) findViewById(R.id.editText)).getText().toString();
		// An empty string measures 0 wide, and Bitmap.createBitmap throws for a width of 0. A line
		// of only spaces still passes this check.
		if (text.isEmpty()) {
			Toast.makeText(this, R.string.empty_text, Toast.LENGTH_SHORT).show();
			return;
		}
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.RED);
		paint.setTextSize(48);
		// The width is the measured advance rounded up. The height is descent minus ascent, and
		// ascent is negative. For example, an ascent of -45 and a descent of 12 give 57 rows.
		Bitmap bitmap = Bitmap.createBitmap((int) Math.ceil(paint.measureText(text)),
				(int) Math.ceil(paint.descent() - paint.ascent()), Bitmap.Config.ARGB_8888);
		// The baseline goes at -ascent, so the tallest glyphs start at row 0 instead of being cut
		// off above the bitmap.
		new Canvas(bitmap).drawText(text, 0, -paint.ascent(), paint);
		FrameActivity.addSticker(bitmap);
		finish();
	}
}
