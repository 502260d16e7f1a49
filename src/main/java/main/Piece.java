package main;

import java.awt.Graphics;

/***
 * Our tetris nostalgia piece
 */
public class Piece {

	//coordinates for cell grid
	public int x;
	/**
	 * x and y place the top-left of the piece's 4x4 box on the grid. y only increases.
	 */
	public int y;
	
	//the row that the current piece would land on
	public int previewRow;
	
	private Grid grid;

	public Shape shape;
	public int rotation;
	public int[][] blocks;
	public boolean placed;
	
	public Piece(Grid grid, Shape shape, int x) {
		this.x = x;
		y = 0;

		this.grid = grid;
		rotation = 0;
		this.shape = shape;
		blocks = this.shape.rotations[rotation];
		placed = false;
		
		// previewRow must be set before the first draw, since draw compares it to y.
		refreshPreview();
	}
	
	/***
	 * Draw the piece
	 */
	public void draw(Graphics g) {
		g.setColor(shape.color);
		
		for(int r = 0; r < blocks.length; r++)
			for(int c = 0; c < blocks[r].length; c++)
				if (blocks[r][c] == 1) {
					//actual piece
					g.fillRect((x + c) * grid.getCellSize() , (y + r) * grid.getCellSize(), grid.getCellSize(), grid.getCellSize());
					//preview outline
					if (previewRow != y)	
						g.drawRect((x + c) * grid.getCellSize() , (previewRow + r) * grid.getCellSize(), grid.getCellSize(), grid.getCellSize());
				}
	}
	
	public boolean moveDown() {
		// No preview refresh is needed: the landing row depends only on x, rotation and the board,
		// none of which a fall changes.
		int destY = y + 1;	
		
		//can move where we want to?
		if(canFit(blocks, x, destY)){
			y = destY;
			return true;
		}
			
		return false; //nope
	}

	
	public void moveHorizontal(boolean right) {
		int destX = x + (right ? 1 : -1);
		
		//can move where we want to?
		if(canFit(blocks, destX, y)) 
			x = destX;
		
		// The landing row is the last row, scanning down from y, at which every block fits. On an
		// empty 20-row board, a box whose lowest filled row is 2 lands at 17.
		refreshPreview();
	}
	
	/***
	 * Refreshes the preview row for immediate feedback on where the piece will go
	 */
	public void refreshPreview() {
		//everytime we move horizontally, our destination has to be refreshed
		for (int row = y; row < grid.getRows(); row++)
			if (canFit(blocks, x, row)) 
				previewRow = row;
			else
				break; //no more room
	}

	/***
	 * Check if the piece can fit at this new location
	 */
	public boolean canFit(int[][] blocks, int translateX, int translateY) {
		//checks from the bottom of the piece to the top
		for(int r = blocks.length -1; r >= 0; r--)
			for(int c = 0; c < blocks[r].length; c++) {
				//is this a potential piece? let's check if it can be in the boundary
				if (blocks[r][c] == 1)
					if (grid.isBlocked(translateX + c, translateY + r))
						return false;
			}
		// Fits only when every filled block is on the board and its cell is empty.
		return true;
	}

	public void rotate() {
		// Cycles through four rotations. A rotation that doesn't fit where the piece stands is
		// refused, with no shifting to make room.
		int destRotation = (rotation + 1) % 4;
		int[][] destBlocks = shape.rotations[destRotation];
		
		//can rotate?
		if (canFit(destBlocks, x, y)) {
			rotation = destRotation;
			blocks = destBlocks;
		}
		
		refreshPreview();
	}
	
}
