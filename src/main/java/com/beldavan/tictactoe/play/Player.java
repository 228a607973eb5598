/*
 * Represents one participant in the game: its type, symbol, colour, AI level and win/lose counts.
 * It draws an info panel showing the symbol, a label and the win count, dimmed unless it is the
 * current player of the shared Players object. For computer players, setSymbolCPU picks a cell and
 * marks it through Cell.setSymbol. Each AI level tries its own rules and then falls through to a
 * lower level, ending with random placement. Levels read the board through cellBuff, a static
 * array rebuilt for one colour at a time; checkWin and checkWin2 change it only briefly and
 * restore it before returning.
 */
package com.beldavan.tictactoe.play;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import com.beldavan.common.object.ImageRegister;
import com.beldavan.common.object.RectangleObject;
import com.beldavan.common.object2.ImageBoard;
import com.beldavan.tictactoe.R;

import java.util.Random;

public class Player extends RectangleObject {
	/**
	 * Codes written into cellBuff: BLANK for an empty cell, TARGET for a cell of the colour under
	 * test, OTHER for any other colour.
	 */
	public static final int OTHER = 2;
	public static final int BLANK = 0;
	public static final int TARGET = 1;
	
	// TYPE
	public static final int TYPE_BLANK = 0;
	public static final int TYPE_HUMAN_LOCAL = 1;
	public static final int TYPE_COM = 2;
	public static final int TYPE_MAX = 3;

	// SYMBOL
	public static final int SYMBOL_BLANK = 0;
	public static final int SYMBOL_CIRCLE = 1;
	public static final int SYMBOL_CROSS = 2;
	public static final int SYMBOL_TRIANGLE = 3;
	public static final int SYMBOL_RECTANGLE = 4;
	public static final int SYMBOL_MAX = 5;
	
	// COLOR
	public static final int COLOR_BLANK = 0;
	public static final int COLOR_RED = 1;
	public static final int COLOR_BLUE = 2;
	public static final int COLOR_GREEN = 3;
	public static final int COLOR_YELLOW = 4;
	public static final int COLOR_MAX = 5;
	
	// AI
	public static final int AI_BLANK = 0;
	public static final int AI_LEVEL01 = 1;
	public static final int AI_LEVEL02 = 2;
	public static final int AI_LEVEL03 = 3;
	public static final int AI_LEVEL04 = 4;
	public static final int AI_LEVEL05 = 5;
	public static final int AI_LEVEL06 = 6;
	public static final int AI_LEVEL07 = 7;
	public static final int AI_LEVEL08 = 8;
	public static final int AI_LEVEL09 = 9;
	public static final int AI_LEVEL10 = 10;
	public static final int AI_MAX = 11;

	/**
	 * These static fields are shared by all players, and each constructor overwrites them, so
	 * every player uses the register, drawables, paint and Players set by the last one built.
	 */
	private static ImageRegister imageRegister;
	private static Drawable backboard;
	private static Drawable backboard_off;

	private static Paint paint;
	private static Players players;
	
	private String text01 = "";
	private String text02 = "";
	private String text03 = "";
	
	private int playerId;
	private int typeId;
	private int symbolId;
	private int colorId;
	private int AIId;
	
	private int winTimes;
	private int loseTimes;
	
	private ImageBoard symbol;
	/**
	 * Shared by all players and replaced by each cellBuffInit call, so its contents describe only
	 * the colour most recently loaded.
	 */
	private static int[] cellBuff;
	
	// COM の置き場所の記憶
	int lastIndex;			// 一つ前に置いた場所のインデクス
	/**
	 * nextIndex also serves as scratch in aiLevel02 and aiLevel01; all three fields start at 0.
	 */
	int nextIndex;			// 次に置く場所のインデクス
	int lastDirection;		// 一つ前に置いた方向
	
