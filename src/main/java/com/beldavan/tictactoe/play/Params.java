/*
 * Turns the stored game settings into concrete game parameters when constructed. It sets the board
 * size and winning run length, who moves first, the type, symbol, colour and AI level of four
 * player slots, the rule variant, and undo/redo permission. The constructor ends by loading the
 * score record chosen by player 2's AI level. It uses a ScoreDao kept in a static field, so each
 * new instance replaces the DAO that all instances share. saveScore writes the current record back
 * through that DAO, and everything else is plain getters and setters over the fields filled here.
 */
package com.beldavan.tictactoe.play;

import android.content.Context;
import android.content.SharedPreferences;

import com.beldavan.tictactoe.database.ScoreDao;
import com.beldavan.tictactoe.database.dto.Score;
import com.beldavan.tictactoe.settings.SettingsActivity;

public class Params {
    /**
     * Score record for the current AI level. The constructor fills it through loadScore, and
     * saveScore replaces it with the object the DAO returns.
     */
    private Score score;

    /**
     * Static, so every Params instance uses the DAO from the most recently constructed one;
     * saveScore reads the field directly.
     */
    private static ScoreDao scoreDao;

    /**
     * Board width and height in cells. Only the board-size switch sets them, so an unrecognised
     * stored value leaves both, and numberForWin, at 0.
     */
    private int cell_w;
    private int cell_h;
    /**
     * Length of the run needed to win: 3 on 3x3, 4 on 6x6 and 5 on 9x9.
     */
    private int numberForWin;
    /**
     * Holds a Players.FIRST_MOVE_* constant, not the settings index; the first-move switch
     * translates one into the other.
     */
    private int firstMove;

    /**
     * Per-slot values hold Player constants; slots 3 and 4 are forced to their blank values in the
     * constructor.
     */
    private int player01_type, player02_type, player03_type, player04_type;
    private int player01_symbol, player02_symbol, player03_symbol, player04_symbol;
    private int player01_ai, player02_ai, player03_ai, player04_ai;
    private int player01_color, player02_color, player03_color, player04_color;

    /**
     * advance is true only under RULES_ADVANCE. The constructor assigns undo and redo directly
     * rather than through their setters.
     */
    private boolean undo, redo, advance;

