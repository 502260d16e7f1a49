package main;

import java.awt.Color;
import java.awt.Graphics;

/**
 * cells is indexed [row][col] with row 0 at the top. null marks an empty cell and a Color a
 * settled block.
 */
public class Grid {

	//current falling piece
	public Piece currentPiece;

	private int cellSize;
	private int cols;
	private int rows;
	private int ticks;

	//contains all of the left over blocks that haven't been removed
	private Color[][] cells;

	//cooldowns tick down on each update; at 0 the move repeats, -1 means inactive
	private int moveLeftCD;
	private int moveRightCD;
	private int moveDownCD;

	private boolean boostDown;

	/***
	 * Constructor for the grid
	 * @param cellSize size of one cell in pixels
	 * @param cols how many columns
	 * @param rows how many rows
	 */
	public Grid(int cellSize, int cols, int rows) {
		this.cellSize = cellSize;
		this.cols = cols;
		this.rows = rows;
		ticks = 0;
		cells = new Color[rows][cols];
		moveLeftCD = -1;
		moveRightCD = -1;
		moveDownCD = -1;
	}

	public synchronized void draw(Graphics g) {
		g.setColor(new Color(220, 220, 220));
		
		//outer boundary 
		g.drawRect(0, 0, cols * cellSize, rows * cellSize);
		
		//cells
		for (int r = 0; r < cells.length; r++) {
			for (int c = 0; c < cells[r].length; c++) {
				//not an empty space
				if (cells[r][c] != null) {
					g.setColor(cells[r][c]);
					g.fillRect(c * cellSize, r * cellSize, cellSize, cellSize);
				}
			}
		}
		//also draw the current piece if available
		if (currentPiece != null)
			currentPiece.draw(g);
	}

	/**
	 * Gravity moves the piece one row every 30 updates. A piece that can't fall while still at row
	 * 0 ends the game instead of being written to the board.
	 */
	public synchronized void update() {
		ticks++;

		//everything is delayed by ticks
		 //time to move our piece down
		if (ticks % 30 == 0 && currentPiece != null && currentPiece.placed == false) 
			//blocked, we cannot move down any further now
			if (currentPiece.moveDown() == false) { 
				if (currentPiece.y == 0) { //we were at the top
					Game.gameOver();
				} else {
					placeCurrentPiece();
				}
			}
			
		
		//movement
		 if (moveLeftCD > 0)
		        moveLeftCD--;
		    else if (moveLeftCD == 0){
		        // Held-key repeat: after the first move, left's cooldown of 10 brings the next
		        // move 11 updates later. After that it moves every 4 updates, since resetting to 3
		        // counts 3, 2, 1, 0.
		        moveLeftCD = 3;
		        currentPiece.moveHorizontal(false);
		    }
		    
		    if (moveRightCD > 0)
		    	moveRightCD--;
		    else if (moveRightCD == 0){
		    	moveRightCD = 3;
		    	currentPiece.moveHorizontal(true);
		    }
		    
		    //rapid movement while down is held
		    if (moveDownCD > 0)
		    	moveDownCD--;
		    else if (moveDownCD == 0){
		    	// Down repeats every 3 updates after a 5-update start. Its result is ignored, so
		    	// landing happens only on the 30-update gravity step.
		    	moveDownCD = 2;
		    	currentPiece.moveDown();
		    }
	}

	/***
	 * Finalizes the current piece, writes its contents to the grid
	 */
	private void placeCurrentPiece() {
		currentPiece.placed = true;
		
		//write our final position to the grid
		for(int r = 0; r < currentPiece.blocks.length; r++)
			for(int c = 0; c < currentPiece.blocks[r].length; c++)
				if (currentPiece.blocks[r][c] == 1)
					cells[currentPiece.y + r][currentPiece.x + c] = currentPiece.shape.color;
		
		boostDown = false;
		currentPiece = null; //none
		// A placed piece scores 10, and each cleared row adds 100 in checkFinishedLines.
		Game.score+=10; //10 points for placing
		
		// Rows are cleared before the next piece spawns, so it enters the settled board.
		checkFinishedLines();
		// The spawn column is cols / 2 - 2, i.e. 3 for 10 columns, which centers the 4-wide box.
		generatePiece(); //next cycle
	}

	/***
	 * Checks if the grid has finished row, only checks from the bottom of the grid
	 */
	private void checkFinishedLines() {
		//check from the bottom
		for (int r = rows - 1; r > 0; r--) {			
			for (int c = 0; c < cols; c++) {			
				//blocked?
				if (isBlocked(c, r) == false)
					break;
					
				if (c == cols - 1) {
					//finished a line
					Game.score+=100;
					Game.rows++;
					
					// After a clear the rows above shift down, so the scan restarts from the
					// bottom. Two full rows take two passes.
					finishLine(r);
					//recheck
					checkFinishedLines();
					return;
				}
			}	
		}
	}
	
	/***
	 * Removes the given row and shifts the rows above it down by one
	 */
	private void finishLine(int rowToRemove) {
		// Rows are moved by reference. The loop leaves row 0 shared with row 1, so row 0 must get
		// a fresh array afterwards.
		for(int r = rowToRemove - 1; r >= 0; r--)
			cells[r + 1] = cells[r];
		
		//first row
		cells[0] = new Color[cols];
	}
	
	/***
	 * Generates a new piece from uniform random
	 */
	public void generatePiece() {
		//first set the next piece, if not already set
		if (Game.nextPieceShape == null)
			Game.nextPieceShape = Game.shapes[(int)(Math.random() * Game.shapes.length)];	
			
		//create the piece at its proper position
		Piece p = new Piece(this, Game.nextPieceShape, (int)(cols * 0.5) - 2);

		//set the next piece, at random
		Game.nextPieceShape = Game.shapes[(int)(Math.random() * Game.shapes.length)];
		
		//set to current
		currentPiece = p;
	}

	/***
	 * Checks if the cell is blocked
	 */
	public boolean isBlocked(int col, int row) {
		//out of bounds check
		if(col < 0 || col >= cols || row < 0 || row >= rows)
			return true;
		//we had a piece with color registered there
		if (cells[row][col] != null)
		    return true;
		
		// Reached only for an empty cell inside the board. Anything outside counts as blocked,
		// which keeps pieces between the walls and above the floor.
		return false;
	}
	
	public synchronized void left(boolean pressed) {
	    if (pressed) {
	        currentPiece.moveHorizontal(false);
	        // The press moves the piece at once, then holds off repeat for 10 updates.
	        moveLeftCD = 10;
	    }else
	        moveLeftCD = -1;
	}
	 
	public synchronized void right(boolean pressed) {
	    if (pressed) {
	    	currentPiece.moveHorizontal(true);
	        moveRightCD = 10;
	    }else
	        moveRightCD = -1;
	}
	
	public void down(boolean pressed) {
	    // Unlike left and right, pressing down doesn't move at once. The first step comes after
	    // the cooldown.
	    if (pressed)
	        moveDownCD = 4;
	    else
	        moveDownCD = -1;
	}
	
	public int getCellSize() { return cellSize; }
	public int getRows() { return rows; }
	
	/***
	 * Rotate the piece
	 */
	public synchronized void rotate() {
		if (currentPiece != null)
			currentPiece.rotate();
	}
}
