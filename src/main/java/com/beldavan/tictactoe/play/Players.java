/*
 * Holds the four Player objects of a game, lays them out in the quadrants of its rectangle and
 * tracks whose turn it is in playerId. The constructor reads the shared Params, builds and shrinks
 * the players, then calls ini(). ini() resets each player and picks the starter through
 * getFirstMove(). During play, toNextPlayer() and toPreviousPlayer() step playerId around the
 * ring, skipping blank players, and update() and draw() forward to every player each frame.
 */
package com.beldavan.tictactoe.play;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.beldavan.common.object.RectangleObject;

public class Players extends RectangleObject {

	public static final int PLAYER_01 = 0;
	public static final int PLAYER_02 = 1;
	public static final int PLAYER_03 = 2;
	public static final int PLAYER_04 = 3;

	public static final int PLAYER_MAX = 4;



	public static final int FIRST_MOVE_PLAYER01 = PLAYER_01;
	public static final int FIRST_MOVE_PLAYER02 = PLAYER_02;
	public static final int FIRST_MOVE_PLAYER03 = PLAYER_03;
	public static final int FIRST_MOVE_PLAYER04 = PLAYER_04;
	/**
	 * Mode in which getFirstMove() keeps the current playerId instead of naming a fixed player.
	 */
	public static final int FIRST_MOVE_ROTATION = 4;

	public static final int FIRST_MOVE_MAX = 5;


	/**
	 * Static and shared, reassigned from PlayActivity.params each time a Players is constructed.
	 */
	public static Params params;


	private Player[] player;
	/**
	 * Index into player of whose turn it is, kept in 0..PLAYER_MAX-1 by the stepping methods.
	 */
	private int playerId;

	private int firstMoveId;

	private static Paint paint;

	public Players(PlayActivity playActivity, float left, float top, float width,
			float height) {
		super(left, top, width, height, 255);

		params = PlayActivity.params;

		// Player毎のレイアウト設定
		float layoutWidth = getw() * 0.5f;
		float layoutHeight = geth() * 0.5f;

		// Each player gets half the width and height, centred a quarter of the size in from the
		// getImagex()/getImagew() edges; with a width of 400 the centres sit 100 in from each side
		// and each cell spans 200.
		float layoutLeft = getImagex() + layoutWidth * 0.5f;
		float layoutRight = getImagew() - layoutWidth * 0.5f;
		float layoutUpper = getImagey() + layoutHeight * 0.5f;
		float layoutUnder = getImageh() - layoutHeight * 0.5f;


		player = new Player[PLAYER_MAX];

		/*
		 *  Player 01
		 */
		player[PLAYER_01] = new Player(playActivity, layoutLeft, layoutUpper, layoutWidth, layoutHeight, this, PLAYER_01,
				params.getPlayer01_type(), params.getPlayer01_symbol(), params.getPlayer01_color(),
				params.getPlayer01_ai());

		/*
		 *  Player 02
		 */
		player[PLAYER_02] = new Player(playActivity, layoutRight, layoutUpper, layoutWidth, layoutHeight, this, PLAYER_02,
				params.getPlayer02_type(), params.getPlayer02_symbol(), params.getPlayer02_color(),
				params.getPlayer02_ai());

		/*
		 *  Player 03
		 */
		player[PLAYER_03] = new Player(playActivity, layoutLeft, layoutUnder, layoutWidth, layoutHeight, this, PLAYER_03,
				params.getPlayer03_type(), params.getPlayer03_symbol(), params.getPlayer03_color(),
				params.getPlayer03_ai());

		/*
		 *  Player 04
		 */
		player[PLAYER_04] = new Player(playActivity, layoutRight, layoutUnder, layoutWidth, layoutHeight, this, PLAYER_04,
				params.getPlayer04_type(), params.getPlayer04_symbol(), params.getPlayer04_color(),
				params.getPlayer04_ai());


		// Shrinks every player to 95% width and 90% height so neighbouring quadrants leave a gap,
		// e.g. 200x150 becomes 190x135.
		for (int i = 0; i < player.length; i++) {

			float w = player[i].getw() * 0.95f;
			float h = player[i].geth() * 0.9f;

			player[i].setwh(w, h);

		}

		// Must be set before ini(), which reads it through getFirstMove().
		firstMoveId = params.getFirstMove();

		ini();

	}