    public Params(Context context) {

        // Created before anything else because loadScore, the constructor's last step, reads the
        // DAO through getScoreDao.
        setScoreDao(new ScoreDao(context));

        int ci;
        SharedPreferences settings;

        // Each setting lives in its own preferences file, named the same as its key.
        settings = context.getSharedPreferences(SettingsActivity.KEY_BOARD_SIZE, Context.MODE_PRIVATE);
        // When the key has never been written the board defaults to 3x3.
        ci = settings.getInt(SettingsActivity.KEY_BOARD_SIZE, SettingsActivity.BOARD_SIZE_3X3);
        // For example, a stored BOARD_SIZE_6X6 gives a 6 by 6 board where four in a row wins.
        switch (ci) {
            case SettingsActivity.BOARD_SIZE_3X3:
                setCell_w(3);
                setCell_h(3);
                setNumberForWin(3);
                break;
            case SettingsActivity.BOARD_SIZE_6X6:
                setCell_w(6);
                setCell_h(6);
                setNumberForWin(4);
                break;
            case SettingsActivity.BOARD_SIZE_9X9:
                setCell_w(9);
                setCell_h(9);
                setNumberForWin(5);
                break;
        }

        settings = context.getSharedPreferences(SettingsActivity.KEY_FIRST_MOVE, Context.MODE_PRIVATE);
        // The default, rotation, is index 2 here and first-move id 4 in Players.
        ci = settings.getInt(SettingsActivity.KEY_FIRST_MOVE, SettingsActivity.ROTATION);
        switch (ci) {
            case SettingsActivity.FIRST_MOVE_01:
                setFirstMove(Players.FIRST_MOVE_PLAYER01);
                break;
            case SettingsActivity.FIRST_MOVE_02:
                setFirstMove(Players.FIRST_MOVE_PLAYER02);
                break;
            case SettingsActivity.ROTATION:
                setFirstMove(Players.FIRST_MOVE_ROTATION);
                break;
        }

        settings = context.getSharedPreferences(SettingsActivity.KEY_PLAY_MODE, Context.MODE_PRIVATE);
        // Both modes give player 1 the cross and player 2 the circle. Only player 2's type differs:
        // a second person, or the computer, which is the default.
        ci = settings.getInt(SettingsActivity.KEY_PLAY_MODE, SettingsActivity.PLAY_VS_COM);
        // A stored value matching neither mode leaves the type and symbol of players 1 and 2 at 0.
        switch (ci) {
            case SettingsActivity.PLAY_VS_PLAYER:
                setPlayer01_type(Player.TYPE_HUMAN_LOCAL);
                setPlayer02_type(Player.TYPE_HUMAN_LOCAL);
                setPlayer01_symbol(Player.SYMBOL_CROSS);
                setPlayer02_symbol(Player.SYMBOL_CIRCLE);
                break;
            case SettingsActivity.PLAY_VS_COM:
                setPlayer01_type(Player.TYPE_HUMAN_LOCAL);
                setPlayer02_type(Player.TYPE_COM);
                setPlayer01_symbol(Player.SYMBOL_CROSS);
                setPlayer02_symbol(Player.SYMBOL_CIRCLE);
                break;
        }
        // Players 3 and 4 are always blank, whatever the stored settings.
        setPlayer03_type(Player.TYPE_BLANK);
        setPlayer04_type(Player.TYPE_BLANK);
        setPlayer03_symbol(Player.SYMBOL_BLANK);
        setPlayer04_symbol(Player.SYMBOL_BLANK);
        // Colours do not depend on play mode: player 1 is always red and player 2 always blue.
        setPlayer01_color(Player.COLOR_RED);
        setPlayer02_color(Player.COLOR_BLUE);
        setPlayer03_color(Player.COLOR_BLANK);
        setPlayer04_color(Player.COLOR_BLANK);
        // Player 1 always gets the blank AI. Player 2 receives a level below even when the mode
        // makes it a human.
        setPlayer01_ai(Player.AI_BLANK);

        settings = context.getSharedPreferences(SettingsActivity.KEY_AI_DIFF, Context.MODE_PRIVATE);
        // A missing key gives level 6. A stored value outside the ten known levels falls to level
        // 3 through the default branch, while the other switches in this constructor leave their
        // fields untouched on an unknown value.
        ci = settings.getInt(SettingsActivity.KEY_AI_DIFF, SettingsActivity.AI_LEVEL_06);
        switch (ci) {
            case SettingsActivity.AI_LEVEL_01: setPlayer02_ai(Player.AI_LEVEL01); break;
            case SettingsActivity.AI_LEVEL_02: setPlayer02_ai(Player.AI_LEVEL02); break;
            case SettingsActivity.AI_LEVEL_03: setPlayer02_ai(Player.AI_LEVEL03); break;
            case SettingsActivity.AI_LEVEL_04: setPlayer02_ai(Player.AI_LEVEL04); break;
            case SettingsActivity.AI_LEVEL_05: setPlayer02_ai(Player.AI_LEVEL05); break;
            case SettingsActivity.AI_LEVEL_06: setPlayer02_ai(Player.AI_LEVEL06); break;
            case SettingsActivity.AI_LEVEL_07: setPlayer02_ai(Player.AI_LEVEL07); break;
            case SettingsActivity.AI_LEVEL_08: setPlayer02_ai(Player.AI_LEVEL08); break;
            case SettingsActivity.AI_LEVEL_09: setPlayer02_ai(Player.AI_LEVEL09); break;
            case SettingsActivity.AI_LEVEL_10: setPlayer02_ai(Player.AI_LEVEL10); break;
            default: setPlayer02_ai(Player.AI_LEVEL03); break;
        }
        setPlayer03_ai(Player.AI_BLANK);
        setPlayer04_ai(Player.AI_BLANK);

        settings = context.getSharedPreferences(SettingsActivity.KEY_RULES, Context.MODE_PRIVATE);
        // Any value other than RULES_ADVANCE leaves advance false.
        ci = settings.getInt(SettingsActivity.KEY_RULES, SettingsActivity.RULES_CLASSIC);
        switch (ci) {
            case SettingsActivity.RULES_CLASSIC: setAdvance(false); break;
            case SettingsActivity.RULES_ADVANCE: setAdvance(true); break;
        }

        settings = context.getSharedPreferences(SettingsActivity.KEY_UNDOREDO, Context.MODE_PRIVATE);
        // The default allows undo without redo. An unknown value leaves both false.
        ci = settings.getInt(SettingsActivity.KEY_UNDOREDO, SettingsActivity.UNDOREDO_UNDO_ONLY);
        switch (ci) {
            case SettingsActivity.UNDOREDO_ON:        undo = true;  redo = true;  break;
            case SettingsActivity.UNDOREDO_OFF:       undo = false; redo = false; break;
            case SettingsActivity.UNDOREDO_UNDO_ONLY: undo = true;  redo = false; break;
        }

        // Must come after the AI-difficulty switch, because the record id is computed from
        // player02_ai.
        loadScore();
    }

