package com.beldavan.tictactoe.play;

import android.content.Context;

import com.beldavan.tictactoe.Host;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

/**
 * Starts the game screen as the app does and plays it by touch, as a user would.
 */
public class Game {

    public static final int NEW = 0, UNDO = 1, REDO = 2, BACK = 3;

    public final ActivityController<PlayActivity> controller;
    public final PlayActivity activity;
    public final Host host;

    private Game(ActivityController<PlayActivity> controller) {
        this.controller = controller;
        activity = controller.get();
        host = Host.giveSurface(PlayActivity.playView);
        Host.waitFor("the game's first frame", () -> host.frame() != null);
    }

    /** Stores a setting as the settings screen does, e.g. setting("playmode", 0). */
    public static void setting(String key, int value) {
        String name = "com.beldavan.tictactoe.settings." + key;
        RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE)
                .edit().putInt(name, value).commit();
    }

    /** Opens the game screen, its "New Game" popup already seen in this run. */
    public static Game start() {
        PlayActivity.dialogShown = true;
        return new Game(Robolectric.buildActivity(PlayActivity.class).setup());
    }

    public MainBoard board() {
        return PlayActivity.playView.getMainBoard();
    }

    public Players players() {
        return PlayActivity.playView.getPlayers();
    }

    /** Taps the centre of the cell at index (row * width + column). */
    public void tapCell(int index) {
        MainBoard board = board();
        float x = board.getBoardImagex() + board.getCellWidth() * (index % MainBoard.cell_w + 0.5f);
        float y = board.getBoardImagey() + board.getCellHeight() * (index / MainBoard.cell_w + 0.5f);
        Host.tap(activity, x, y);
    }

    /** Taps one of the four buttons along the bottom: NEW, UNDO, REDO or BACK. */
    public void tapButton(int button) {
        float width = PlayActivity.playView.getWidth();
        float height = PlayActivity.playView.getHeight();
        Host.tap(activity, width / 8 * (2 * button + 1), height * 0.95f);
    }

    /**
     * Taps the cells in turn, waiting after each until it and any computer answer are played. The
     * board is read under its lock, so never in the middle of a frame's update.
     */
    public void play(int... cells) {
        MainBoard board = board();
        for (int cell : cells) {
            int count = board.getGameCount();
            tapCell(cell);
            Host.waitFor("the move on cell " + cell + " and any answer", () -> {
                synchronized (board) {
                    return board.endFlg || board.getGameCount() > count
                            && players().getPlayer().getTypeId() == Player.TYPE_HUMAN_LOCAL;
                }
            });
        }
    }

    /** Who holds the cell at index, or null. */
    public Player owner(int index) {
        return cell(index).getPlayer();
    }

    public Cell cell(int index) {
        try {
            Field cells = MainBoard.class.getDeclaredField("cells");
            cells.setAccessible(true);
            return ((Cell[]) cells.get(board()))[index];
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
