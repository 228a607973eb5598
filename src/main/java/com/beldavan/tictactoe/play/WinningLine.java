/*
 * Shows the end-of-game result: an animated line laid over the two winning cells, and a panel that
 * slides in from the left. The panel carries either the win text beside the winner's symbol or the
 * draw text. open() picks the text, the line frames via setImages() and the line's box via
 * setPosition(), then starts a countdown that update() steps through frames 00 to 03. close()
 * clears all of it. Only an active line is drawn, while the panel is moved and drawn every frame.
 */
package com.beldavan.tictactoe.play;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import com.beldavan.common.object.BaseObject;
import com.beldavan.common.object.ImageRegister;
import com.beldavan.common.object.LinearMoveObject;
import com.beldavan.common.object2.ImageBoard;
import com.beldavan.tictactoe.R;

public class WinningLine extends BaseObject {

	private static final int TYPE_BLANK = 0;
	private static final int TYPE_HORIZONTAL = 1;
	private static final int TYPE_VERTICAL = 2;
	private static final int TYPE_RIGHTUPPER = 3;
	private static final int TYPE_RIGHTUNDER = 4;
	private static final int TYPE_MAX = 5;

	/**
	 * The two cells that define the winning line; when both are null there is no line.
	 */
	private Cell pCell, sCell;
	private String issueText = "";

	private static final int ANIMATION_00 = 0;
	private static final int ANIMATION_01 = 1;
	private static final int ANIMATION_02 = 2;
	private static final int ANIMATION_03 = 3;
	private static final int ANIMATION_MAX = 4;

	private Drawable txt_image;
	private Drawable[] animations = new Drawable[ANIMATION_MAX];
	private int animationId;

	/**
	 * Only while this is true does update() advance frames and draw() paint the line.
	 */
	boolean active = false;

	private ImageRegister imageRegister = PlayActivity.getImageRegister();

	private LinearMoveObject issuePanel;
	private Drawable issueBoard;
	private float targetX;
	private String issueWin;
	private String issueDraw;
	private ImageBoard symbol;

	private Paint paint;

	public WinningLine(PlayActivity playActivity, float left, float upper, float width,
			float height) {
		super(0, 0, 0, 0, 255);

		// Starts the panel just past the left edge (x = -width - 2), below the ad area and a third
		// of the given height tall; open() slides it to targetX.
		issuePanel = new LinearMoveObject(-width - 2, playActivity.getAdHeight(), width, height/3.0f, 255);
		targetX = left;

		issueBoard = imageRegister.getDrawable(R.drawable.info_box);
		issueWin = playActivity.getString(R.string.mssg_play_win);
		issueDraw = playActivity.getString(R.string.mssg_play_draw);
		// The symbol box is a quarter of the panel width; draw() re-places it each frame, so only
		// its size matters here.
		symbol = new ImageBoard(issuePanel.getImagex() + issuePanel.getw() / 4.0f / 2.0f, issuePanel.gety(),
				issuePanel.getw() / 4.0f, issuePanel.geth(), 255, null);

		paint = new Paint();
		paint.setColor(Color.argb(255, 255, 255, 255));
		paint.setTypeface(Typeface.createFromAsset(playActivity.getAssets(), "fonts/JohnHancockCP.otf"));
		paint.setTextSize(issuePanel.geth() * 0.80f);
		paint.setAntiAlias(true);

		// Puts every field into its inactive state, so a new object and a closed one behave alike.
		close();

	}

	/**
	 *
	 * 2つのCellにより、線画像、位置、大きさを設定
	 *
	 * @param pCell 同じ記号が縦/横/斜め方向に並んだCell
	 * @param sCell pCellの隣り、斜め隣りにある同じ記号を指すCell
	 */

	public void open(Cell pCell, Cell sCell) {

		// Two cells mean a win, which shows the winner symbol taken from pCell's last animation
		// frame; a null cell means a draw with text only.
		if(pCell != null && sCell != null){
			issueText = issueWin;

			symbol.setImage(pCell.animations[Cell.ANIMATION_03]);
			symbol.setFix();

		}else{
			issueText = issueDraw;
		}

		issuePanel.setTarget(targetX, issuePanel.gety(), 255, 3);

		this.pCell = pCell;
		this.sCell = sCell;

		setImages();

		setPosition();

		// update() counts this down, so frame 01 shows on the third update after open(), frame 02
		// on the fourth and frame 03 on the fifth, which then stays.
		action_wait = 3;
		active = true;

	}

	public void close() {

		issueText = "";

		issuePanel.setDefault(3);
		symbol.setImage(null);

		setwh(0, 0);

		pCell = null;
		sCell = null;

		setImages();

		setPosition();

		animationId = ANIMATION_00;

		active = false;

		// -1 keeps update()'s countdown from reaching 0 until open() sets it again.
		action_wait = -1;

	}

	private int action_wait;

	@Override
	public void update() {

		if(active){

			if(action_wait >= 0){
				action_wait --;
			}

			if(action_wait == 0){

				switch (animationId) {
				case ANIMATION_00: animationId = ANIMATION_01; action_wait = 1; break;
				case ANIMATION_01: animationId = ANIMATION_02; action_wait = 1; break;
				case ANIMATION_02: animationId = ANIMATION_03; action_wait = 1; break;
				default: break;
				}

			}

		}

		// Runs whether or not the line is active, so the panel keeps moving toward its target in
		// both states.
		issuePanel.moveAction();


	}




