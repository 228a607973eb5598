/*
 * Represents one board square that shows its owner's coloured symbol through a short frame
 * animation and, in advance mode, a limited life. setSymbol claims the cell, loads three frames
 * for the player's colour and symbol, and starts a countdown that update steps through frame by
 * frame. setNextImage puts the chosen frame into a separate image board sized to the cell. Each
 * advanceRule call for the owner spends one point of life, and once life has reached zero the next
 * call runs ini to empty the cell. Static fields hold the image register, board and grid size
 * shared by all cells, so a cell must be built through the activity constructor before loadImages
 * can work.
 */
package com.beldavan.tictactoe.play;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import com.beldavan.common.object.ImageRegister;
import com.beldavan.common.object2.ImageBoard;
import com.beldavan.common.object2.ImageButton;
import com.beldavan.tictactoe.R;

public class Cell extends ImageButton {
    /**
     * The shared source of frame drawables; loadImages reads it, so it must be set by the activity
     * constructor first.
     */
    private static ImageRegister  imageRegister = null;
    
    private static Paint          paint         = null;
    /**
     * Supplies cellMaxLife to setSymbol and draw; every cell constructed reassigns it.
     */
    public static  MainBoard      mainBoard     = null;

    public static  int            rowCount      = 0;
    public static  int            columnCount   = 0;
    public         int            cellX=0, cellY=0;

    /**
     * Frame indices into animations. loadImages never fills the ANIMATION_00 slot, so that frame
     * shows no symbol.
     */
    public static final int       ANIMATION_00  = 0;
    public static final int       ANIMATION_01  = 1;
    public static final int       ANIMATION_02  = 2;
    public static final int       ANIMATION_03  = 3;
    public static final int       ANIMATION_MAX = 4;

    public        Drawable[]      animations    = new Drawable[ANIMATION_MAX];
    public        int             animationId;
    /**
     * Updates left before the animation advances; -1 means no animation is running.
     */
    public        int             action_wait;

    public        Player          player;
    

    private       ImageBoard      symbol;

    /**
     * Turns of the owner left before the cell clears. It is -1 while unowned, and setSymbol starts
     * it at mainBoard.cellMaxLife.
     */
    public        int       cellLife;

    /**
     * Builds a snapshot of another cell that keeps its coordinates, owner and remaining life, but
     * is parked at the final frame with no countdown and with zero bounds.
     */
    public Cell(Cell cell) {
        super(0f, 0f, 0f, 0f, 255, null, null, null);
        cellX    = cell.cellX;
        cellY    = cell.cellY;
        animationId = ANIMATION_03;
        action_wait = -1;
        player    = cell.player;
        symbol   = null;
        cellLife  = cell.cellLife;
    }

    /**
     * The static fields are shared by every cell and get overwritten by each construction. The
     * last cell built sets the register, the board and rowCount/columnCount.
     */
    public Cell(PlayActivity pA, MainBoard mB, int cellX, int cellY) {
        super(0f, 0f, 0f, 0f, 255, null, pA.getDrawable(R.drawable.pnl_w), null);
        imageRegister = PlayActivity.getImageRegister();
                
        mainBoard  = mB;
        this.cellX = cellX;
        this.cellY = cellY;
        rowCount   = MainBoard.cell_h;
        columnCount = MainBoard.cell_w;

        // The symbol lives on its own board at zero size; setNextImage later gives it the cell's
        // bounds.
        symbol = new ImageBoard(0f,0f,0f,0f,255,null);

        // ini calls symbol.setImage, so it has to run after symbol is created.
        ini();
    }

    /**
     * Empties the cell: it clears the owner and the symbol image, sets all frames to null, goes
     * back to the first frame, stops the countdown and sets life to -1.
     */
    void ini() {
        player  = null;
        symbol.setImage(null);
        loadImages();

        animationId = ANIMATION_00;
        action_wait = -1;
        cellLife    = -1;
    }

