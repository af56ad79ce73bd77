/*
 * Shows a 3 x 3 x 3 cube as an unfolded cross of 54 coloured cells in a 12 x 9 grid, turns a layer
 * for each long enough swipe that starts on a cell, and draws a minutes:seconds timer. Turns are
 * worked out in 3D on doubled sticker centres. The stickers and the timer state are read from the
 * "cube" preferences when the view is built and written back there by SaveSetting.
 */
package com.norralix.cubeW;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import java.util.Arrays;

public class ccube extends View {
    // Up, left, front, right, back, down: normal, right, down, column and row in the cross.
    private static final int[][] FACES = {
        {0, 1, 0, 1, 0, 0, 0, 0, 1, 1, 0},
        {-1, 0, 0, 0, 0, 1, 0, -1, 0, 0, 1},
        {0, 0, 1, 1, 0, 0, 0, -1, 0, 1, 1},
        {1, 0, 0, 0, 0, -1, 0, -1, 0, 2, 1},
        {0, 0, -1, -1, 0, 0, 0, -1, 0, 3, 1},
        {0, -1, 0, 1, 0, 0, 0, 0, -1, 1, 2}};
    static final String SOLVED = "000000000111111111222222222333333333444444444555555555";
    // Sticker i: face i / 9, row i / 3 % 3, column i % 3; its colour a digit.
    String stickers;
    boolean mTickerStopped;
    long stime;
    /**
     * While the timer runs, onDraw sets stime to now minus ctime, so ctime is the instant that
     * elapsed time counts from.
     */
    long ctime;
    float size;
    private float downX;
    private float downY;
    private final Paint paint = new Paint();
    private final Runnable mTicker = this::invalidate;

    public ccube(Context context) {
        super(context);
        var settings = context.getSharedPreferences("cube", Context.MODE_PRIVATE);
        this.stickers = settings.getString("stickers", SOLVED);
        this.mTickerStopped = settings.getBoolean("mTickerStopped", true);
        this.stime = settings.getLong("stime", 0);
        this.ctime = settings.getLong("ctime", 0);
    }

    public void SaveSetting() {
        getContext().getSharedPreferences("cube", Context.MODE_PRIVATE).edit().putString("stickers", this.stickers)
                .putBoolean("mTickerStopped", this.mTickerStopped).putLong("stime", this.stime).putLong("ctime", this.ctime).apply();
    }

    public void Scramble() {
        for (int n = 0; n < 30; n++) {
            turn((int) (Math.random() * 54), Math.random() < .5 ? 3 : 6, 1);
        }
        invalidate();
    }

    public void Restore() {
        this.stickers = SOLVED;
        invalidate();
    }

    // Turns sticker i's layer so it moves s times its face's right (k = 3) or down (k = 6).
    private void turn(int i, int k, int s) {
        int[] face = FACES[i / 9];
        // axis is normal x (s * direction), so a quarter turn about it carries the face's centre
        // towards the move; for the up face with k = 3 and s = 1 that is (0,1,0) x (1,0,0) =
        // (0,0,-1).
        int[] axis = rotate(face, new int[] {s * face[k], s * face[k + 1], s * face[k + 2]});
        // axis is a signed unit vector, so a is the index of its one nonzero coordinate: (0,0,-1)
        // gives |0 - 2| = 2.
        int a = Math.abs(axis[1] + 2 * axis[2]);
        char[] turned = this.stickers.toCharArray();
        for (int j = 0; j < 54; j++) {
            int[] to = rotate(axis, centre(j));
            for (int t = 0; t < 54; t++) {
                // Doubled centres along the axis are -3, -2, 0, 2 or 3, and dividing by 2 gives
                // layers -1, 0 and 1, so a face turns together with the edge stickers next to it.
                if (centre(j)[a] / 2 == centre(i)[a] / 2 && Arrays.equals(centre(t), to)) {
                    turned[t] = this.stickers.charAt(j);
                }
            }
        }
        this.stickers = new String(turned);
    }

    // Twice sticker i's centre.
    private static int[] centre(int i) {
        int[] face = FACES[i / 9];
        int[] c = new int[3];
        for (int a = 0; a < 3; a++) {
            c[a] = 3 * face[a] + (i % 3 - 1) * 2 * face[3 + a] + (i / 3 % 3 - 1) * 2 * face[6 + a];
        }
        return c;
    }

    // A quarter turn of v about the axis w.
    private static int[] rotate(int[] w, int[] v) {
        int[] r = new int[3];
        for (int a = 0; a < 3; a++) {
            // This is (w . v) w + w x v, a 90 degree counterclockwise turn about a unit axis w
            // along one coordinate, and it keeps coordinates integer.
            r[a] = w[a] * w[a] * v[a] + w[(a + 1) % 3] * v[(a + 2) % 3] - w[(a + 2) % 3] * v[(a + 1) % 3];
        }
        return r;
    }

    @Override // android.view.View
    public boolean onTouchEvent(MotionEvent event) {
        float dx = event.getX() - this.downX;
        float dy = event.getY() - this.downY;
        boolean across = Math.abs(dx) > Math.abs(dy);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.downX = event.getX();
            this.downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP && Math.hypot(dx, dy) >= this.size / 3) {
            for (int i = 0; i < 54; i++) {
                // The start cell is compared with each sticker's drawn cell; a start outside the
                // cross matches no sticker.
                if ((int) (this.downX / this.size) == FACES[i / 9][9] * 3 + i % 3
                        && (int) (this.downY / this.size) == FACES[i / 9][10] * 3 + i / 3 % 3) {
                    turn(i, across ? 3 : 6, (across ? dx : dy) > 0 ? 1 : -1);
                    invalidate();
                    // Each face must be one colour. A pattern is used rather than a comparison
                    // with SOLVED, because middle-slice turns move the face centres.
                    if (this.stickers.matches("((\\d)\\2{8}){6}")) {
                        Toast.makeText(getContext(), R.string.congratulations, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
        return true;
    }

    @Override // android.view.View
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Fits 12 x 9 square cells: a 1080 x 1920 view gives min(90, 213.3) = 90.
        this.size = Math.min(w / 12f, h / 9f);
    }

    @Override // android.view.View
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < 54; i++) {
            float x = (FACES[i / 9][9] * 3 + i % 3) * this.size;
            float y = (FACES[i / 9][10] * 3 + i / 3 % 3) * this.size;
            // Digit d gets hue d * 60, so the six digits get six different colours.
            this.paint.setColor(Color.HSVToColor(new float[] {(this.stickers.charAt(i) - '0') * 60, 1, 1}));
            canvas.drawRect(x + 1, y + 1, x + this.size - 1, y + this.size - 1, this.paint);
        }
        if (!this.mTickerStopped) {
            this.stime = System.currentTimeMillis() - this.ctime;
            // Cleared first so that redraws from other causes do not stack extra ticks.
            removeCallbacks(this.mTicker);
            postDelayed(this.mTicker, 1000);
        }
        this.paint.setColor(Color.WHITE);
        this.paint.setTextSize(this.size);
        canvas.drawText(String.format("%d:%02d", this.stime / 60000, this.stime / 1000 % 60), 0, this.size, this.paint);
    }

    @Override // android.view.View
    protected void onDetachedFromWindow() {
        // Leaves no tick posted once the view is off its window.
        removeCallbacks(this.mTicker);
        super.onDetachedFromWindow();
    }
}
