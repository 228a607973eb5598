/*
 * Checks what a finished game leaves behind. Per-level score rows go to ScoreDao, total play time
 * to UserDao and best scores to the preference file. A report also goes to the ranking server, and
 * the test checks the dialog shown when that report cannot be sent. The server tests start a
 * ranking server inside try-with-resources and query it through ranking(); the others play without
 * one.
 */
package com.beldavan.tictactoe.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import com.beldavan.android.utility.Constants;
import com.beldavan.android.utility.RestWebServiceClient;
import com.beldavan.tictactoe.Host;
import com.beldavan.tictactoe.RankingServerStandIn;
import com.beldavan.tictactoe.database.ScoreDao;
import com.beldavan.tictactoe.database.UserDao;
import com.beldavan.tictactoe.database.dto.Score;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PlayRecordsTest {

    @After
    public void tearDown() {
        Host.destroyAll();
    }

    /** Starts a game against the computer at the AI level index given, the person moving first. */
    private static Game vsComputer(int aidiff) {
        Game.setting("aidiff", aidiff);
        Game.setting("firstmove", 0);
        return Game.start();
    }

    /**
     * Win, loss and draw counts in that order, so a row can be compared with one list.
     */
    private static List<Integer> results(Score score) {
        return Arrays.asList(score.getWinTimes(), score.getLoseTimes(), score.getDrawTimes());
    }

    private static SharedPreferences preference(Game game) {
        return game.activity.getSharedPreferences("preference", Context.MODE_PRIVATE);
    }

    /**
     * Fetches the server's ranking for category all and country code world as raw text, for
     * substring checks.
     */
    private static String ranking() {
        return new RestWebServiceClient(Constants.URL_GET_RANKING)
                .webGet("", Map.of("category", "all", "country_code", "world"));
    }

    @Test
    public void resultsAndPlayTimeStoredWhenPaused() {
        long begin = System.currentTimeMillis();
        // Level 1 (index 0): the person wins with the middle row.
        Game level1 = vsComputer(0);
        level1.play(3, 4, 5);
        // Pausing writes the results and the play time, and destroying the host ends this screen
        // before the next one opens.
        level1.controller.pause();
        Host.destroyAll();

        Game level3 = vsComputer(2);
        // Level 3 wins column 1-4-7 against 0, 8, 6, and after NEW the five moves end in a draw.
        level3.play(0, 8, 6);
        Host.waitFor("the computer's win", () -> level3.board().endFlg);
        level3.tapButton(Game.NEW);
        level3.play(0, 1, 6, 5, 8);
        level3.controller.pause();
        ScoreDao scores = new ScoreDao(level3.activity);
        // Score rows are keyed by AI level index: row 0 holds the level 1 win, and row 2 holds the
        // level 3 loss and draw.
        assertEquals(Arrays.asList(1, 0, 0), results(scores.loadById(0L)));
        assertEquals(Arrays.asList(0, 1, 1), results(scores.loadById(2L)));
        // The loss and the draw add nothing to the best scores that the one win made.
        assertEquals(Arrays.asList(1L, -1L), Arrays.asList(preference(level3).getLong("score0", -1),
                preference(level3).getLong("score1", -1)));
        int playTime = new UserDao(level3.activity).loadById(0L).getTotalPlayTime();
        // Play time is positive and no more than the wall time since the test began.
        assertTrue(playTime > 0 && playTime <= System.currentTimeMillis() - begin);
    }

    @Test
    public void newBestStoredAndSentOnce() throws Exception {
        try (RankingServerStandIn server = RankingServerStandIn.start()) {
            Game game = vsComputer(0);
            game.play(3, 4, 5);
            // The win is sent when the game ends, so the test waits until the server lists a point
            // of 1.
            Host.waitFor("the report at the game's end", () -> ranking().contains("\"userPoint\": 1, "));
            game.controller.pause();
            // A second pause after resuming must not send the same best again.
            game.controller.resume().pause();
            assertEquals(1L, preference(game).getLong("score0", -1));
            assertEquals(-1L, preference(game).getLong("score1", -1));
            String ranking = ranking();
            assertTrue(ranking, ranking.contains("[{\"userName\": \"Player\", \"userPoint\": 1, "));
            // Splitting on userPoint gives one more piece than there are occurrences, so exactly
            // one entry was reported.
            assertEquals(ranking, 1, ranking.split("userPoint").length - 1);
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
        }
    }

    @Test
    public void daysBestBelowAllTimeBestIsSent() throws Exception {
        try (RankingServerStandIn server = RankingServerStandIn.start()) {
            Game game = vsComputer(0);
            // Days since the epoch. Storing yesterday's day makes the day's record start afresh,
            // while score0 keeps an all-time best of 5.
            long today = System.currentTimeMillis() / (24 * 60 * 60 * 1000);
            preference(game).edit().putLong("score0", 5).putLong("daily.time", today - 1).commit();
            game.play(3, 4, 5);
            Host.waitFor("the day's best at the server", () -> ranking().contains("\"userPoint\": 1, "));
            assertEquals(5L, preference(game).getLong("score0", -1));
            // The win of 1 leaves the all-time 5 alone, becomes the day's best in score1, and is
            // still sent.
            assertEquals(1L, preference(game).getLong("score1", -1));
        }
    }

    @Test
    public void failedSendShowsTransmissionFailureAndGameGoesOn() {
        // No ranking server is started here, so the report of the win fails.
        Game.setting("playmode", 0);
        Game game = Game.start();
        // 0, 1 and 2 go to player 0 and 3, 4 to player 1, so the top row wins.
        game.play(0, 3, 1, 4, 2);
        Host.waitFor("the failure dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog failure = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Transmission failure", shadowOf(failure).getMessage());
        failure.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // Keeps the ended game's last frame, to tell when a new game has been drawn.
        Bitmap ended = game.host.frame();
        // With the game over, NEW clears the board without asking.
        game.tapButton(Game.NEW);
        assertNull(game.owner(0));
        Host.waitFor("a frame of the new game", () -> !game.host.frame().sameAs(ended));
    }
}