    /**
     * Claims the cell for pl and starts the reveal. With action_wait at 1 and animationId at
     * ANIMATION_00 from ini, the next three updates show frames 01, 02 and 03, and a fourth update
     * stops the countdown. animationId is not reset here, so on a cell that ini has not reset, the
     * countdown goes on from the current frame.
     */
    public void setSymbol(final Player pl) {
        this.player = pl;
        loadImages();
        action_wait = 1;
        cellLife    = mainBoard.cellMaxLife;

    }

    /**
     * Only cells whose owner has the same id as pl are touched. With cellMaxLife 3 the owner's
     * next calls take life from 3 to 2, 1 and 0, and the fourth call runs ini to empty the cell. A
     * life of -1 matches neither branch.
     */
    public void advanceRule(final Player pl) {
        if (null == player)                   return;
        if (player.getPlayerId() != pl.getPlayerId()) return;
        
        if (0 < cellLife) {
            cellLife--;
        } else if (0 == cellLife) {
            ini();
        }
    }

    @Override
    public void update() {
        super.update();

        // action_wait is a frame countdown, and -1 means idle. A value of 1 reaches 0 on the next
        // update and moves the animation one step.
        if (0 <= action_wait) {
            action_wait--;
        }
        if (0 == action_wait) {
            switch(animationId) {
                case ANIMATION_00:
                    animationId = ANIMATION_01;
                    action_wait = 1;
                    break;
                case ANIMATION_01:
                    animationId = ANIMATION_02;
                    action_wait = 1;
                    break;
                case ANIMATION_02:
                    animationId = ANIMATION_03;
                    action_wait = 1;
                    break;
                // The countdown stops here, but setNextImage still runs below and shows the last
                // frame again.
                case ANIMATION_03:
                    action_wait = -1;
                    break;
                default:
                    action_wait = -1;
                    break;
            }
            setNextImage();
        }
    }

    /**
     * Replaces the symbol image with the frame for animationId. An unknown id or a null slot
     * leaves it empty. It then copies the cell's current position and size onto the symbol so the
     * symbol stays aligned with the cell.
     */
    public void setNextImage() {
        symbol.setImage(null);
        switch(animationId) {
            case ANIMATION_00:
                symbol.setImage(animations[ANIMATION_00]);
                break;
            case ANIMATION_01:
                symbol.setImage(animations[ANIMATION_01]);
                break;
            case ANIMATION_02:
                symbol.setImage(animations[ANIMATION_02]);
                break;
            case ANIMATION_03:
                symbol.setImage(animations[ANIMATION_03]);
                break;
            default:
                break;
        }
        symbol.setxywh(getx(), gety(), getw(), geth ());
        symbol.setFix();
    }

    @Override
    public void draw(Canvas canvas) {
        // With cellMaxLife 5 the alpha is 100 + 31 * cellLife, so a fresh symbol at life 5 draws
        // at 255 and one at life 0 draws at 100.
        if (MainBoard.params.isAdvance()) {
            // fade the symbol as its remaining life runs out
            symbol.seta(100 + (255-100) / mainBoard.cellMaxLife * cellLife);
            symbol.draw(canvas);
            // Restores full alpha so the faded value does not carry over into later draws of the
            // symbol.
            symbol.seta(255);
        } else {
            symbol.draw(canvas);
        }
        // The button's own drawing comes last, so it is layered over the symbol.
        super.draw(canvas);
    }

    /**
     * Writes the owner id, remaining life and animation id as green text stacked upward above the
     * cell's top edge. The text height is 12% of the cell height, and the id line is skipped when
     * the cell has no owner.
     */
    public void drawState(Canvas canvas) {
        // A new Paint is built on every call and stored in the shared static field.
        paint = new Paint();

        paint.setColor(Color.argb(255, 0, 255, 0));
        paint.setTextSize(geth() * 0.12f);
        paint.setAntiAlias(true);
        if (player != null) canvas.drawText("   id="+player.getPlayerId(), getImagex(), gety() - paint.getTextSize()/3f, paint);
        canvas.drawText("   life="+cellLife, getImagex(), gety() - paint.getTextSize()*4f/3f, paint);
        canvas.drawText("   aId="+animationId, getImagex(), gety() - paint.getTextSize()*8f/3f, paint);
    }
    

