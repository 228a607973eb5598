/*
 * Keeps a cell_w × cell_h grid of cells in row-major order, turns local touches and computer moves
 * into placed symbols, and decides wins and draws by walking runs of one colour in eight
 * directions. Every placed move follows the same order: set the symbol, apply the advance rule
 * when enabled, snapshot the board into logs, hand the turn on, then run endCheck. Undo and redo
 * move gameCount through those snapshots and copy them back into the live cells. update and
 * touchEvent are synchronized on the board, so a frame's computer move never interleaves with a
 * touch, and setPosition lays out cells and grid lines from the scaled board bounds.
 */
package com.beldavan.tictactoe.play;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.MotionEvent;

import com.beldavan.common.object.RectangleObject;
import com.beldavan.common.object2.ImageBoard;
import com.beldavan.common.tools.ScaleFactor;
import com.beldavan.tictactoe.R;

import java.util.HashMap;
import java.util.Random;

public class MainBoard extends RectangleObject {
	
	/**
	 * Row-major: the cell in row r, column c sits at index r * cell_w + c, which getNextIndex
	 * relies on.
	 */
	private Cell[] cells;
	
	/**
	 * Board bounds captured once after setFix; setPosition always rescales from these rather than
	 * from the current values, so repeated zooms don't compound.
	 */
	private float defaultX;
	private float defaultY;
	private float defaultWidth;
	private float defaultHeight;
	
	private Drawable image_board;
	
	/**
	 * Grid line segments, one per edge shared by two neighbouring cells: (cell_h - 1) * cell_w
	 * horizontal and (cell_w - 1) * cell_h vertical pieces.
	 */
	private ImageBoard[] image_line_h;
	private ImageBoard[] image_line_v;

	private WinningLine winningLine;
	
	public static Params params;
	
	private Random rand = new Random();
	
	/**
	 * Direction codes accepted by getNextIndex; endCheck tries all DIRECTION_MAX of them from each
	 * cell.
	 */
	public static final int RIGHT = 0;          //→
	public static final int UPPER_RIGHT = 1;     //↗
	public static final int UP = 2;              //↑
	public static final int UPPER_LEFT = 3;      //↖
	public static final int LEFT = 4;            //←
	public static final int LOWER_LEFT = 5;      //↙
	public static final int DOWN = 6;            //↓
	public static final int LOWER_RIGHT = 7;     //↘
	
	public static final int DIRECTION_MAX = 8;
	
	/**
	 * Set to numberForWin when the advance rule is on, otherwise -1.
	 */
	public int cellMaxLife;
	
	/**
	 * gameCount is the snapshot now shown and gameCountMax the newest one redo may reach; a new
	 * move sets both to the same value, so any redo history beyond it is dropped.
	 */
	private int gameCount;
	private int gameCountMax;
	/**
	 * sendFlg makes update report a finished game only once; ini clears all three flags.
	 */
	public boolean startFlg;
	public boolean endFlg;
	public boolean sendFlg;
	private Player winner;

	private static Paint paint;
	
	/**
	 * Static so the static getNextIndex can use them; each new board overwrites them from params.
	 */
	public static int cell_w;
	public static int cell_h;
	public static int numberForWin;
	
	private static Cell[] cellTmp;
	/**
	 * One snapshot per move count: each array holds copies of occupied cells and null for empty
	 * ones, and key 0 is the empty opening board.
	 */
	private static HashMap<Integer, Cell[]> logs;
	
    public MainBoard(PlayActivity activity, float cposx_a, float cposy_a, float width_a, float height_a){
        super(cposx_a, cposy_a, width_a, height_a, 255);
        
        params = PlayActivity.params;
        
        image_board = activity.getDrawable(R.drawable.boardx800);
        setFix(image_board);
        
        defaultX = getx();
        defaultY = gety();
        defaultWidth   = getw();
        defaultHeight  = geth();
        

        cell_w = params.getCell_w();
        cell_h = params.getCell_h();
        numberForWin = params.getNumberForWin();
        
        
        if(params.isAdvance()){
        	cellMaxLife = numberForWin;
        }else{
        	cellMaxLife = -1;
        }
        
        
    	// Filled row by row so that index ii equals r * cell_w + c.
    	cells = new Cell[cell_w * cell_h];
    	for(int i = 0, ii = 0; i < cell_h; i++){
    		for(int column = 0; column < cell_w; column++, ii++){
    			cells[ii] = new Cell(activity, this, column, i);
        	}
        }
    	
    	logs = new HashMap<Integer, Cell[]>();
    	
    	image_line_h = new ImageBoard[(cell_h - 1) * cell_w];
    	for(int i = 0; i < image_line_h.length; i++){
    		image_line_h[i] = new ImageBoard(0, 0, 0, 0, 255, activity.getDrawable(R.drawable.line1_h));
    	}
    	image_line_v = new ImageBoard[(cell_w - 1) * cell_h];
    	for(int i = 0; i < image_line_v.length; i++){
    		image_line_v[i] = new ImageBoard(0, 0, 0, 0, 255, activity.getDrawable(R.drawable.line1_v));
    	}
    	
		winningLine = new WinningLine(activity, cposx_a, cposy_a, width_a, height_a);
		
        ini();
    }
    
