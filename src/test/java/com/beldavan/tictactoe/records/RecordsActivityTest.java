/*
 * Fills score rows and total play time, opens the records screen and checks the per-level text it
 * shows, then checks its buttons and back key. store writes one row through ScoreDao, open builds
 * and starts the activity, and text reads a TextView found by its id name.
 */
package com.beldavan.tictactoe.records;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beldavan.android.moregames.MoreActivity;
import com.beldavan.tictactoe.Host;
import com.beldavan.tictactoe.R;
import com.beldavan.tictactoe.database.ScoreDao;
import com.beldavan.tictactoe.database.UserDao;
import com.beldavan.tictactoe.database.dto.Score;
import com.beldavan.tictactoe.database.dto.User;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RecordsActivityTest {

    @After
    public void tearDown() {
        Host.destroyAll();
    }

    /** Stores wins, losses, resignations and draws in score row i (AI level i + 1). */
    private static void store(int i, int win, int lose, int resign, int draw) {
        ScoreDao scores = new ScoreDao(RuntimeEnvironment.getApplication());
        // Loads the existing row first, so only the four counts change on save.
        Score score = scores.loadById((long) i);
        score.setWinTimes(win);
        score.setLoseTimes(lose);
        score.setResignTimes(resign);
        score.setDrawTimes(draw);
        scores.save(score);
    }

    private static RecordsActivity open() {
        return Robolectric.buildActivity(RecordsActivity.class).setup().get();
    }

    private static String text(Activity activity, String id) {
        // Resolves the view id from its name, so the per-level ids can be built as strings in a
        // loop.
        int res = activity.getResources().getIdentifier(id, "id", activity.getPackageName());
        return ((TextView) activity.findViewById(res)).getText().toString();
    }

    @Test
    public void showsResultsPerLevelAndPlayTime() {
        // Row 0 is left untouched, so level 1 shows all zeros.
        int[][] counts = { {}, { 2, 1, 0, 0 }, { 1, 1, 1, 3 }, { 3, 0, 0, 0 }, { 1, 0, 0, 1 }, { 0, 4, 0, 0 }, { 7, 3, 0, 0 } };
        // Losses and resignations are shown together: row 2 has 1 loss and 1 resignation, shown as
        // 2.
        String[] shown = { "0 / 0 / 0", "2 / 1 / 0", "1 / 2 / 3", "3 / 0 / 0", "1 / 0 / 1", "0 / 4 / 0", "7 / 3 / 0" };
        // The rate is wins over all games, draws included, cut to one decimal: 2 of 3 is 66.6%, 1
        // of 6 is 16.6%, and no games shows 0.0%.
        String[] rates = { "0.0%", "66.6%", "16.6%", "100.0%", "50.0%", "0.0%", "70.0%" };
        for (int i = 1; i < counts.length; i++) {
            store(i, counts[i][0], counts[i][1], counts[i][2], counts[i][3]);
        }
        UserDao users = new UserDao(RuntimeEnvironment.getApplication());
        User user = users.loadById(0L);
        // 3,725,000 ms is 3725 s, shown as 1:02:05.
        user.setTotalPlayTime(3725000);
        users.save(user);

        RecordsActivity activity = open();
        for (int i = 0; i < shown.length; i++) {
            assertEquals("level " + (i + 1), shown[i], text(activity, "text_win_number_level0" + (i + 1)));
            assertEquals("level " + (i + 1), rates[i], text(activity, "text_percentage_level0" + (i + 1)));
        }
        assertTrue(text(activity, "Play_time").contains("1:02:05"));
        // The ad layout holds at least one view once the screen is open.
        assertTrue(((ViewGroup) activity.findViewById(R.id.AdWhirlLayout)).getChildCount() > 0);
    }

    @Test
    public void buttonsAndBackKey() {
        RecordsActivity activity = open();
        activity.findViewById(R.id.more_button).performClick();
        // More starts MoreActivity without closing the records screen, while Back closes it.
        assertEquals(MoreActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.back_button).performClick();
        assertTrue(activity.isFinishing());

        RecordsActivity other = open();
        // A fresh screen is opened so the back key is checked separately from the Back button.
        other.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(other.isFinishing());
    }
}
