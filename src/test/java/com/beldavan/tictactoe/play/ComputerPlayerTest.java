/*
 * Checks how the computer answers at several AI levels by playing against it on a fresh game
 * screen per case and reading who holds each cell. Player id 0 is the person and id 1 the
 * computer. Every test ends by destroying all hosts so the next one starts clean.
 */
package com.beldavan.tictactoe.play;

import static com.beldavan.tictactoe.play.PlayRulesTest.id;
import static com.beldavan.tictactoe.play.PlayRulesTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.beldavan.tictactoe.Host;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ComputerPlayerTest {

    @After
    public void tearDown() {
        Host.destroyAll();
    }

    @Test
    public void level2BlocksAPairThenExtendsItsOwnFirst() {
        // Level index 1 on the 3 x 3 board: after the person's 3 and 6 threaten column 0-3-6, the
        // computer holds 0, which closes that column, and 1.
        Game game = start(1, 1, 0, 0, 0);
        game.play(3, 6);
        assertEquals(1, id(game, 1));
        assertEquals(1, id(game, 0));
        // With 4 the person threatens row 3-4-5, but the computer finishes its own row 0-1-2 at 2
        // and leaves 5 empty.
        game.play(4);
        Host.waitFor("the computer's line", () -> game.board().endFlg);
        assertEquals(1, id(game, 2));
        assertNull(game.owner(5));
    }

    @Test
    public void level4BlocksTheCellNextToAPlayersSymbol() {
        Game game = start(1, 3, 0, 0, 0);
        game.play(4);
        assertEquals(1, id(game, 0));
    }

    @Test
    public void level5AnswersALoneCornerWithItsDiagonalNeighbour() {
        // Each corner of the 6 x 6 board is paired with the cell one step diagonally inward, e.g.
        // 5 (row 0, column 5) with 10 (row 1, column 4).
        int[][] corners = {{0, 7}, {5, 10}, {30, 25}, {35, 28}};
        for (int[] corner : corners) {
            Game game = start(1, 4, 1, 0, 0);
            game.play(corner[0]);
            assertEquals(1, id(game, corner[1]));
            Host.destroyAll();
        }
    }

    @Test
    public void level7TakesACornerWhileAllAreFree() {
        Game game = start(1, 6, 0, 0, 0);
        game.play(7);
        List<Integer> held = new ArrayList<Integer>();
        // Counting the computer's cells proves it made exactly one answer, and that answer must be
        // a corner because the person's 7 left all four free.
        for (int i = 0; i < 9; i++) {
            if (game.owner(i) != null && game.owner(i).getPlayerId() == 1) {
                held.add(i);
            }
        }
        assertEquals(1, held.size());
        assertTrue(Arrays.asList(0, 2, 6, 8).contains(held.get(0)));
    }
}