	/**
	 * プレイヤーを作成します。
	 * @param activity 画像を取得したりするのに使用
	 * @param x プレイヤーの表示場所x座標
	 * @param y プレイヤーの表示場所y座標
	 * @param display_width プレイヤーの表示サイズ幅
	 * @param display_height プレイヤーの表示サイズ高さ
	 * @param players プレイヤー一覧
	 * @param playerId プレイヤーＩＤ
	 * @param typeId プレイヤータイプＩＤ
	 * @param symbolId 記号ＩＤ
	 * @param colorId 色ＩＤ
	 * @param AIId AIＩＤ
	 */
	public Player(PlayActivity activity, float x, float y, float display_width, 
			float display_height, Players players, int playerId, int typeId, int symbolId, int colorId, int AIId) {
		super(x, y, display_width, display_height, 255);
		imageRegister = PlayActivity.getImageRegister();

		Player.players = players;
		setPlayerId(playerId);
		setTypeId(typeId);
		// These must be set before the symbol below is built, since getSymbolImage reads colorId
		// and symbolId.
		setSymbolId(symbolId);
		setColorId(colorId);
		setAIId(AIId);
		
		backboard = activity.getDrawable(R.drawable.info_box);	
		backboard_off = activity.getDrawable(R.drawable.bg_black_filter);
				
		// With getw() = 200 the symbol sits at getImagex() + 10 + 25, is 50 wide and is as tall as
		// the panel; setFix is applied to it.
		symbol = new ImageBoard(getImagex() + getw()/20.0f + getw()/8.0f, gety(), getw()/4.0f, geth(), 255, getSymbolImage());
		symbol.setFix();
		
		paint = new Paint();
		paint.setColor(Color.argb(255, 255, 255, 255));  
		Typeface typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/JohnHancockCP.otf");
		paint.setTypeface(typeface);
		// Text height is 23% of the panel height.
		paint.setTextSize(geth() * 0.23f );
		paint.setAntiAlias(true);
		
		// Any type other than TYPE_COM, including TYPE_BLANK, gets the "Player" label.
		if (typeId == TYPE_COM) {
			text01 = "Com";
		} else {
			text01 = "Player";
		}
		text02 = "Win: ";
		text03 = "Info";
		
		// A new player starts with zero wins and zero losses.
		ini();
	}
	
	public void ini() {
		// Resets both counters; the constructor calls this.
		setWinTimes(0);
		setLoseTimes(0);
	}
	
	public void update() {
		
	}
	
	public void draw(Canvas canvas) {	
		draw(canvas, backboard);
		
		// A blank player shows only the backboard, and the filter below then dims it.
		if (getTypeId() != TYPE_BLANK) {
			symbol.draw(canvas);
			
			// The label sits a third of the text size above the centre line, and the win count
			// sits a third plus one full text size below it.
			canvas.drawText(text01, symbol.getImagew() + getw() / 20.0f, gety() - paint.getTextSize() / 3.0f, paint);
			canvas.drawText(text02 + winTimes, symbol.getImagew() + getw() / 20.0f, gety() + paint.getTextSize() / 3.0f + paint.getTextSize(), paint);
		}
		
		// The dark filter covers every panel except the current player's; blank players are always
		// dimmed.
		if (players.getPlayerId() != getPlayerId() || getTypeId() == TYPE_BLANK) {
			draw(canvas, backboard_off);
		}
	}
	
	public void setSymbolCPU(Cell[] cells, MainBoard mb) {
		// AI_BLANK, levels 8 to 10 and any other id mark no cell at all.
		switch (AIId) {
		case AI_BLANK:
			// do nothing
			break;
		case AI_LEVEL01:
			aiLevel01(cells, mb);
			break;
		case AI_LEVEL02:
			aiLevel02(cells, mb);
			break;
		case AI_LEVEL03:
			aiLevel03(cells, mb);
			break;
		case AI_LEVEL04:
			aiLevel04(cells, mb);
			break;
		case AI_LEVEL05:
			aiLevel05(cells, mb);
			break;
		case AI_LEVEL06:
			aiLevel06(cells, mb);
			break;
		case AI_LEVEL07:
			aiLevel07(cells, mb);
			break;
		case AI_LEVEL08:
			aiLevel08(cells, mb);
			break;
		case AI_LEVEL09:
			aiLevel09(cells, mb);
			break;
		case AI_LEVEL10:
			aiLevel10(cells, mb);
			break;
		}
	}
	private void aiLevel10(Cell[] cells, MainBoard mb) {
		
	}

	private void aiLevel09(Cell[] cells, MainBoard mb) {
		
	}

	private void aiLevel08(Cell[] cells, MainBoard mb) {
		
	}

