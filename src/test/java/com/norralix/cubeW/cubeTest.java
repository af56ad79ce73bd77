/*
 * Robolectric tests that launch the cube activity, take the first child of R.id.linearLayout as
 * the cube view, and drive it with synthetic touches. The tests drag between grid cells to turn
 * layers, and use a long press that opens a list of actions, some of which are confirmed with a
 * dialog button. Each test gets a fresh activity and view from the field initialiser.
 */
package com.norralix.cubeW;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ListView;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.stream.IntStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class cubeTest {
    private ActivityController<cube> controller;
    private final ccube view = launch();

    private ccube launch() {
        controller = Robolectric.buildActivity(cube.class).setup();
        return (ccube) ((ViewGroup) controller.get().findViewById(R.id.linearLayout)).getChildAt(0);
    }

    // Between two cells (column, row) of the cube's 12 x 9 grid.
    private String drag(float column, float row, float toColumn, float toRow) {
        // Touches land at cell centres, half a cell in, so that rounding cannot push them into a
        // neighbouring cell.
        controller.get().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, (column + .5f) * view.size, (row + .5f) * view.size, 0));
        controller.get().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, (toColumn + .5f) * view.size, (toRow + .5f) * view.size, 0));
        return view.stickers;
    }

    // Long press, tap the item, then the dialog's button (-1 is Yes).
    private String pick(int item, int button) {
        controller.get().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // Idling the main looper for a second lets the long-press timeout fire and open the list.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((ListView) ((ViewGroup) WindowManagerGlobal.getInstance().getWindowViews().get(1)).getChildAt(0)).performItemClick(null, item, 0);
        if (button != 0) {
            ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        }
        shadowOf(getMainLooper()).idle();
        return view.stickers;
    }

    @Test
    public void launchShowsTheCube() throws Exception {
        // Under native graphics mode, drawing the root view gives real pixels, and the PNG is
        // written under target so it can be looked at.
        Bitmap screen = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.getRootView().draw(new Canvas(screen));
        screen.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream("target/screen.png"));
        // The check below samples the centre pixel of each of the 12 blocks of 3 x 3 cells; six
        // faces plus the background of the empty blocks make 7 colours.
        assertEquals(ccube.SOLVED, view.stickers);
        // The background and six faces differ.
        assertEquals(7, IntStream.range(0, 12).map(cell -> screen.getPixel((int) ((cell % 4 * 3 + 1.5f) * view.size),
                (int) ((cell / 4 * 3 + 1.5f) * view.size))).distinct().count());
    }

    @Test
    public void dragsTurnLayers() {
        // A 0.2-cell swipe is under the third-of-a-cell threshold, and cell (2, 1) lies outside
        // the cross, so neither of these drags turns anything.
        drag(4, 4, 4.2f, 4);
        assertEquals(ccube.SOLVED, drag(2, 1, 3, 1));
        // Up, front, front back, then up three more times.
        String turned = drag(4, 3, 5, 3);
        // Cell (4, 2) is in the bottom row of the up face, so a rightward swipe turns the front
        // layer and the leftward swipe after it turns the layer back.
        assertEquals("000000114445115115221221221022033033333444444332555555", drag(4, 2, 5, 2));
        assertEquals(turned, drag(4, 2, 3, 2));
        drag(4, 3, 5, 3);
        drag(4, 3, 5, 3);
        // Four up turns cancel out, and the toast appears only after the fourth.
        assertNull(ShadowToast.getLatestToast());
        assertEquals(ccube.SOLVED, drag(4, 3, 5, 3));
        assertEquals(controller.get().getString(R.string.congratulations), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void scrambleMixesAndRestoreSolves() {
        assertNotEquals(ccube.SOLVED, pick(0, -1));
        assertEquals(ccube.SOLVED, pick(1, -1));
    }

    @Test
    public void timerAndCubeOutliveQuit() {
        // Started, the time counts; stopped, it stays.
        for (int n = 0; n < 2; n++) {
            // Item 2 without a dialog starts and then stops the timer; once it is stopped, onDraw
            // no longer updates stime, so it stays at 3 seconds.
            pick(2, 0);
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
            view.draw(new Canvas());
            assertEquals(3, view.stime / 1000);
        }
        String turned = drag(4, 4, 5, 4);
        pick(3, 0);
        // After a full teardown, the new view reads its state back from the "cube" preferences,
        // while view still refers to the old view for the comparison.
        controller.pause().stop().destroy();
        ccube next = launch();
        assertEquals(turned + view.stime + view.ctime + true, next.stickers + next.stime + next.ctime + next.mTickerStopped);
    }
}