	public void ini() {

		for (int i = 0; i < PLAYER_MAX; i++) {
			player[i].ini();
		}

		// On first construction playerId is still 0, so rotation or an unknown firstMoveId starts
		// with player 01.
		playerId = getFirstMove();

	}

	public void toNextGame() {

		playerId = getFirstMove();

	}

	// 種別0のPlayerは飛ばす
	public void toNextPlayer(){

		// Advances with wrap-around until a non-blank player is reached; from 3 with player 01
		// blank it goes to 0, then stops at 1. The loop ends only if at least one player is
		// non-blank.
		do{
			playerId ++;
			if (playerId >= PLAYER_MAX) {
				playerId = PLAYER_01;
			}

		}while (player[playerId].getTypeId() == Player.TYPE_BLANK);

	}


	public void toPreviousPlayer(){

		// Same walk as toNextPlayer() in the opposite direction, wrapping from 0 to PLAYER_MAX -
		// 1.
		do{
			playerId --;
			if (playerId < PLAYER_01) {
				playerId = PLAYER_MAX - 1;
			}

		}while (player[playerId].getTypeId() == Player.TYPE_BLANK);

	}


	public void touchEvent(PlayActivity playActivity, MotionEvent event) {

	}

	public void update(){

		for (int i = 0; i < PLAYER_MAX; i++) {
			player[i].update();
		}

	}

	public void draw(Canvas canvas){

		for (int i = 0; i < PLAYER_MAX; i++) {
			player[i].draw(canvas);
		}

	}

	public void drawState(Canvas canvas){

		// Debug output of playerId and firstMoveId on two lines above gety(), with a text size of
		// 12% of the height.
		paint = new Paint();
		paint.setColor(Color.argb(255, 0, 0, 255));
		paint.setTextSize(geth() * 0.12f);
		paint.setAntiAlias(true);

		if(player != null){
			canvas.drawText("   pId=" + playerId, getImagex(), gety() - paint.getTextSize() * 1.0f / 3.0f, paint);
		}

		canvas.drawText("   fMId=" + firstMoveId, getImagex(), gety() - paint.getTextSize() * 4.0f / 3.0f, paint);

	}

	public int getFirstMove() {

		int first = 0;

		// Fixed first-move ids map to the same player index. FIRST_MOVE_ROTATION and any other
		// value return the current playerId, so the starter is whoever holds the turn when this is
		// called.
		switch (firstMoveId) {
		case FIRST_MOVE_PLAYER01: first = FIRST_MOVE_PLAYER01; break;
		case FIRST_MOVE_PLAYER02: first = FIRST_MOVE_PLAYER02; break;
		case FIRST_MOVE_PLAYER03: first = FIRST_MOVE_PLAYER03; break;
		case FIRST_MOVE_PLAYER04: first = FIRST_MOVE_PLAYER04; break;
		case FIRST_MOVE_ROTATION: first = playerId; break;

		default: first = playerId;
		}

		return first;

	}

	public int getPlayerId() {
		return playerId;
	}

	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}

	/**
	 * Returns the player whose turn it is.
	 */
	public Player getPlayer() {
		return player[getPlayerId()];
	}

	/**
	 * The replacement array needs at least PLAYER_MAX entries, since ini(), update() and draw()
	 * index up to PLAYER_MAX - 1.
	 */
	public void setPlayer(Player[] player) {
		this.player = player;
	}

	public Player getPlayer0() {
		return player[PLAYER_01];
	}

	public int getFirstMoveId() {
		return firstMoveId;
	}

	public void setFirstMoveId(int firstMoveId) {
		this.firstMoveId = firstMoveId;
	}


}
