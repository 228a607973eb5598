package com.beldavan.common.object2;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import com.beldavan.common.object.LinearMoveObject;
import com.beldavan.common.object.RectangleObject;

/**
 * While inactive, update, draw and isHit all short-circuit, so an inactive board is neither moved,
 * drawn nor hit.
 */
public class MessageBoard extends RectangleObject {
	/*
	 * 文字用の変換クラス 上段＋１ミニステータス表示紙
	 */
	// 状態
	public static final int BOARD_IMAGE = 0;
	public static final int BOARD_FOCUS_ON = 1;
	public static final int BOARD_FOCUS_OFF = 2;
	public static final int TEXT_MAX = 3;
	private boolean activeFlg = true;
	
	// Board
	private int boardState;
	// Text
	private Paint paint; // 文字用

	private String text;
	// 画像
	private Drawable boardImage;
	private Drawable boardImageOn;
	private Drawable boardImageOff;

	//アイコン
	private LinearMoveObject iconImage;
	
	//move
	private int moveCount;
	private float defaultX ,defaultY;
	private float targetX ,targetY;
	private int defaultA;
	private int targetA;

	// Constructure
	public MessageBoard(float VcenterX, float VcenterY, float Vwidth,
			float Vheight, Drawable VIcon, Drawable VBoardImage,
			Drawable VBoardImageOn, Drawable VBoardImageOff, Typeface font, int vA) {
		// constructure
		super(VcenterX, VcenterY, Vwidth, Vheight, vA);
		// Board
		setBoardImage(VBoardImage);
		setBoardImageOn(VBoardImageOn);
		setBoardImageOff(VBoardImageOff);
		setBoardState(BOARD_IMAGE);
		// 文字用の設定
		setPaint(new Paint());
		getPaint().setColor(Color.argb(255, 255, 255, 255));
		getPaint().setTextSize(geth() * 0.7f);
		getPaint().setAntiAlias(true);
		//アイコン（アイコンは生成しない）
		if (VIcon == null) {
			setIconImage(null);
		}
		
		if (font != null) {
			getPaint().setTypeface(font);
		}
		setText("no data");
		
		//move
		setMoveCount(-1);
		setDefaultX(VcenterX);
		setDefaultY(VcenterY);
		setDefaultA(vA);
		setTargetX(VcenterX);
		setTargetY(VcenterY);
		setTargetA(vA);
	}

	/**
	 * false returns to BOARD_IMAGE, not BOARD_FOCUS_OFF; that state is reached only through
	 * setBoardState.
	 */
	public void setFocus(boolean forcusFlg) {
		if (forcusFlg) {
			// title
			setBoardState(BOARD_FOCUS_ON);
		} else {
			// title
			setBoardState(BOARD_IMAGE);
		}
	}

	// アクション
	public void update() {
		if(isActive()){
			moveAction();
			if (getBoardState() == BOARD_FOCUS_OFF) {

			}
		}
	}