	private void aiLevel07(Cell[] cells, MainBoard mb) {
		// Only emptiness is tested here; the colour passed in decides nothing except which
		// non-blank code each cell gets.
		cellBuffInit(cells, this.getColorId());
		// Corner indices, with Cell.rowCount as the row length of the square board. With rowCount = 3
		// and 9 cells they are 0, 2, 6 and 8.
		if (cellBuff[0] == BLANK
				&& cellBuff[Cell.rowCount - 1] == BLANK
				&& cellBuff[cells.length - Cell.rowCount] == BLANK
				&& cellBuff[cells.length - 1] == BLANK) {
			// Each of the four corners has a 1-in-4 chance.
			Random rnd = new Random();
			switch (rnd.nextInt(4)) {
			case 0:
				cells[0].setSymbol(this);
				return;
			case 1:
				cells[Cell.rowCount - 1].setSymbol(this);
				return;
			case 2:
				cells[cells.length - Cell.rowCount].setSymbol(this);
				return;
			case 3:
				cells[cells.length - 1].setSymbol(this);
				return;
			}
		}
		
		// If any corner is taken, play continues with level 5's rules.
		aiLevel05(cells, mb);
	}

	/**
	 * Same rules as aiLevel07.
	 */
	private void aiLevel06(Cell[] cells, MainBoard mb) {
		cellBuffInit(cells, this.getColorId());
		if (cellBuff[0] == BLANK
				&& cellBuff[Cell.rowCount - 1] == BLANK
				&& cellBuff[cells.length - Cell.rowCount] == BLANK
				&& cellBuff[cells.length - 1] == BLANK) {
			Random rnd = new Random();
			switch (rnd.nextInt(4)) {
			case 0:
				cells[0].setSymbol(this);
				return;
			case 1:
				cells[Cell.rowCount - 1].setSymbol(this);
				return;
			case 2:
				cells[cells.length - Cell.rowCount].setSymbol(this);
				return;
			case 3:
				cells[cells.length - 1].setSymbol(this);
				return;
			}
		}
		
		aiLevel05(cells, mb);
	}
	
	private void aiLevel05(Cell[] cells, MainBoard mb) {
		// Loops over each non-blank colour except this player's.
		for (int color = 0; color < Player.COLOR_MAX; color++) {
			if (color != Player.COLOR_BLANK
					&& color != this.colorId) {
				cellBuffInit(cells, color);
				
				// If exactly one corner is occupied and its diagonal neighbour in the direction
				// given is empty, that neighbour is taken. The test uses != BLANK, so a corner of
				// any colour, including this player's, counts, and the outcome is the same for
				// every colour in the loop.
				if (cellBuff[0] != BLANK
						&& cellBuff[Cell.rowCount - 1] == BLANK
						&& cellBuff[cells.length - Cell.rowCount] == BLANK
						&& cellBuff[cells.length - 1] == BLANK
						&& cellBuff[MainBoard.getNextIndex(0, MainBoard.LOWER_RIGHT)] == BLANK) {
					cells[MainBoard.getNextIndex(0, MainBoard.LOWER_RIGHT)].setSymbol(this);
					return;
				} else if (cellBuff[0] == BLANK
						&& cellBuff[Cell.rowCount - 1] != BLANK
						&& cellBuff[cells.length - Cell.rowCount] == BLANK
						&& cellBuff[cells.length - 1] == BLANK
						&& cellBuff[MainBoard.getNextIndex(Cell.rowCount - 1, MainBoard.LOWER_LEFT)] == BLANK) {
					cells[MainBoard.getNextIndex(Cell.rowCount - 1, MainBoard.LOWER_LEFT)].setSymbol(this);
					return;
				} else if (cellBuff[0] == BLANK
						&& cellBuff[Cell.rowCount - 1] == BLANK
						&& cellBuff[cells.length - Cell.rowCount] != BLANK
						&& cellBuff[cells.length - 1] == BLANK
						&& cellBuff[MainBoard.getNextIndex(cells.length - Cell.rowCount, MainBoard.UPPER_RIGHT)] == BLANK) {
					cells[MainBoard.getNextIndex(cells.length - Cell.rowCount, MainBoard.UPPER_RIGHT)].setSymbol(this);
					return;
				} else if (cellBuff[0] == BLANK
						&& cellBuff[Cell.rowCount - 1] == BLANK
						&& cellBuff[cells.length - Cell.rowCount] == BLANK
						&& cellBuff[cells.length - 1] != BLANK
						&& cellBuff[MainBoard.getNextIndex(cells.length - 1, MainBoard.UPPER_LEFT)] == BLANK) {
					cells[MainBoard.getNextIndex(cells.length - 1, MainBoard.UPPER_LEFT)].setSymbol(this);
					return;
				} 
			}
		}
		
		// If no single-corner case matched, level 4's rules are tried next.
		aiLevel04(cells, mb);
	}
	
