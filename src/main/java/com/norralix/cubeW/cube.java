/*
 * Shows a ccube view inside the main layout as a full-screen activity and opens the options menu
 * on a long press anywhere on the screen. Menu choices confirm before calling Scramble or Restore
 * on the view, flip its mTickerStopped flag, or finish the activity. The view's SaveSetting runs
 * on both pause and destroy. Menu item ids 0 to 3 set when the menu is built must match the switch
 * in onOptionsItemSelected and the findItem(2) lookup in onPrepareOptionsMenu.
 */
package com.norralix.cubeW;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

public class cube extends Activity {
    private GestureDetector mGestureDetector;
    private ccube mcube;

    @Override // android.app.Activity
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        // Immersive mode is applied only on API 30 and later; older devices keep their system bars
        // visible.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Window window = getWindow();
            View decorView = window.getDecorView();
            WindowCompat.setDecorFitsSystemWindows(window, false);
            WindowInsetsControllerCompat windowInsetsController = new WindowInsetsControllerCompat(window, decorView);
            windowInsetsController.hide(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.navigationBars());
            windowInsetsController.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
        }
        LinearLayout linearLayout = findViewById(R.id.linearLayout);
        this.mcube = new ccube(this);
        linearLayout.addView(this.mcube);
        // Only onLongPress is overridden, so taps, flings and scrolls get the
        // SimpleOnGestureListener defaults and do nothing here.
        this.mGestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnGestureListener
            public void onLongPress(MotionEvent e) {
                cube.this.openOptionsMenu();
            }
        });
    }

    @Override // android.app.Activity
    public boolean dispatchTouchEvent(MotionEvent me) {
        // Every touch reaches the detector before any view. Only when the detector reports the
        // event as handled is it withheld from the view tree; otherwise normal dispatch still
        // delivers it to the ccube view.
        if (this.mGestureDetector.onTouchEvent(me)) {
            return true;
        }
        return super.dispatchTouchEvent(me);
    }

    @Override // android.app.Activity
    protected void onDestroy() {
        // Settings are saved before super.onDestroy runs.
        this.mcube.SaveSetting();
        super.onDestroy();
    }

    @Override // android.app.Activity
    protected void onPause() {
        super.onPause();
        // Saving on pause as well means state is written whenever the activity leaves the
        // foreground, even if onDestroy is never reached.
        this.mcube.SaveSetting();
    }

    @Override // android.app.Activity
    public boolean onCreateOptionsMenu(Menu menu) {
        // Ids 0 to 3 are the values onOptionsItemSelected switches on; the leading tabs only pad
        // the titles.
        menu.add(0, 0, 0, "\t\t\t\tScramble");
        menu.add(0, 1, 0, "\t\t\t\tRestore");
        menu.add(0, 2, 0, "\t\t\tStart Timer");
        menu.add(0, 3, 0, "\t\t\t\t\tQuit");
        return true;
    }

    @Override // android.app.Activity
    public boolean onPrepareOptionsMenu(Menu menu) {
        // This runs each time the menu is about to show, so item 2 reads Start Timer while the
        // ticker is stopped and Stop Timer while it runs.
        if (this.mcube.mTickerStopped) {
            menu.findItem(2).setTitle("\t\t\tStart Timer");
        } else {
            menu.findItem(2).setTitle("\t\t\tStop Timer");
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override // android.app.Activity
    public void onOptionsMenuClosed(Menu menu) {
        // Else Android 15 does not open the panel again.
        invalidateOptionsMenu();
    }

    @Override // android.app.Activity
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case 0:
                promptConfirmDialog();
                return true;
            case 1:
                promptRestoreDialog();
                return true;
            case 2:
                // Going from stopped to running first sets stime to 0 and ctime to the current
                // time in milliseconds; stopping leaves both values as they are.
                if (this.mcube.mTickerStopped) {
                    this.mcube.stime = 0L;
                    this.mcube.ctime = System.currentTimeMillis();
                }
                this.mcube.mTickerStopped = !this.mcube.mTickerStopped;
                // Requests a redraw so the view shows the flipped ticker state.
                this.mcube.invalidate();
                return true;
            case 3:
                finish();
                return true;
            default:
                return false;
        }
    }

    /**
     * Scramble runs only from the positive button; the null negative listener just closes the
     * dialog.
     */
    void promptConfirmDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Do you really want to start a new game?");
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            @Override // android.content.DialogInterface.OnClickListener
            public void onClick(DialogInterface dialog, int which) {
                cube.this.mcube.Scramble();
            }
        });
        builder.setNegativeButton(android.R.string.no, null);
        builder.show();
    }

    /**
     * Same pattern as promptConfirmDialog, but a yes calls Restore on the view.
     */
    void promptRestoreDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Do you really want to solve game?");
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            @Override // android.content.DialogInterface.OnClickListener
            public void onClick(DialogInterface dialog, int which) {
                cube.this.mcube.Restore();
            }
        });
        builder.setNegativeButton(android.R.string.no, null);
        builder.show();
    }
}