	// 表示
	public void draw(Canvas canvas) {
		if(isActive()){
			//ボード表示
			draw(canvas, boardImage);
			// Name Text
			float text_y = getImageh() - geth() / 3.0f;
			float text_w;
			//アイコンがある場合
			if(getIconImage()!=null){
				text_w = getIconImage().getImagew();
			}else{
				text_w = getImagex();
			}
			canvas.drawText(" " + text, text_w, text_y, paint);
			// 状態表示
			switch (getBoardState()) {
			case BOARD_IMAGE:
				break;
			case BOARD_FOCUS_ON:
				draw(canvas, boardImageOn);
				break;
			case BOARD_FOCUS_OFF:
				draw(canvas, boardImageOff);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * The other draw calls in this class go through here too, so a null boardImage, boardImageOn
	 * or boardImageOff is simply skipped.
	 */
	public void draw(Canvas canvas, Drawable image) {
		if(isActive()){
			if (image != null) {
				super.draw(canvas, image);
			}
		}
	}
	
    public boolean isHit(float x, float y) {
    	if(!isActive()){return false;}
        return super.isHit(x, y);
    }

	/**
	 * @return the boardState
	 */
	public int getBoardState() {
		return boardState;
	}

	/**
	 * @param boardState
	 *            the boardState to set
	 */
	public void setBoardState(int boardState) {
		this.boardState = boardState;
	}

	/**
	 * @return the boardImage
	 */
	public Drawable getBoardImage() {
		return boardImage;
	}

	/**
	 * @param boardImage
	 *            the boardImage to set
	 */
	public void setBoardImage(Drawable boardImage) {
		this.boardImage = boardImage;
	}

	/**
	 * @return the boardImageOn
	 */
	public Drawable getBoardImageOn() {
		return boardImageOn;
	}

	/**
	 * @param boardImageOn
	 *            the boardImageOn to set
	 */
	public void setBoardImageOn(Drawable boardImageOn) {
		this.boardImageOn = boardImageOn;
	}

	/**
	 * @return the boardImageOff
	 */
	public Drawable getBoardImageOff() {
		return boardImageOff;
	}

	/**
	 * @param boardImageOff
	 *            the boardImageOff to set
	 */
	public void setBoardImageOff(Drawable boardImageOff) {
		this.boardImageOff = boardImageOff;
	}

	/**
	 * @return the paint
	 */
	public Paint getPaint() {
		return paint;
	}

	/**
	 * @param paint
	 *            the paint to set
	 */
	public void setPaint(Paint paint) {
		this.paint = paint;
	}

	/**
	 * @return the text
	 */
	public String getText() {
		return text;
	}

	/**
	 * @param text
	 *            the text to set
	 */
	public void setText(String text) {
		this.text = text;
	}
	/**
	 * @return the activeFlg
	 */
	public boolean isActive() {
		return activeFlg;
	}

	/**
	 * @param activeFlg the activeFlg to set
	 */
	public void setActive(boolean activeFlg) {
		this.activeFlg = activeFlg;
	}
	
	/**
	 * Each frame covers 1/moveCount of the remaining distance, which gives even steps. From x=0 to
	 * 100 with count 4 it visits 25, 50, 75 and 100, then the count-0 frame snaps exactly to the
	 * target. That snap absorbs any rounding left in position or alpha. A move takes moveCount+1
	 * frames and ends with the count at -1.
	 */
	public void moveAction() {
		//activeの場合
		if(isActive()){
			//カウントの場合
			if (getMoveCount() >= 0) {
				//0の場合はターゲットのxy alphaを設定
				if (getMoveCount() == 0) {
					setx(getTargetX());
					sety(getTargetY());
					seta(getTargetA());
					if(getIconImage()!=null){
						getIconImage().sety(gety());
					}
				} else {
					setx(getx() + (getTargetX() - getx()) / getMoveCount());
					sety(gety() + (getTargetY() - gety()) / getMoveCount());
					seta(geta() + (getTargetA() - geta()) / getMoveCount());
					if(getIconImage()!=null){
						getIconImage().sety(gety());
					}
				}
				//カウントを減らす
				setMoveCount(getMoveCount() - 1);
			}
		}
	}
	
	
	/**
	 * Returns to the constructor position and alpha over moveCount+1 frames; a count of 0 snaps on
	 * the next update.
	 */
	public void setDefault(int moveCount){
		setTargetX(getDefaultX());
		setTargetY(getDefaultY());
		setTargetA(getDefaultA());
		setMoveCount(moveCount);
	}
	
	/**
	 * A negative moveCount stores the target without moving toward it.
	 */
	public void setTarget(float x,float y,int a,int moveCount){
		setTargetX(x);
		setTargetY(y);
		setTargetA(a);
		setMoveCount(moveCount);
	}
	
	/**
	 * @return the moveCount
	 */
	public int getMoveCount() {
		return moveCount;
	}
	/**
	 * @param moveCount the moveCount to set
	 */
	public void setMoveCount(int moveCount) {
		this.moveCount = moveCount;
	}
	
	
	/**
	 * @return the defaultX
	 */
	public float getDefaultX() {
		return defaultX;
	}
	/**
	 * @param defaultX the defaultX to set
	 */
	public void setDefaultX(float defaultX) {
		this.defaultX = defaultX;
	}
	/**
	 * @return the defaultY
	 */
	public float getDefaultY() {
		return defaultY;
	}
	/**
	 * @param defaultY the defaultY to set
	 */
	public void setDefaultY(float defaultY) {
		this.defaultY = defaultY;
	}
	/**
	 * @return the targetX
	 */
	public float getTargetX() {
		return targetX;
	}
	/**
	 * @param targetX the targetX to set
	 */
	public void setTargetX(float targetX) {
		this.targetX = targetX;
	}
	/**
	 * @return the targetY
	 */
	public float getTargetY() {
		return targetY;
	}
	/**
	 * @param targetY the targetY to set
	 */
	public void setTargetY(float targetY) {
		this.targetY = targetY;
	}
	/**
	 * @return the defaultA
	 */
	public int getDefaultA() {
		return defaultA;
	}
	/**
	 * @param defaultA the defaultA to set
	 */
	public void setDefaultA(int defaultA) {
		this.defaultA = defaultA;
	}
	/**
	 * @return the targetA
	 */
	public int getTargetA() {
		return targetA;
	}
	/**
	 * @param targetA the targetA to set
	 */
	public void setTargetA(int targetA) {
		this.targetA = targetA;
	}
	/**
	 * @param iconImage the iconImage to set
	 */
	public void setIconImage(LinearMoveObject iconImage) {
		this.iconImage = iconImage;
	}
	/**
	 * @return the iconImage
	 */
	public LinearMoveObject getIconImage() {
		return iconImage;
	}

}