    /**
     * Starts a fresh game: history holds only the empty snapshot 0, every cell is cleared and the
     * winning line closed.
     */
    public void ini(){
    	gameCountMax = 0;
    	gameCount = 0;
    	logs = new HashMap<Integer, Cell[]>();
		logs.put(gameCount, new Cell[cells.length]);
		
		for(int i = 0; i < cell_w * cell_h; i++){
			cells[i].ini();
		}
		winningLine.close();

		startFlg = false;
		endFlg = false;
		sendFlg = false;
		
		System.gc();
	}
    
    //processのタッチイベント
    public synchronized void touchEvent(Players players, MotionEvent motionEvent) {
    	// Only a local human whose turn it is may place a symbol; a null Players, a missing player
    	// or any other player type ignores the touch.
    	Player player = null;
    	if(players != null){
    		player = players.getPlayer();
    		if(player == null || player.getTypeId() != Player.TYPE_HUMAN_LOCAL){
    			return;
    		}
    	}else{
    		return;
    	}
    	// Cells get the event in index order until one reports pressed; the break means at most
    	// one cell reacts per event, and a symbol is placed only on ACTION_UP over an empty cell.
    	for(int i = 0; i < cell_w * cell_h && !endFlg; i++){
    		cells[i].touchEvent(motionEvent);
        	if(cells[i].isButtonOn() && !endFlg){
        		if(motionEvent.getAction() == MotionEvent.ACTION_UP && cells[i].getPlayer() == null){
        			startFlg = true;
        			cells[i].setSymbol(player);
        			if(params.isAdvance()){
        				advanceRule(player);
        			}
        			// The snapshot is taken after the advance rule, so undo restores the board as
        			// it stood after it; endCheck gets the player captured before toNextPlayer,
        			// the one who just moved.
        			addLog();
        			players.toNextPlayer();
        			endCheck(player);
        		}
        		break;
        	}
    	}
    }
    
    /**
     * Called from update while the game is open: a computer player moves through the same steps as
     * a touch, a blank player just passes the turn, and a human player leaves everything
     * untouched.
     */
    public void CPUturn(Players players){
    	Player player = players.getPlayer();
    	if(player.getTypeId() == Player.TYPE_COM){
    		player.setSymbolCPU(cells, this);
			if(params.isAdvance()){
				advanceRule(player);
			}
			addLog();
			players.toNextPlayer();
			endCheck(player);
    	}else if(player.getTypeId() == Player.TYPE_BLANK){
    		players.toNextPlayer();
    	}
    }
    
	/**
	 * Example: after three moves gameCount is 3; undo to 1 and a new move makes both gameCount and
	 * gameCountMax 2, replacing the old snapshot 2.
	 */
	public void addLog(){
		gameCount ++;
		gameCountMax = gameCount;
		cellTmp = new Cell[cells.length];
		for(int i = 0; i < cells.length; i++){
			if(cells[i].player != null){
				cellTmp[i] = new Cell(cells[i]);
			}else{
				cellTmp[i] = null;
			}
		}
		if(logs.containsKey(gameCount)){
			logs.remove(gameCount);
		}
		logs.put(gameCount, cellTmp);
	}
    