	private void setImages(){

		if (pCell != null && sCell != null) {
			// Picks the frame set by direction: same row uses the a images and same column the b
			// images. Diagonals split on whether sCell lies right of pCell (c) or left of it (d).
			// Frame 00 has no image in every case.
			if (pCell.cellX != sCell.cellX && pCell.cellY == sCell.cellY) {

				animations[ANIMATION_00] = null;
				animations[ANIMATION_01] = imageRegister.getDrawable(R.drawable.lineanim_ge_a1);
				animations[ANIMATION_02] = imageRegister.getDrawable(R.drawable.lineanim_ge_a2);
				animations[ANIMATION_03] = imageRegister.getDrawable(R.drawable.lineanim_ge_a3);

			} else if (pCell.cellX == sCell.cellX && pCell.cellY != sCell.cellY) {

				animations[ANIMATION_00] = null;
				animations[ANIMATION_01] = imageRegister.getDrawable(R.drawable.lineanim_ge_b1);
				animations[ANIMATION_02] = imageRegister.getDrawable(R.drawable.lineanim_ge_b2);
				animations[ANIMATION_03] = imageRegister.getDrawable(R.drawable.lineanim_ge_b3);

			} else if (pCell.cellX != sCell.cellX && pCell.cellY != sCell.cellY) {

				if (pCell.cellX < sCell.cellX) {

					animations[ANIMATION_00] = null;
					animations[ANIMATION_01] = imageRegister.getDrawable(R.drawable.lineanim_ge_c1);
					animations[ANIMATION_02] = imageRegister.getDrawable(R.drawable.lineanim_ge_c2);
					animations[ANIMATION_03] = imageRegister.getDrawable(R.drawable.lineanim_ge_c3);

				} else if (pCell.cellX > sCell.cellX) {

					animations[ANIMATION_00] = null;
					animations[ANIMATION_01] = imageRegister.getDrawable(R.drawable.lineanim_ge_d1);
					animations[ANIMATION_02] = imageRegister.getDrawable(R.drawable.lineanim_ge_d2);
					animations[ANIMATION_03] = imageRegister.getDrawable(R.drawable.lineanim_ge_d3);

				}

			}
		}else{

			animations[ANIMATION_00] = null;
			animations[ANIMATION_01] = null;
			animations[ANIMATION_02] = null;
			animations[ANIMATION_03] = null;

		}

	}


	/**
	 *
	 * 2つのCellにより、位置・大きさを設定
	 *
	 * 縦・横の線は正方形にそろえる
	 *
	 */
	public void setPosition(){

		// Centres the line midway between the two cells and sizes it from one cell's
		// getImagex()/getImagey() to the other's getImagew()/getImageh(), ordered by which cell
		// comes first.
		if (pCell != null && sCell != null) {

			setx((pCell.getx() + sCell.getx()) / 2.0f);
			sety((pCell.gety() + sCell.gety()) / 2.0f);

			if (pCell.getx() < sCell.getx()) {
				setw(sCell.getImagew() - pCell.getImagex());
			} else {
				setw(pCell.getImagew() - sCell.getImagex());
			}

			if (pCell.gety() < sCell.gety()) {
				seth(sCell.getImageh() - pCell.getImagey());
			} else {
				seth(pCell.getImageh() - sCell.getImagey());
			}

			// Straight lines are made square; e.g. two side-by-side 100x100 cells give 200x100,
			// which is squared to 200x200.
			if (pCell.cellX != sCell.cellX && pCell.cellY == sCell.cellY
					|| pCell.cellX == sCell.cellX && pCell.cellY != sCell.cellY) {

				setwh(Math.max(getw(), geth()), Math.max(getw(), geth()));

			}

			// Half of pCell's width and height is then subtracted, so the example becomes 150x150.
			setwh(getw() - pCell.getw() / 2, geth() - pCell.geth() / 2);

		}

	}

	@Override
	public void draw(Canvas canvas) {


		if(active){

			switch (animationId) {
			case ANIMATION_00: draw(canvas, animations[ANIMATION_00]); break;
			case ANIMATION_01: draw(canvas, animations[ANIMATION_01]); break;
			case ANIMATION_02: draw(canvas, animations[ANIMATION_02]); break;
			case ANIMATION_03: draw(canvas, animations[ANIMATION_03]); break;
			default: break;
			}

		}

		issuePanel.draw(canvas, issueBoard);


		// Re-anchors the symbol to the panel's left edge each frame so it slides along with the
		// panel.
		symbol.setx(issuePanel.getImagex() + symbol.getw() / 2.0f);
		symbol.draw(canvas);

		// Win text starts at the symbol's right edge, and draw text starts half a text size inside
		// the panel. Both baselines sit a third of the text size below the panel's y.
		if(issueText.equals(issueWin)){

			canvas.drawText(issueText,
						symbol.getImagew(),
						issuePanel.gety() + paint.getTextSize() * 1.0f / 3.0f, paint);

		}else{

			canvas.drawText(issueText,
					issuePanel.getImagex() + paint.getTextSize() * 1.0f / 2.0f,
					issuePanel.gety() + paint.getTextSize() * 1.0f / 3.0f, paint);
		}

	}

}