    /**
     * Reads the record whose id is player 2's AI constant minus one, widened to long, and replaces
     * score with whatever loadById returns. Calling it again after setPlayer02_ai switches to the
     * other level's record.
     */
    public void loadScore() {
        // one score record per AI difficulty level
        setScore(getScoreDao().loadById((long) (getPlayer02_ai() - 1)));
    }

    /**
     * Saves the current score through the shared DAO and keeps the returned object in place of the
     * one passed, so later reads and saves use what the DAO handed back.
     */
    public void saveScore() {
        setScore(scoreDao.save(getScore()));
    }

    /**
     * Static accessors; calling the setter changes the DAO for every existing instance as well.
     */
    public static ScoreDao getScoreDao() { return scoreDao; }
    public static void setScoreDao(ScoreDao scoreDao) { Params.scoreDao = scoreDao; }

    public Score getScore() { return score; }
    public void setScore(Score score) { this.score = score; }

    public int getCell_w() { return cell_w; }
    public void setCell_w(int cell_w) { this.cell_w = cell_w; }

    public int getCell_h() { return cell_h; }
    public void setCell_h(int cell_h) { this.cell_h = cell_h; }

    public int getNumberForWin() { return numberForWin; }
    public void setNumberForWin(int numberForWin) { this.numberForWin = numberForWin; }

    public int getFirstMove() { return firstMove; }
    public void setFirstMove(int firstMove) { this.firstMove = firstMove; }

    public int getPlayer01_type() { return player01_type; }
    public void setPlayer01_type(int player01_type) { this.player01_type = player01_type; }

    public int getPlayer02_type() { return player02_type; }
    public void setPlayer02_type(int player02_type) { this.player02_type = player02_type; }

    public int getPlayer01_symbol() { return player01_symbol; }
    public void setPlayer01_symbol(int player01_symbol) { this.player01_symbol = player01_symbol; }
    public int getPlayer02_symbol() { return player02_symbol; }
    public void setPlayer02_symbol(int player02_symbol) { this.player02_symbol = player02_symbol; }

    public int getPlayer01_ai() { return player01_ai; }
    public void setPlayer01_ai(int player01_ai) { this.player01_ai = player01_ai; }
    public int getPlayer02_ai() { return player02_ai; }
    public void setPlayer02_ai(int player02_ai) { this.player02_ai = player02_ai; }

    public boolean isAdvance() { return advance; }
    public void setAdvance(boolean advance) { this.advance = advance; }

    public int getPlayer03_type() { return player03_type; }
    public void setPlayer03_type(int player03_type) { this.player03_type = player03_type; }
    public int getPlayer04_type() { return player04_type; }
    public void setPlayer04_type(int player04_type) { this.player04_type = player04_type; }

    public int getPlayer03_symbol() { return player03_symbol; }
    public void setPlayer03_symbol(int player03_symbol) { this.player03_symbol = player03_symbol; }
    public int getPlayer04_symbol() { return player04_symbol; }
    public void setPlayer04_symbol(int player04_symbol) { this.player04_symbol = player04_symbol; }

    public int getPlayer03_ai() { return player03_ai; }
    public void setPlayer03_ai(int player03_ai) { this.player03_ai = player03_ai; }
    public int getPlayer04_ai() { return player04_ai; }
    public void setPlayer04_ai(int player04_ai) { this.player04_ai = player04_ai; }

    public int getPlayer01_color() { return player01_color; }
    public void setPlayer01_color(int player01_color) { this.player01_color = player01_color; }
    public int getPlayer03_color() { return player03_color; }
    public void setPlayer03_color(int player03_color) { this.player03_color = player03_color; }
    public int getPlayer02_color() { return player02_color; }
    public void setPlayer02_color(int player02_color) { this.player02_color = player02_color; }
    public int getPlayer04_color() { return player04_color; }
    public void setPlayer04_color(int player04_color) { this.player04_color = player04_color; }

    /**
     * True for UNDOREDO_ON and UNDOREDO_UNDO_ONLY, including the default when the key is missing.
     */
    public boolean isUndo() { return undo; }
    public void setUndo(boolean undo) { this.undo = undo; }

    /**
     * True only when the stored value is UNDOREDO_ON.
     */
    public boolean isRedo() { return redo; }
    public void setRedo(boolean redo) { this.redo = redo; }
}
