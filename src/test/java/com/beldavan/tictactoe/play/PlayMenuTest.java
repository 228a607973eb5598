/*
 * Drives the game screen's bottom buttons, back key, dialogs, surface lifecycle and touch gestures
 * through Game and Host, then checks the board, the win counts and whether the activity finishes.
 * Dialogs are read with dialog() and answered with click(). Gestures are built as raw
 * MotionEvents: pinch places two fingers on the view's diagonal, gesture moves them in twenty
 * steps, and send packs each step into one event. tearDown destroys the hosts and resets the popup
 * choice, so each test starts alike.
 */
package com.beldavan.tictactoe.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.MotionEvent.PointerCoords;
import android.view.MotionEvent.PointerProperties;

import com.beldavan.tictactoe.Host;
import com.beldavan.tictactoe.RankingServerStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PlayMenuTest {

    /**
     * Message of the dialog shown when a game in progress would be abandoned, whether by the NEW
     * button or by the back key.
     */
    private static final String LOST = "The game in progress will be lost. Continue?";

    @After
    public void tearDown() {
        Host.destroyAll();
        // The field is static and newGamePopupShowsOncePerRun sets it, so it is put back to -1
        // after every test.
        PlayActivity.dialogChoice = -1;
    }

    private static AlertDialog dialog() {
        // Lets queued work run first, so that a dialog raised by the last tap is the one that gets
        // read.
        Host.idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Lets the click's handler finish before the test reads the board or the activity.
        Host.idle();
    }

    @Test
    public void newAsksDuringGameAndOkClearsWinCounts() throws Exception {
        // the win is reported at the game's end, so no failure dialog may come in between
        try (RankingServerStandIn server = RankingServerStandIn.start()) {
            Game.setting("aidiff", 0);
            Game.setting("firstmove", 0);
            Game game = Game.start();
            game.play(3, 4, 5);
            // The middle row has already won against level 1, so NEW starts afresh without asking,
            // and the single win is still counted.
            game.tapButton(Game.NEW);
            assertNull(dialog());
            assertEquals(1, game.players().getPlayer0().getWinTimes());
            game.play(0);
            // a new, empty board: only the person's move and the computer's answer
            assertSame(game.players().getPlayer0(), game.owner(0));
            assertEquals(2, game.board().getGameCount());

            game.tapButton(Game.NEW);
            AlertDialog ask = dialog();
            assertEquals(LOST, shadowOf(ask).getMessage());
            // Cancel keeps the game in progress, so cell 0 is still held.
            click(ask, AlertDialog.BUTTON_NEGATIVE);
            assertNotNull(game.owner(0));
            game.tapButton(Game.NEW);
            ask = dialog();
            assertTrue(ask.isShowing());
            // OK abandons the game: the board empties and the win count returns to 0.
            click(ask, AlertDialog.BUTTON_POSITIVE);
            assertNull(game.owner(0));
            assertEquals(0, game.players().getPlayer0().getWinTimes());
        }
    }

    @Test
    public void undoAndRedoStepBackAndForward() {
        // Two-player mode with undoredo 0, where both undo and redo work.
        Game.setting("playmode", 0);
        Game.setting("undoredo", 0);
        Game game = Game.start();
        game.play(0, 4);
        game.tapButton(Game.UNDO);
        assertNull(game.owner(4));
        assertNotNull(game.owner(0));
        game.tapButton(Game.REDO);
        assertNotNull(game.owner(4));
    }

    @Test
    public void undoAndRedoLockedBySettings() {
        Game.setting("playmode", 0);
        // Setting 1 blocks undo, so cell 0 stays taken.
        Game.setting("undoredo", 1);
        Game game = Game.start();
        game.play(0);
        game.tapButton(Game.UNDO);
        assertNotNull(game.owner(0));
        Host.destroyAll();

        // Setting 2 allows undo but not redo: 4 is taken back and stays empty after REDO.
        Game.setting("undoredo", 2);
        game = Game.start();
        game.play(0, 4);
        game.tapButton(Game.UNDO);
        assertNull(game.owner(4));
        game.tapButton(Game.REDO);
        assertNull(game.owner(4));
    }

    @Test
    public void backKeyDuringGameWarnsAndOkLeaves() {
        Game.setting("playmode", 0);
        Game game = Game.start();
        game.play(0);
        // A key-down event alone is enough to raise the warning while a move is on the board.
        game.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog ask = dialog();
        assertEquals(LOST, shadowOf(ask).getMessage());
        click(ask, AlertDialog.BUTTON_POSITIVE);
        assertTrue(game.activity.isFinishing());
    }

    @Test
    public void backButtonWithNoGameAsksToReturnAndCancelStays() {
        // Nothing has been played right after start, so BACK asks about returning to the title
        // instead of warning of a lost game.
        Game game = Game.start();
        game.tapButton(Game.BACK);
        AlertDialog ask = dialog();
        assertEquals("Return to the title?", shadowOf(ask).getMessage());
        click(ask, AlertDialog.BUTTON_NEGATIVE);
        assertFalse(ask.isShowing());
        assertFalse(game.activity.isFinishing());
    }

    @Test
    public void surfaceTakenAwayMidFrameEndsTheLoopBeforeItIsGivenBack() throws InterruptedException {
        Game game = Game.start();
        PlayView view = PlayActivity.playView;
        // Runs surfaceDestroyed off the test thread, so the test can see whether the call blocks.
        Thread destroy = new Thread(() -> view.surfaceDestroyed(game.host));
        // Taking the board's monitor is what stalls the loop, because the loop updates the board
        // under that lock; the sleep gives the loop time to reach that point.
        synchronized (game.board()) {
            // the game loop now waits for the board in the middle of its frame
            Thread.sleep(200);
            destroy.start();
            // After 500 ms surfaceDestroyed has still not returned, because it waits for the
            // running frame, and that frame cannot end while the test holds the lock.
            destroy.join(500);
            assertTrue("the surface went while a frame was running", destroy.isAlive());
        }
        // Leaving the synchronized block lets the frame finish, and only then does
        // surfaceDestroyed return.
        destroy.join();
        view.surfaceCreated(game.host);
        Thread.sleep(200);
        // Host.running reports a single PlayView thread once the surface is back, so the old loop
        // had ended and only the new one started.
        assertEquals(1, Host.running(PlayView.class.getName()));
    }

    @Test
    public void newGamePopupShowsOncePerRun() {
        // Clearing dialogShown makes the screen show the New Game popup again, and dialogChoice
        // picks which of the two popups appears.
        PlayActivity.dialogShown = false;
        PlayActivity.dialogChoice = 0;
        PlayActivity activity = Robolectric.buildActivity(PlayActivity.class).setup().get();
        AlertDialog popup = dialog();
        assertEquals("New Game", shadowOf(popup).getTitle());
        // Declining the first popup closes it and starts no other activity.
        click(popup, AlertDialog.BUTTON_NEGATIVE);
        assertFalse(popup.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // the other popup, as a new run may pick it
        PlayActivity.dialogShown = false;
        PlayActivity.dialogChoice = 1;
        activity = Robolectric.buildActivity(PlayActivity.class).setup().get();
        popup = dialog();
        assertEquals("New Game", shadowOf(popup).getTitle());
        // Accepting the second popup starts an ACTION_VIEW intent for its link.
        click(popup, AlertDialog.BUTTON_POSITIVE);
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("http://promo.example/UK/S/dsdf", link.getDataString());

        // A third screen in the same run raises no popup, so the newest dialog is still the second
        // one.
        Robolectric.buildActivity(PlayActivity.class).setup();
        assertSame(popup, dialog());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void boardDragsAndPinchesWithinScaleLimitsCarryingItsSymbols() throws InterruptedException {
        // Board size 2 gives a 9 x 9 board, where cell 50 is row 5, column 5, and its left
        // neighbour 49 starts empty.
        Game.setting("playmode", 0);
        Game.setting("boardsize", 2);
        Game game = Game.start();
        game.play(50);
        // Waits for the placing animation to end, so later frames show the symbol at rest.
        Host.waitFor("the symbol's placing animation", () -> game.cell(50).action_wait < 0);
        MainBoard board = game.board();
        float x = board.getx(), y = board.gety(), w = board.getw();
        // Moving one finger by (40, 20) drags the board by the same distance and leaves its width
        // unchanged.
        gesture(game.activity, new float[] {100, 30}, new float[] {140, 50});
        Host.waitFor("the board dragged", () -> board.getx() == x + 40 && board.gety() == y + 20);
        assertEquals(w, board.getw(), 0.01f);

        // Each pinch widens the finger span from 180 to 540, a factor of 3, so two pinches would
        // give 9; the width stops between 2.8 and 3 times its start, which shows the zoom is
        // capped.
        pinch(game.activity, 180, 540);
        pinch(game.activity, 180, 540);
        Host.waitFor("the board zoomed in", () -> board.getw() > 2.8f * w);
        assertTrue(board.getw() < 3 * w);
        Thread.sleep(200); // a few frames at the final zoom
        // After the zoom, cell 50 must still look different from the empty cell 49, which shows
        // the symbol moved and scaled with the board.
        Host.waitFor("the symbol drawn in its moved cell", () -> differs(game.host.frame(), board, 50, 49));
        // Two pinches back down would shrink the board ninefold, yet the width ends between half
        // and 0.6 of its start, which is the lower cap.
        pinch(game.activity, 540, 180);
        pinch(game.activity, 540, 180);
        Host.waitFor("the board zoomed out", () -> board.getw() < 0.6f * w);
        assertTrue(board.getw() > 0.5f * w);
    }

    /** Whether the frame shows the two cells differently at any of 25 points across their middles. */
    private static boolean differs(Bitmap frame, MainBoard board, int cell, int other) {
        // Samples a 5 x 5 grid at sixths across the cell and compares each point with the same
        // spot shifted into the other cell. For cell 50 and other 49 on a 9-wide board, dx is w *
        // (4 - 5) = -w and dy is 0.
        float w = board.getCellWidth(), h = board.getCellHeight();
        for (int i = 1; i < 6; i++) {
            for (int j = 1; j < 6; j++) {
                float x = board.getBoardImagex() + w * (cell % MainBoard.cell_w + i / 6f);
                float y = board.getBoardImagey() + h * (cell / MainBoard.cell_w + j / 6f);
                float dx = w * (other % MainBoard.cell_w - cell % MainBoard.cell_w);
                float dy = h * (other / MainBoard.cell_w - cell / MainBoard.cell_w);
                if (frame.getPixel((int) x, (int) y) != frame.getPixel((int) (x + dx), (int) (y + dy))) {
                    return true;
                }
            }
        }
        // Every sampled pair matched, so the two cells look the same at these points.
        return false;
    }

    private static void pinch(Activity activity, float fromSpan, float toSpan) {
        float[] from = new float[4], to = new float[4];
        // the fingers lie on the 320 x 470 view's diagonal, about its centre
        float[] unit = {0.5628f, 0.8266f};
        for (int i = 0; i < 2; i++) {
            // 160 and 235 are the view's centre. Slot i holds the first finger's x or y, and slot
            // i + 2 holds the second finger's. For a span of 180, the first finger sits at 160 -
            // 0.5628 * 90 ≈ 109.4, 235 - 0.8266 * 90 ≈ 160.6.
            float centre = i == 0 ? 160 : 235;
            from[i] = centre - unit[i] * fromSpan / 2;
            from[i + 2] = centre + unit[i] * fromSpan / 2;
            to[i] = centre - unit[i] * toSpan / 2;
            to[i + 2] = centre + unit[i] * toSpan / 2;
        }
        gesture(activity, from, to);
    }

    /** Puts one or two fingers down at from (x0, y0[, x1, y1]), moves them to to, then lifts them. */
    private static void gesture(Activity activity, float[] from, float[] to) {
        // Each finger takes two coordinates, so 2 entries mean a drag and 4 mean a pinch.
        int fingers = from.length / 2;
        long down = SystemClock.uptimeMillis();
        send(activity, down, down, MotionEvent.ACTION_DOWN, 1, from, 0);
        if (fingers == 2) {
            // The second finger's pointer index 1 is packed into the action's pointer-index bits.
            send(activity, down, down, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, from, 0);
        }
        float[] at = new float[from.length];
        // Twenty moves, 10 ms apart, each one a straight-line fraction of the way, so step 10 is
        // halfway.
        for (int step = 1; step <= 20; step++) {
            for (int i = 0; i < at.length; i++) {
                at[i] = from[i] + (to[i] - from[i]) * step / 20;
            }
            send(activity, down, down + step * 10, MotionEvent.ACTION_MOVE, fingers, at, 0);
        }
        if (fingers == 2) {
            // finger 0 leaves first, so the last lift is not taken as a tap on a cell
            send(activity, down, down + 300, MotionEvent.ACTION_POINTER_UP, 2, at, 0);
            // Only finger 1 remains, at its last position.
            at = new float[] {at[2], at[3]};
        }
        // Passing fingers - 1 as firstId keeps the remaining pointer's id: 0 after a drag, 1 after
        // a pinch.
        send(activity, down, down + 300, MotionEvent.ACTION_UP, 1, at, fingers - 1);
        Host.idle();
    }

    /**
     * Builds one event with count pointers, whose ids run upward from firstId and whose
     * coordinates are read from at in x, y pairs, then dispatches it to the activity.
     */
    private static void send(Activity activity, long down, long time, int action, int count, float[] at, int firstId) {
        PointerProperties[] properties = new PointerProperties[count];
        PointerCoords[] coords = new PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new PointerProperties();
            properties[i].id = firstId + i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new PointerCoords();
            coords[i].x = at[2 * i];
            coords[i].y = at[2 * i + 1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        // Meta state, button state, device, edge flags, source and flags are all 0, and both
        // precisions are 1.
        MotionEvent event = MotionEvent.obtain(down, time, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        activity.dispatchTouchEvent(event);
        // Returns the event to the platform's pool once it has been dispatched.
        event.recycle();
    }
}