    /**
     * Clears all four frame slots, then fills slots 01 to 03 from the register when the cell has
     * an owner, chosen by colour and symbol. An unknown colour or symbol leaves every slot null,
     * so the cell animates without any visible symbol.
     */
    public void loadImages() {
        for (int i=0; i<ANIMATION_MAX; i++) {
            animations[i] = null;
        }
        if (player != null) {
            final int symbolId = player.getSymbolId();
            final int colorId  = player.getColorId();
            switch (colorId) {
                case Player.COLOR_RED:
                    switch (symbolId) {
                        case Player.SYMBOL_CIRCLE:
                            animations[ANIMATION_01] = imageRegister.getDrawable(R.drawable.circleanim_rd_1);
                            animations[ANIMATION_02] = imageRegister.getDrawable(R.drawable.circleanim_rd_2);
                            animations[ANIMATION_03] = imageRegister.getDrawable(R.drawable.circleanim_rd_3);
                            break;
                        case Player.SYMBOL_CROSS:
                            animations[ANIMATION_01] = imageRegister.getDrawable(R.drawable.crossanim_rd_1);
                            animations[ANIMATION_02] = imageRegister.getDrawable(R.drawable.crossanim_rd_2);
                            animations[ANIMATION_03] = imageRegister.getDrawable(R.drawable.crossanim_rd_3);
                            break;
                        case Player.SYMBOL_TRIANGLE:
                            animations[ANIMATION_01] = imageRegister.getDrawable(R.drawable.triangleanim_rd_1);
                            animations[ANIMATION_02] = imageRegister.getDrawable(R.drawable.triangleanim_rd_2);
                            animations[ANIMATION_03] = imageRegister.getDrawable(R.drawable.triangleanim_rd_3);
                            break;
                        case Player.SYMBOL_RECTANGLE:
                            animations[ANIMATION_01] = imageRegister.getDrawable(R.drawable.squareanim_rd_1);
                            animations[ANIMATION_02] = imageRegister.getDrawable(R.drawable.squareanim_rd_2);
                            animations[ANIMATION_03] = imageRegister.getDrawable(R.drawable.squareanim_rd_3);
                            break;
                        default:
                            break;
                    }
                    break;
                case Player.COLOR_BLUE:
                    switch (symbolId) {
                        case Player.SYMBOL_CIRCLE:
                            animations[ANIMATION_01] = imageRegister.getDrawable(R.drawable.circleanim_bl_1);
                            animations[ANIMATION_02] = imageRegister.getDrawable(R.drawable.circleanim_bl_2);
                            animations[ANIMATION_03] = imageRegister.getDrawable(R.drawable.circleanim_bl_3);
                            break;
                        case Player.SYMBOL_CROSS:
                            animations[ANIMATION_01] = imageRegister.getDrawable(R.drawable.crossanim_bl_1);
                            animations[ANIMATION_02] = imageRegister.getDrawable(R.drawable.crossanim_bl_2);
                            animations[ANIMATION_03] = imageRegister.getDrawable(R.drawable.crossanim_bl_3);
                            break;
                        case Player.SYMBOL_TRIANGLE:
                            animations[ANIMATION_01] = imageRegister.getDrawable(R.drawable.triangleanim_bl_1);
                            animations[ANIMATION_02] = imageRegister.getDrawable(R.drawable.triangleanim_bl_2);
                            animations[ANIMATION_03] = imageRegister.getDrawable(R.drawable.triangleanim_bl_3);
                            break;
                        case Player.SYMBOL_RECTANGLE:
                            animations[ANIMATION_01] = imageRegister.getDrawable(R.drawable.squareanim_bl_1);
                            animations[ANIMATION_02] = imageRegister.getDrawable(R.drawable.squareanim_bl_2);
                            animations[ANIMATION_03] = imageRegister.getDrawable(R.drawable.squareanim_bl_3);
                            break;
                        default:
                            break;
                    }
                    break;
                case Player.COLOR_GREEN:
                    switch (symbolId) {
                        case Player.SYMBOL_CIRCLE:
                            animations[ANIMATION_01] = imageRegister.getDrawable(R.drawable.circleanim_gr_1);
                            animations[ANIMATION_02] = imageRegister.getDrawable(R.drawable.circleanim_gr_2);
                            animations[ANIMATION_03] = imageRegister.getDrawable(R.drawable.circleanim_gr_3);
                            break;
                        case Player.SYMBOL_CROSS:
                            animations[ANIMATION_01] = imageRegister.getDrawable(R.drawable.crossanim_gr_1);
                            animations[ANIMATION_02] = imageRegister.getDrawable(R.drawable.crossanim_gr_2);
                            animations[ANIMATION_03] = imageRegister.getDrawable(R.drawable.crossanim_gr_3);
                            break;
                        case Player.SYMBOL_TRIANGLE:
                            animations[ANIMATION_01] = imageRegister.getDrawable(R.drawable.triangleanim_gr_1);
                            animations[ANIMATION_02] = imageRegister.getDrawable(R.drawable.triangleanim_gr_2);
                            animations[ANIMATION_03] = imageRegister.getDrawable(R.drawable.triangleanim_gr_3);
                            break;
                        case Player.SYMBOL_RECTANGLE:
                            animations[ANIMATION_01] = imageRegister.getDrawable(R.drawable.squareanim_gr_1);
                            animations[ANIMATION_02] = imageRegister.getDrawable(R.drawable.squareanim_gr_2);
                            animations[ANIMATION_03] = imageRegister.getDrawable(R.drawable.squareanim_gr_3);
                            break;
                        default:
                            break;
                    }
                    break;
                case Player.COLOR_YELLOW:
                    switch (symbolId) {
                        case Player.SYMBOL_CIRCLE:
                            animations[ANIMATION_01] = imageRegister.getDrawable(R.drawable.circleanim_ye_1);
                            animations[ANIMATION_02] = imageRegister.getDrawable(R.drawable.circleanim_ye_2);
                            animations[ANIMATION_03] = imageRegister.getDrawable(R.drawable.circleanim_ye_3);
                            break;
                        case Player.SYMBOL_CROSS:
                            animations[ANIMATION_01] = imageRegister.getDrawable(R.drawable.crossanim_ye_1);
                            animations[ANIMATION_02] = imageRegister.getDrawable(R.drawable.crossanim_ye_2);
                            animations[ANIMATION_03] = imageRegister.getDrawable(R.drawable.crossanim_ye_3);
                            break;
                        case Player.SYMBOL_TRIANGLE:
                            animations[ANIMATION_01] = imageRegister.getDrawable(R.drawable.triangleanim_ye_1);
                            animations[ANIMATION_02] = imageRegister.getDrawable(R.drawable.triangleanim_ye_2);
                            animations[ANIMATION_03] = imageRegister.getDrawable(R.drawable.triangleanim_ye_3);
                            break;
                        case Player.SYMBOL_RECTANGLE:
                            animations[ANIMATION_01] = imageRegister.getDrawable(R.drawable.squareanim_ye_1);
                            animations[ANIMATION_02] = imageRegister.getDrawable(R.drawable.squareanim_ye_2);
                            animations[ANIMATION_03] = imageRegister.getDrawable(R.drawable.squareanim_ye_3);
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Returns 0 when the cell has no owner, in place of a player's colour id.
     */
    public int getColorId() {
        return (player == null) ? 0 : player.getColorId();
    }

    public Player getPlayer() {
        return player;
    }

    /**
     * Changes only the owner; unlike setSymbol it loads no frames and leaves life and animation
     * unchanged.
     */
    public void setPlayer(Player player) {
        this.player = player;
    }
}