	private void aiLevel04(Cell[] cells, MainBoard mb) {
		// Stage one: take a cell that completes a winning run in this player's own colour.
		for (int color = 0; color < Player.COLOR_MAX; color++) {
			if (color == this.colorId) {
				cellBuffInit(cells, color);
				for (int i = 0; i < cellBuff.length; i++) {
					if (cellBuff[i] == BLANK && checkWin(i)) {
						cells[i].setSymbol(this);
						return;
					}
				}
			}
		}
		
		// Stage two: take a cell that would complete a win for any other colour, blocking it.
		for (int color = 0; color < Player.COLOR_MAX; color++) {
			if (color != Player.COLOR_BLANK
					&& color != this.colorId) {
				cellBuffInit(cells, color);
				for (int i = 0; i < cellBuff.length; i++) {
					if (cellBuff[i] == BLANK && checkWin(i)) {
						cells[i].setSymbol(this);
						return;
					}
				}
			}
		}
		
		// Stage three: block a cell where another colour would get a run one short of a win,
		// judged by checkWin2.
		for (int color = 0; color < Player.COLOR_MAX; color++) {
			if (color != Player.COLOR_BLANK
					&& color != this.colorId) {
				cellBuffInit(cells, color);
				for (int i = 0; i < cellBuff.length; i++) {
					if (cellBuff[i] == BLANK && checkWin2(i)) {
						cells[i].setSymbol(this);
						return;
					}
				}
			}
		}
		
		// If no stage matched, the rules fall through to level 2, skipping level 3.
		aiLevel02(cells, mb);
	}

	private void aiLevel03(Cell[] cells, MainBoard mb) {
		// Level 3 is the first two stages of level 4 (win, then block), without the one-short
		// check.
		for (int color = 0; color < Player.COLOR_MAX; color++) {
			if (color == this.colorId) {
				cellBuffInit(cells, color);
				for (int i = 0; i < cellBuff.length; i++) {
					if (cellBuff[i] == BLANK && checkWin(i)) {
						cells[i].setSymbol(this);
						return;
					}
				}
			}
		}
		
		for (int color = 0; color < Player.COLOR_MAX; color++) {
			if (color != Player.COLOR_BLANK
					&& color != this.colorId) {
				cellBuffInit(cells, color);
				for (int i = 0; i < cellBuff.length; i++) {
					if (cellBuff[i] == BLANK && checkWin(i)) {
						cells[i].setSymbol(this);
						return;
					}
				}
			}
		}
		
		aiLevel02(cells, mb);
	}
	
	private void cellBuffInit(Cell[] cells, int colId) {
		// Allocated fresh each call, so its length always matches the board passed in.
		cellBuff = new int[cells.length];
		for (int i = 0; i < cellBuff.length; i++) {
			if (cells[i].getColorId() == COLOR_BLANK) {
				cellBuff[i] = BLANK;
			} else if (cells[i].getColorId() == colId) {
				cellBuff[i] = TARGET;
			} else {
				cellBuff[i] = OTHER;
			}
		}
	}

	/**
	 * Marks index as TARGET for the test, walks all 8 directions from every TARGET cell, and
	 * reports whether a run reaches MainBoard.numberForWin. Any such run counts, including one
	 * that does not pass through index. A -1 from getNextIndex ends a walk.
	 */
	private boolean checkWin(int index) {
		boolean result = false;
		
		// The cell's real code is saved here and put back on both return paths, so cellBuff is
		// unchanged for the next candidate index.
		int cellColor = cellBuff[index];
		cellBuff[index] = TARGET;
		
		for (int i = 0; i < cellBuff.length; i++) {
			if (cellBuff[i] == TARGET) {
				for (int j = 0; j < MainBoard.DIRECTION_MAX; j++) {
					// The count starts at 1 for cell i itself. With numberForWin = 3, a TARGET at
					// i followed by two TARGET cells in direction j raises it to 3 and returns
					// true.
					int checkTimes = 1;
					int runIndex = MainBoard.getNextIndex(i, j);
					while (runIndex != -1 
							&& cellBuff[runIndex] == TARGET) {
						checkTimes++;
						
						if (MainBoard.numberForWin <= checkTimes) {
							result = true;
							cellBuff[index] = cellColor;
							return result;
						}
						
						runIndex = MainBoard.getNextIndex(runIndex, j);
					}
				}
			}
		}
		
		cellBuff[index] = cellColor;
		return result;
	}
	