    /**
     * For each cell of the mover's colour and each direction, counts that cell plus the unbroken
     * run after it; a run of numberForWin or more opens the winning line from the start cell to
     * the run's last cell and ends the game. Since every cell is tried as a start, each run is
     * found from one of its ends. Example on 3×3 with numberForWin 3: cells 0, 4 and 8 give count
     * 3 in LOWER_RIGHT from 0, so the line spans cells[0] to cells[8].
     */
    private boolean endCheck(Player player){
		int count;
		int nextId;
		int lastId;
		int allCount;
    	allCount = 0;
    	for(int i = 0; i < cell_w * cell_h && !endFlg; i++){
    		if(cells[i].getPlayer() != null){
    			if(cells[i].getPlayer().getColorId() == player.getColorId()){
    				for(int ii = 0; ii < DIRECTION_MAX && !endFlg; ii ++){
    					count = 1;
    					lastId = -1;
    					nextId = getNextIndex(i, ii);
    					while(nextId != -1 && !endFlg){
    						if(cells[nextId].getPlayer() != null){
        						if(cells[nextId].getPlayer().getColorId() == player.getColorId()){
        							lastId = nextId;
        							count ++;
        							nextId = getNextIndex(nextId, ii);
        						}else{
        							break;
        						}
        					}else{
        						break;
        					}
    					}
    					if(count >= numberForWin){
    						winningLine.open(cells[i], cells[lastId]);
    						gameSet(player);
    						return true;
    					}
    				}
    			}
    		}else{
    			// Counts empty cells; only a full board can yield a draw, and a win found in the
    			// loop returns before that test.
    			allCount ++;
    		}
    	}
    	if(allCount == 0){
    		winningLine.open(null, null);
    		gameSet(null);
    		return true;
    	}
    	return false;
    }
    
    //新ルール
    public void advanceRule(Player player){
    	// Passes the mover to every cell so each applies the advance rule itself.
    	for(int i = 0; i < cell_w * cell_h; i++){
    		cells[i].advanceRule(player);
    	}
    }
	
    /**
     * A winner gets one more win; the shared score counts a local-human win as a win, a computer
     * win as a loss and null as a draw. endFlg then stops further touches, computer moves and the
     * endCheck loops.
     */
    public void gameSet(Player player){
    	winner = player;
    	if(player != null){
    		player.setWinTimes(player.getWinTimes() + 1);
    		if(player.getTypeId() == Player.TYPE_HUMAN_LOCAL){
    			params.getScore().setWinTimes(params.getScore().getWinTimes() + 1);
    		}else if(player.getTypeId() == Player.TYPE_COM){
    			params.getScore().setLoseTimes(params.getScore().getLoseTimes() + 1);
    		}
    	}else{
    		params.getScore().setDrawTimes(params.getScore().getDrawTimes() + 1);
    	}
    	endFlg = true;
    }
    
    /**
     * Allowed only mid-game on the local human's turn. Steps back one snapshot at a time, moving
     * the turn back each step, until a local human is to move again; with a human and the computer
     * alternating, one undo from gameCount 2 removes the computer's reply and the human's move,
     * ending at 0.
     */
    public void doUndo(Players players){
    	Player player = players.getPlayer();
    	if(!endFlg && player.getTypeId() == Player.TYPE_HUMAN_LOCAL){
    		while(gameCount > 0){
    			if(logs.containsKey(gameCount - 1)){
    				gameCount --;
    				if(endFlg){
    					endFlg = false;
    					winningLine.close();
    					player.setWinTimes(player.getWinTimes() - 1);
    				}else{
    					players.toPreviousPlayer();
    					player = players.getPlayer();
    				}
    				// Occupied cells take the stored player, animation, wait and life and reload
    				// their images; empty slots are reset.
    				cellTmp = logs.get(gameCount);
    				for(int i = 0; i < cells.length; i++){
    					if(cellTmp[i] != null){
    						cells[i].player = cellTmp[i].player;
    						cells[i].animationId = cellTmp[i].animationId;
    						cells[i].action_wait = cellTmp[i].action_wait;
    						cells[i].cellLife = cellTmp[i].cellLife;
    						
    						cells[i].loadImages();
    						cells[i].setNextImage();
    					}else{
    						cells[i].ini();
    					}
    				}
    				Log.v("doUndo()", "gameCount=" + gameCount + ", gameCountMax=" + gameCountMax);
			    	if(player.getTypeId() == Player.TYPE_HUMAN_LOCAL){
			    		break;
			    	}
    			}else{
    				break;
    			}
    		}

    	}
    }
    /**
     * Counterpart of doUndo up to gameCountMax, moving the turn forward each step until a local
     * human is to move again. Restored cells get ANIMATION_03 and action_wait -1 instead of the
     * stored values.
     */
    public void doRedo(Players players){
    	Player player = players.getPlayer();
    	if(player.getTypeId() == Player.TYPE_HUMAN_LOCAL){
    		
	    	while(gameCount < gameCountMax){
	    		if(logs.containsKey(gameCount + 1)){
	    			gameCount ++;
	    			players.toNextPlayer();
	    			player = players.getPlayer();
	    			cellTmp = logs.get(gameCount);
	    			for(int i = 0; i < cells.length; i++){
	    				if(cellTmp[i] != null){
		    				cells[i].player = cellTmp[i].player;
		    				cells[i].animationId = Cell.ANIMATION_03;
		    				cells[i].action_wait = -1;
		    				cells[i].cellLife = cellTmp[i].cellLife;
		    				
		    				cells[i].loadImages();
		    				cells[i].setNextImage();
	    				}else{
	    					cells[i].ini();
	    				}
	    			}
	    			// Only the newest snapshot can end the game, so endCheck runs there with the
	    			// player now to move, and redo stops if that ends it.
	    			if(gameCount == gameCountMax){
			    		endCheck(player);
			    		if(endFlg){
			    			break;
			    		}
			    	}
	    			Log.v("doRedo()", "gameCount=" + gameCount + ", gameCountMax=" + gameCountMax);
			    	if(player.getTypeId() == Player.TYPE_HUMAN_LOCAL){
			    		break;
			    	}
	    		}else{
	    			break;
	    		}
	    	}
    	}
    }
    
