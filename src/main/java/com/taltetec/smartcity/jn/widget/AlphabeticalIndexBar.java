/*
 * A vertical A–Z index view. onDraw splits its height into 26 equal rows and draws one centred
 * letter per row, and onTouchEvent maps the touch y to the same row index. mChoose holds the
 * letter under the finger between events. The listener hears about each new letter on down and
 * move, then once more with isTouch false when the gesture ends.
 */
package com.taltetec.smartcity.jn.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.taltetec.smartcity.jn.R;

/**
 * desc：字母索引条（stand-in written from its caller: letters A-Z in a column; touching or sliding
 * over one reports it, and lifting the finger reports the last one with isTouch false）
 */
public class AlphabeticalIndexBar extends View {

    private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

    private OnTouchLetterChangeListenner mListenner;
    /**
     * -1 means no gesture is in progress; otherwise it is the index into LETTERS that was last
     * reported.
     */
    private int mChoose = -1;
    private Paint mPaint;

    public AlphabeticalIndexBar(Context context) {
        this(context, null);
    }

    public AlphabeticalIndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(getResources().getColor(R.color.widgets_index_bar_text));
        // 12sp converted to pixels for the current display density.
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float singleHeight = (float) getHeight() / LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            // The baseline sits a quarter row above each row's bottom. With a 520-pixel height
            // each row is 20 pixels, and 'A' is drawn at y = 15.
            canvas.drawText(LETTERS[i], getWidth() / 2f, singleHeight * (i + 1) - singleHeight / 4, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Row index from y: y = 130 on a 520-pixel view gives 130/520*26 = 6, the letter 'G'.
        // Clamping keeps a finger dragged above or below the view on the first or last letter.
        int position = (int) (event.getY() / getHeight() * LETTERS.length);
        if (position < 0) {
            position = 0;
        } else if (position >= LETTERS.length) {
            position = LETTERS.length - 1;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // 只在字母改变时回调
                if (position != mChoose) {
                    mChoose = position;
                    if (mListenner != null) {
                        mListenner.onTouchLetterChange(true, position, LETTERS[position]);
                    }
                }
                break;
            // Up, cancel and any other action end the gesture. The last letter is reported with
            // isTouch false, then mChoose resets so the next down reports a letter even if it is
            // the same one.
            default:
                if (mListenner != null && mChoose != -1) {
                    mListenner.onTouchLetterChange(false, mChoose, LETTERS[mChoose]);
                }
                mChoose = -1;
                break;
        }
        // Consumes every event so the view keeps receiving the move and up events of the gesture.
        return true;
    }

    public void setOnTouchLetterChangeListenner(OnTouchLetterChangeListenner listenner) {
        mListenner = listenner;
    }

    public interface OnTouchLetterChangeListenner {
        void onTouchLetterChange(boolean isTouch, int position, String letter);
    }
}