	/**
	 * Walks cellBuff exactly as checkWin does and restores the tested cell the same way; only the
	 * threshold differs.
	 */
	private boolean checkWin2(int index) {
		boolean result = false;
		
		int cellColor = cellBuff[index];
		cellBuff[index] = TARGET;
		
		for (int i = 0; i < cellBuff.length; i++) {
			if (cellBuff[i] == TARGET) {
				for (int j = 0; j < MainBoard.DIRECTION_MAX; j++) {
					int checkTimes = 1;
					int runIndex = MainBoard.getNextIndex(i, j);
					while (runIndex != -1 
							&& cellBuff[runIndex] == TARGET) {
						checkTimes++;
						
						// One short of checkWin: with numberForWin = 3, two adjacent TARGET cells
						// are enough.
						if (MainBoard.numberForWin <= checkTimes + 1) {
							result = true;
							cellBuff[index] = cellColor;
							return result;
						}
						
						runIndex = MainBoard.getNextIndex(runIndex, j);
					}
				}
			}
		}
		
		cellBuff[index] = cellColor;
		return result;
	}
	
	private void aiLevel02(Cell[] cells, MainBoard mb) {
		// First pass, own colour only: it finds cell i and a neighbour in direction j of the same
		// colour. If the next cell in that direction exists and has no player, it marks that cell.
		// For example, own marks at i and one step beyond it extend to the cell two steps from i.
		for (int checkingColor = 0; checkingColor < Player.COLOR_MAX; checkingColor++) {
			if (checkingColor != Player.COLOR_BLANK
					&& checkingColor == this.getColorId()) {
				for (int i = 0; i < cells.length; i++) {

					if (cells[i].getColorId() == checkingColor) {
						for (int j = 0; j < MainBoard.DIRECTION_MAX; j++) {
							nextIndex = MainBoard.getNextIndex(i, j);
							if (nextIndex != -1
									&& cells[nextIndex].getColorId() == checkingColor) {
								int beyondIndex = MainBoard.getNextIndex(nextIndex, j);
								// Emptiness here means getPlayer() is null, whereas cellBuff
								// treats a cell as empty when its colour is COLOR_BLANK.
								if (beyondIndex != -1
										&& cells[beyondIndex].getPlayer() == null) {
									// set symbol
									cells[beyondIndex].setSymbol(this);

									// memory last point
									lastIndex = beyondIndex;
									return;
								}
							}
						}
					}
				}
			}
		}
		
		// Second pass: the same extension is applied to the pairs of any other colour, placing
		// this player's mark at the end of their pair.
		for (int checkingColor = 0; checkingColor < Player.COLOR_MAX; checkingColor++) {
			if (checkingColor != Player.COLOR_BLANK
					&& checkingColor != this.getColorId()) {
				for (int i = 0; i < cells.length; i++) {

					if (cells[i].getColorId() == checkingColor) {
						for (int j = 0; j < MainBoard.DIRECTION_MAX; j++) {
							nextIndex = MainBoard.getNextIndex(i, j);
							if (nextIndex != -1
									&& cells[nextIndex].getColorId() == checkingColor) {
								int beyondIndex = MainBoard.getNextIndex(nextIndex, j);
								if (beyondIndex != -1
										&& cells[beyondIndex].getPlayer() == null) {
									// set symbol
									cells[beyondIndex].setSymbol(this);

									// memory last point
									lastIndex = beyondIndex;
									return;
								}
							}
						}
					}
				}
			}
		}
		
		aiLevel01(cells, mb);
	}
	
	private void aiLevel01(Cell[] cells, MainBoard mb) {
		// This continues the line from lastIndex in lastDirection. Both start at 0, and other
		// levels update lastIndex but not lastDirection.
		nextIndex = MainBoard.getNextIndex(lastIndex, lastDirection);
		if (nextIndex != -1
				&& cells[nextIndex].getPlayer() == null) {
			// set symbol
			cells[nextIndex].setSymbol(this);
			
			// memory last point
			lastIndex = nextIndex;
		} else {
			// Otherwise it takes the first empty neighbour of any own-colour cell, scanning cells
			// and directions in index order, and records that direction for the next turn.
			for (int i = 0; i < cells.length; i++) {

				if (cells[i].getColorId() == getColorId()) {
					for (int j = 0; j < MainBoard.DIRECTION_MAX; j++) {
						nextIndex = MainBoard.getNextIndex(i, j);
						if (nextIndex != -1
								&& cells[nextIndex].getPlayer() == null) {
							// set symbol
							cells[nextIndex].setSymbol(this);

							// memory last point and last direction
							lastIndex = nextIndex;
							lastDirection = j;
							return;
						}
					}
				}
			}
			
			// set random
			setRand(cells, mb);
		}
	}
	