    //描画前の座標計算
    public synchronized void update(PlayActivity activity, Players players){
    	// Player 1, the person on this device, reported only when they won this game.
    	Player player = players.getPlayer0();
    	// At most one computer move per frame, and only while the game is open.
    	if(!endFlg){
    		CPUturn(players);
    	}

        for(int i = 0; i < cell_w * cell_h; i++){
        	cells[i].update();
        }
        winningLine.update();

        // Runs once per finished game thanks to sendFlg; rand.nextInt(1000) < 100 loads an
        // interstitial ad in 100 of 1000 cases, about one game in ten.
        if(endFlg && !sendFlg){
        	if(player == winner && player.getTypeId() == Player.TYPE_HUMAN_LOCAL){
        		activity.gameSet(player);
        	}
        	if(rand.nextInt(1000) < 100){
        		activity.loadInterstitialAdManager();
        	}
        	sendFlg = true;
        }
    }
    
    /**
     * Layering: board image, then cell symbols, then grid lines on top; the winning line is drawn
     * separately through drawWinningLine.
     */
    public void draw(Canvas canvas){
    	draw(canvas, image_board);
    	for(int i = 0; i < cell_w * cell_h; i++){
    		cells[i].draw(canvas);
        }
    	for(int i = 0; i < image_line_h.length; i++){
    		image_line_h[i].draw(canvas);
        }
    	for(int i = 0; i < image_line_v.length; i++){
    		image_line_v[i].draw(canvas);
        }
    }
    
    public void drawState(Canvas canvas){
        paint = new Paint();
        paint.setColor (Color.argb(255,255,255,255));
        paint.setTextSize(geth() * 0.23F);
        paint.setAntiAlias(true);
        // Shows the undo position, e.g. " 2/5", with text 23% of the board height, drawn a third
        // of the text size above gety().
        String state = " " + gameCount + "/" + gameCountMax;
        canvas.drawText(state, getImagex(), gety() - paint.getTextSize() / 3, paint);
    }

    public void drawWinningLine(Canvas canvas){
    	winningLine.draw(canvas);
    }
    
