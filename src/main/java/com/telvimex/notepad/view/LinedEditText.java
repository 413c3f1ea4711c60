/*
 * Draws a ruled line under each text line of an editable text view, in the line color read from
 * SettingsManager on every draw, before the normal text drawing paints over the lines.
 */
package com.telvimex.notepad.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

import com.crashlytics.android.Crashlytics;
import com.telvimex.notepad.SettingsManager;
import com.telvimex.notepad.model.EditorSettings;

public class LinedEditText extends AppCompatEditText {

	public LinedEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		try {
			EditorSettings settings = SettingsManager.getSettings();
			
			// Draws enough lines to fill the view, or more when the text runs longer: a height of
			// 600 with a line height of 50 gives 12 lines even for 3 lines of text.
			int count = getHeight() / getLineHeight();
			if (getLineCount() > count) {
				count = getLineCount();
			}
			// set the rectangle to our first line
			Rect r = new Rect();
			Paint paint = new Paint();
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(settings.lineColor);
			paint.setStrokeWidth(3);
			// Lines start one pixel below the first line's baseline and step down by the line
			// height.
			int baseline = getLineBounds(0, r);
			for (int i = 0; i < count; i++) {
				canvas.drawLine(r.left, baseline + 1, r.right,
						baseline + 1, paint);
				baseline += getLineHeight();
			}

			super.onDraw(canvas);
		} catch (ArrayIndexOutOfBoundsException e) {
			e.printStackTrace();
			Crashlytics.logException(e);
		}
	}
}