	/**
	 * Requires at least one cell with no player; otherwise this loop never ends.
	 */
	private void setRand(Cell[] cells, MainBoard mb) {
		while (true) {
			// floor(random() * length) yields an index from 0 to length - 1.
			int index = (int)Math.floor(Math.random() * cells.length);
			if (cells[index].getPlayer() == null) {
				cells[index].setSymbol(this);
				
				// memory last point
				lastIndex = index;
				break;
			}
		}
	}
	
	/**
	 * Returns null for COLOR_BLANK, for SYMBOL_BLANK and for any id outside the listed cases.
	 */
	private Drawable getSymbolImage() {
		Drawable drawable = null;
		switch (colorId) {
		
			case COLOR_BLANK:
				break;
			case COLOR_RED:
				switch (symbolId) {
				case SYMBOL_BLANK:
					break;
				case SYMBOL_CIRCLE:
					drawable = imageRegister.getDrawable(R.drawable.circleanim_rd_3);
					break;
				case SYMBOL_CROSS:
					drawable = imageRegister.getDrawable(R.drawable.crossanim_rd_3);
					break;
				case SYMBOL_TRIANGLE:
					drawable = imageRegister.getDrawable(R.drawable.triangleanim_rd_3);
					break;
				case SYMBOL_RECTANGLE:
					drawable = imageRegister.getDrawable(R.drawable.squareanim_rd_3);
					break;
				}
				break;
			case COLOR_BLUE:
				switch (symbolId) {
				case SYMBOL_BLANK:
					break;
				case SYMBOL_CIRCLE:
					drawable = imageRegister.getDrawable(R.drawable.circleanim_bl_3);
					break;
				case SYMBOL_CROSS:
					drawable = imageRegister.getDrawable(R.drawable.crossanim_bl_3);
					break;
				case SYMBOL_TRIANGLE:
					drawable = imageRegister.getDrawable(R.drawable.triangleanim_bl_3);
					break;
				case SYMBOL_RECTANGLE:
					drawable = imageRegister.getDrawable(R.drawable.squareanim_bl_3);
					break;
				}
				break;
			case COLOR_GREEN:
				switch (symbolId) {
				case SYMBOL_BLANK:
					break;
				case SYMBOL_CIRCLE:
					drawable = imageRegister.getDrawable(R.drawable.circleanim_gr_3);
					break;
				case SYMBOL_CROSS:
					drawable = imageRegister.getDrawable(R.drawable.crossanim_gr_3);
					break;
				case SYMBOL_TRIANGLE:
					drawable = imageRegister.getDrawable(R.drawable.triangleanim_gr_3);
					break;
				case SYMBOL_RECTANGLE:
					drawable = imageRegister.getDrawable(R.drawable.squareanim_gr_3);
					break;
				}
				break;
			case COLOR_YELLOW:
				switch (symbolId) {
				case SYMBOL_BLANK:
					break;
				case SYMBOL_CIRCLE:
					drawable = imageRegister.getDrawable(R.drawable.circleanim_ye_3);
					break;
				case SYMBOL_CROSS:
					drawable = imageRegister.getDrawable(R.drawable.crossanim_ye_3);
					break;
				case SYMBOL_TRIANGLE:
					drawable = imageRegister.getDrawable(R.drawable.triangleanim_ye_3);
					break;
				case SYMBOL_RECTANGLE:
					drawable = imageRegister.getDrawable(R.drawable.squareanim_ye_3);
					break;
				}
				break;
		}
		
		return drawable;
	}
	
	public int getPlayerId() {
		return playerId;
	}

	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}

	public int getTypeId() {
		return typeId;
	}

	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}

	public int getSymbolId() {
		return symbolId;
	}

	public void setSymbolId(int symbolId) {
		this.symbolId = symbolId;
	}

	public int getColorId() {
		return colorId;
	}

	public void setColorId(int colorId) {
		this.colorId = colorId;
	}

	public int getAIId() {
		return AIId;
	}

	public void setAIId(int aIId) {
		AIId = aIId;
	}

	public int getWinTimes() {
		return winTimes;
	}

	public void setWinTimes(int winTimes) {
		this.winTimes = winTimes;
	}

	public int getLoseTimes() {
		return loseTimes;
	}

	public void setLoseTimes(int loseTimes) {
		this.loseTimes = loseTimes;
	}
}
