/*
 * Checks the rules of play on real game screens. It covers wins, losses and draws against the
 * computer, two-player turns, the run length for each board size, who moves first, the rule where
 * symbols leave the board, and neighbour indexes at the edges. start stores five settings and
 * opens the screen. get reads private fields by reflection, and id gives the player holding a
 * cell: 0 for the person or first player, 1 for the other.
 */
package com.beldavan.tictactoe.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.beldavan.tictactoe.Host;
import com.beldavan.tictactoe.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PlayRulesTest {

    @After
    public void tearDown() {
        Host.destroyAll();
    }

    /**
     * Argument order follows the settings: play mode, AI level index, board size, first move and
     * rules.
     */
    static Game start(int playmode, int aidiff, int boardsize, int firstmove, int rules) {
        Game.setting("playmode", playmode);
        Game.setting("aidiff", aidiff);
        Game.setting("boardsize", boardsize);
        Game.setting("firstmove", firstmove);
        Game.setting("rules", rules);
        return Game.start();
    }

    static Object get(Object object, String name) throws ReflectiveOperationException {
        // getDeclaredField looks only at the object's own class, not at its superclasses.
        Field field = object.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(object);
    }

    static int id(Game game, int cell) {
        // Throws NullPointerException when the cell is empty, so call it only for taken cells.
        return game.owner(cell).getPlayerId();
    }

    @Test
    public void personWinsAgainstLevel1() throws Exception {
        Game game = start(1, 0, 0, 0, 0);
        // The person takes 4, 2 and 6 for the anti-diagonal, and level 1 has meanwhile taken 0 and
        // 1.
        game.play(4, 2, 6);
        assertEquals(1, id(game, 1));
        assertEquals(1, id(game, 0));
        assertTrue(game.board().endFlg);
        assertEquals(1, game.players().getPlayer0().getWinTimes());
        assertEquals(1, (int) PlayActivity.params.getScore().getWinTimes());
        Object line = get(game.board(), "winningLine");
        assertEquals(game.activity.getString(R.string.mssg_play_win), get(line, "issueText"));
        Cell from = (Cell) get(line, "pCell");
        Cell to = (Cell) get(line, "sCell");
        assertEquals("2 0, 0 2", from.cellX + " " + from.cellY + ", " + to.cellX + " " + to.cellY);
    }

    @Test
    public void personLosesAgainstLevel3() throws Exception {
        Game game = start(1, 2, 0, 0, 0);
        // The computer answers 0, 8, 6 with 1, 4 and 7 and wins down the middle column.
        game.play(0, 8, 6);
        Host.waitFor("the computer's line", () -> game.board().endFlg);
        assertEquals(1, id(game, 1));
        assertEquals(1, id(game, 4));
        assertEquals(1, id(game, 7));
        assertEquals(0, game.players().getPlayer0().getWinTimes());
        assertEquals(1, (int) PlayActivity.params.getScore().getLoseTimes());
        assertEquals(0, (int) PlayActivity.params.getScore().getWinTimes());
        // The end text for the computer's win is the same win message, as asserted.
        assertEquals(game.activity.getString(R.string.mssg_play_win),
                get(get(game.board(), "winningLine"), "issueText"));
    }

    @Test
    public void fullBoardAgainstLevel5IsADraw() throws Exception {
        Game game = start(1, 4, 0, 0, 0);
        // Five moves by the person and four answers fill all nine cells with no line.
        game.play(0, 8, 7, 2, 3);
        for (int cell : new int[] {4, 1, 6, 5}) {
            assertEquals(1, id(game, cell));
        }
        assertTrue(game.board().endFlg);
        assertEquals(1, (int) PlayActivity.params.getScore().getDrawTimes());
        assertEquals(0, (int) PlayActivity.params.getScore().getLoseTimes());
        assertEquals(game.activity.getString(R.string.mssg_play_draw),
                get(get(game.board(), "winningLine"), "issueText"));
    }

    @Test
    public void twoPlayersTakeTurns() {
        Game game = start(0, 0, 0, 0, 0);
        int[] moves = {0, 1, 2, 4, 3, 5, 7, 6, 8};
        game.play(moves[0]);
        // Tapping the cell just taken changes nothing: it stays player 0's, and the turn stays
        // with player 1.
        game.tapCell(0);
        assertEquals(0, id(game, 0));
        assertEquals(1, game.players().getPlayerId());
        game.play(Arrays.copyOfRange(moves, 1, 9));
        for (int k = 0; k < moves.length; k++) {
            // Moves alternate, so move k belongs to player k % 2. The last move, 8, fills the
            // board without a line for either side, so no win is counted.
            assertEquals(k % 2, id(game, moves[k]));
        }
        assertTrue(game.board().endFlg);
        assertEquals(0, game.players().getPlayer0().getWinTimes());
    }

    @Test
    public void eachBoardSizeNeedsItsRun() {
        for (int size = 0; size < 3; size++) {
            Game game = start(0, 0, size, 0, 0);
            // Sizes 0, 1 and 2 give widths 3, 6 and 9 and winning runs of 3, 4 and 5.
            int width = 3 * (size + 1);
            int run = size + 3;
            assertEquals(width, MainBoard.cell_w);
            for (int k = 0; k < run - 1; k++) {
                // Player 0 fills the top row from the left while player 1 answers in row 2; for
                // size 1 the pairs are (0, 12), (1, 13) and (2, 14).
                game.play(k, 2 * width + k);
            }
            assertFalse(game.board().endFlg);
            // The next top-row cell completes a run of the needed length and ends the game.
            game.play(run - 1);
            assertTrue(game.board().endFlg);
            assertEquals(1, game.players().getPlayer0().getWinTimes());
            Host.destroyAll();
        }
    }

    @Test
    public void firstMoveByPlayer2OrByTurns() {
        Game game = start(1, 0, 0, 1, 0);
        // With first move 1, the computer opens on cell 1 before the person plays.
        assertEquals(1, game.board().getGameCount());
        assertEquals(1, id(game, 1));
        Host.destroyAll();

        Game byTurns = start(1, 0, 0, 2, 0);
        // First move 2 alternates: the person opens the first game and the computer opens the
        // next.
        assertEquals(0, byTurns.board().getGameCount());
        byTurns.play(3, 4, 5);
        assertTrue(byTurns.board().endFlg);
        byTurns.tapButton(Game.NEW);
        Host.waitFor("the computer opening the next game", () -> byTurns.board().getGameCount() == 1
                && byTurns.players().getPlayerId() == 0);
        assertFalse(byTurns.board().endFlg);
    }

    @Test
    public void advancedSymbolLeavesAfterItsOwnersThirdNextMove() {
        Game game = start(0, 0, 0, 0, 1);
        // Player 0 takes 0, 5 and 7, and player 1 takes 1, 3 and 8. Each first symbol has seen
        // only two later moves by its owner, so both are still on the board.
        game.play(0, 1, 5, 3, 7, 8);
        assertEquals(0, id(game, 0));
        game.play(6);
        // Player 0's third move after 0 removes the symbol on 0.
        assertNull(game.owner(0));
        assertEquals(1, id(game, 1));
        game.play(0);
        assertEquals(1, id(game, 0));
        // Player 1 replays 0, its third move after 1, so cell 1 empties, and the remaining symbols
        // form no line.
        assertNull(game.owner(1));
        assertFalse(game.board().endFlg);
    }

    @Test
    public void nextIndexStaysOnTheBoard() {
        // Direction d starts at 0 for right and turns counter-clockwise through up, left and down
        // to 7 for down-right, with y growing downward.
        int[] dx = {1, 1, 0, -1, -1, -1, 0, 1};
        int[] dy = {0, -1, -1, -1, 0, 1, 1, 1};
        for (int n = 3; n <= 9; n += 3) {
            // Writes the board's static size directly for 3, 6 and 9 without opening a game.
            MainBoard.cell_w = n;
            MainBoard.cell_h = n;
            for (int i = 0; i < n * n; i++) {
                for (int d = 0; d < 8; d++) {
                    int x = i % n + dx[d];
                    int y = i / n + dy[d];
                    // Off-board steps must give -1. For n 3, i 2, d 0, x is 3, so the result is
                    // -1. For i 4, d 1, x is 2 and y is 0, so the index is 2.
                    int expected = x < 0 || y < 0 || x >= n || y >= n ? -1 : y * n + x;
                    assertEquals(n + ": " + i + " to " + d, expected, MainBoard.getNextIndex(i, d));
                }
            }
        }
    }
}