    //画面座標移動(スケール変換前）
    public void setPosition(ScaleFactor scaleFactor){
    	// Position is the default plus the pan offset and size the default times the zoom; cells
    	// are then centred on a grid inset 1% from the image edge. Example: width 800 with cell_w
    	// 3 gives cell width 800 * 0.98 / 3 ≈ 261.3, so column 0 is centred 8 + 130.7 from the
    	// image's left.
    	setx(defaultX + scaleFactor.getMoveDistance().x);
    	sety(defaultY + scaleFactor.getMoveDistance().y);
    	setw(defaultWidth   * scaleFactor.getScaleFactor());
		seth(defaultHeight  * scaleFactor.getScaleFactor());
		setHitwh(getw(), geth());
		for(int i = 0, ii = 0; i < cell_h; i++){
    		for(int column = 0; column < cell_w; column++, ii++){
    			cells[ii].setwh(getCellWidth(), getCellHeight());
    			cells[ii].setxy(getBoardImagex() + getCellWidth() * 0.5F + getCellWidth() * column, getBoardImagey() + getCellHeight() * 0.5F + getCellHeight() * i);
    			cells[ii].setwh(cells[ii].getw(), cells[ii].geth());
    			// The hit area is 95% of the cell, leaving a margin between neighbouring hit
    			// areas.
    			cells[ii].setHitwh(cells[ii].getw() * 0.95F, cells[ii].geth() * 0.95F);
    			// The symbol takes the cell's new bounds; an empty cell's frame is blank.
    			cells[ii].setNextImage();
        	}
        }
		// Vertical segments sit on the boundary after every column but the last, one per row, each
		// 8% of a cell wide.
		for(int i = 0, ii = 0; i < cell_h; i++){
    		for(int column = 0; column < cell_w - 1; column++, ii++){
    			image_line_v[ii].setwh(getCellWidth() * 0.08F, getCellHeight());
    			image_line_v[ii].sety(getBoardImagey() + getCellHeight() * 0.5F + getCellHeight() * i);
    			image_line_v[ii].setx(getBoardImagex() + getCellWidth() * (column + 1));
        	}
        }
		// Horizontal segments sit on the boundary below every row but the last, one per column,
		// each 8% of a cell high.
		for(int i = 0, ii = 0; i < cell_h - 1; i++){
    		for(int column = 0; column < cell_w; column++, ii++){
    			image_line_h[ii].setwh(getCellWidth(), getCellHeight() * 0.08F);
    			image_line_h[ii].sety(getBoardImagey() + getCellHeight() * (i + 1));
    			image_line_h[ii].setx(getBoardImagex() + getCellWidth() * 0.5F + getCellWidth() * column);
        	}
        }
		winningLine.setPosition();
    }
    
    
    /**
     * Returns the neighbour of beforeId in a direction, or -1 when it leaves the board. Column
     * wraps are caught by remainders: with cell_w 3, RIGHT from 2 gives 3, and 3 % 3 == 0 marks a
     * wrap; LEFT from 3 gives 2, whose remainder 2 marks a wrap; LEFT from 0 yields -1 directly.
     * Rows are bounded by nextId < 0 above and nextId / cell_w >= cell_h below.
     */
    public static int getNextIndex(int beforeId, int direction){
    	int nextId = -1;	
    	switch(direction){
    	case RIGHT:///→
    		nextId = beforeId + 1;
    		if(nextId % cell_w == 0){
    			nextId = -1;
    		}
    		break;
    	case UPPER_RIGHT://↗
    		nextId = beforeId + 1 - cell_w;
    		if(nextId % cell_w == 0){
    			nextId = -1;
    		}
    		if(nextId < 0){
    			nextId = -1;
    		}
    		break;
    	case UP://↑
    		nextId = beforeId - cell_w;
    		if(nextId < 0){
    			nextId = -1;
    		}
    		break;
    	case UPPER_LEFT://↖
    		nextId = beforeId - 1 - cell_w;
    		if(nextId % cell_w == cell_w - 1){
    			nextId = -1;
    		}
    		if(nextId < 0){
    			nextId = -1;
    		}
    		break;
    	case LEFT://←
    		nextId = beforeId - 1;
    		if(nextId % cell_w == cell_w - 1){
    			nextId = -1;
    		}
    		break;
    	case LOWER_LEFT://↙
    		nextId = beforeId - 1 + cell_w;
    		if(nextId % cell_w == cell_w - 1){
    			nextId = -1;
    		}
    		if(cell_h <= nextId / cell_w){
    			nextId = -1;
    		}
    		break;
    	case DOWN://↓
    		nextId = beforeId + cell_w;
    		if(cell_h <= nextId / cell_w){
    			nextId = -1;
    		}
    		break;
    	case LOWER_RIGHT://↘
    		nextId = beforeId + 1 + cell_w;
    		if(nextId % cell_w == 0){
    			nextId = -1;
    		}
    		if(cell_h <= nextId / cell_w){
    			nextId = -1;
    		}
    		break;
    	default:
    		break;
    	}
    	
    	return nextId;
    }
    
    /**
     * The cell area starts 1% in from the image corner and spans 98% of the board, split evenly
     * between cells.
     */
    public float getBoardImagex(){
    	return getImagex() + getw() * 0.01F;
    }
    public float getBoardImagey(){
		return getImagey()+ geth() * 0.01F;
	}
    
    public float getCellWidth(){
    	return getw() * 0.98F / cell_w;
    }
    
    public float getCellHeight(){
    	return geth() * 0.98F / cell_h;
    }

	public int getGameCount() {
		return gameCount;
	}

	public void setGameCount(int gameCount) {
		this.gameCount = gameCount;
	}

	public int getGameCountMax() {
		return gameCountMax;
	}

	public void setGameCountMax(int gameCountMax) {
		this.gameCountMax = gameCountMax;
	}
    
}
