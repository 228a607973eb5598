/*
 * Robolectric tests of the title screen. open builds the activity, finds its SurfaceView, hands it
 * a Host surface and waits for the first posted frame. The tests then read pixels from that frame,
 * tap the button rows and check which activity starts, and drive the back-key dialog. tearDown
 * takes the surfaces away and waits for the view's drawing thread to end, so no thread outlives a
 * test.
 */
package com.beldavan.tictactoe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.beldavan.android.moregames.MoreActivity;
import com.beldavan.android.ranking.RankingActivity;
import com.beldavan.tictactoe.database.UserDao;
import com.beldavan.tictactoe.database.dto.User;
import com.beldavan.tictactoe.play.PlayActivity;
import com.beldavan.tictactoe.records.RecordsActivity;
import com.beldavan.tictactoe.settings.SettingsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class TitleActivityTest {

    /**
     * Button images in screen order from top to bottom; index i pairs with buttonY(i) and with the
     * screen list in the tap test.
     */
    private static final int[] BUTTONS = { R.drawable.bt_t_play, R.drawable.bt_t_setting,
            R.drawable.bt_t_records, R.drawable.bt_t_ranking, R.drawable.bt_t_more };

    private ActivityController<TitleActivity> controller;
    private TitleActivity activity;
    private TitleView view;
    private Host host;

    @After
    public void tearDown() {
        Host.destroyAll();
    }

    private void open() {
        controller = Robolectric.buildActivity(TitleActivity.class).setup();
        activity = controller.get();
        view = (TitleView) Host.surfaceView(activity.getWindow().getDecorView());
        host = Host.giveSurface(view);
        Host.waitFor("the title's first frame", () -> host.frame() != null);
    }

    private int buttonY(int i) {
        // Button i sits at 35% plus 10% per step of the view height: for a height of 800, i = 0
        // gives 280 and i = 4 gives 600.
        return (int) (view.getHeight() * (0.35f + 0.1f * i));
    }

    private static String now() {
        // Fixed-width digits, so string order matches time order for the login time checks.
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.JAPAN).format(new Date());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void showsBackgroundAndFiveButtonsAndSavesTheMainUserOnPause() {
        // The name is changed before the screen opens, to check that the save on pause keeps it.
        UserDao users = new UserDao(RuntimeEnvironment.getApplication());
        User stored = users.loadById(0L);
        stored.setUserName("Alice");
        users.save(stored);
        String before = now();
        open();
        Bitmap frame = host.frame();
        assertEquals(BitmapFactory.decodeResource(activity.getResources(), R.drawable.bg_title).getPixel(2, 2),
                frame.getPixel(2, 2));
        for (int i = 0; i < BUTTONS.length; i++) {
            // Pixel 24,30 of each button image must match the frame at three tenths of the width
            // on that button's row.
            int colour = BitmapFactory.decodeResource(activity.getResources(), BUTTONS[i]).getPixel(24, 30);
            assertEquals("button " + i, colour, frame.getPixel(view.getWidth() * 3 / 10, buttonY(i)));
        }
        for (int slot : new int[] { 2, 3 }) {
            // Views with ids 2 and 3 must each hold exactly one child.
            assertEquals("ad slot " + slot, 1, ((ViewGroup) activity.findViewById(slot)).getChildCount());
        }
        controller.pause();
        User saved = users.loadById(0L);
        assertEquals("Alice", saved.getUserName());
        // The saved login time must fall between the stamps taken before open and after pause.
        assertTrue(saved.getLastLoginTime().compareTo(before) >= 0 && saved.getLastLoginTime().compareTo(now()) <= 0);
    }

    @Test
    public void buttonsOpenTheirScreensAndReachTheTracker() {
        open();
        Class<?>[] screens = { PlayActivity.class, SettingsActivity.class, RecordsActivity.class,
                RankingActivity.class, MoreActivity.class };
        for (int i = 0; i < screens.length; i++) {
            Host.tap(activity, view.getWidth() / 2f, buttonY(i));
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        String log = ShadowLog.getLogsForTag("GoogleAnalyticsTracker").toString();
        // The tracker log must show the title page view and the click on the play button.
        assertTrue(log, log.contains("pageview Title") && log.contains("event Title/Click/Title_Play/1"));
    }

    @Test
    public void backKeyAsksBeforeClosing() {
        activity = Robolectric.buildActivity(TitleActivity.class).setup().get();
        // The negative button must leave the activity running; only the positive one, on the
        // second round, finishes it.
        for (int button : new int[] { DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE }) {
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(dialog.isShowing());
            assertEquals("Exit the game?", shadowOf(dialog).getMessage().toString());
            assertFalse(activity.isFinishing());
            dialog.getButton(button).performClick();
            Host.idle();
            assertFalse(dialog.isShowing());
        }
        assertTrue(activity.isFinishing());
    }
}
