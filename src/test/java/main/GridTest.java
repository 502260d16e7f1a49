package main;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/***
 * The jobs of the board, run through Game.update as the game loop runs them
 */
public class GridTest {

	@BeforeEach
	public void start() {
		Game.init();
		Game.state = Game.STATE_PLAY;
		Game.grid.generatePiece();
	}

	/***
	 * Puts a piece of the given shape in play and updates until it is placed or the game is lost
	 */
	private Piece drop(int shape, int x) {
		Piece p = new Piece(Game.grid, Game.shapes[shape], x);
		Game.grid.currentPiece = p;
		while (Game.grid.currentPiece == p && Game.state == Game.STATE_PLAY)
			Game.update();
		return p;
	}

	private void updates(int n) {
		for (int i = 0; i < n; i++)
			Game.update();
	}

	@Test
	public void pieceFallsLandsOnItsPreviewRowAndTheNextComesFromThePreview() {
		Piece p = new Piece(Game.grid, Game.shapes[4], 3); //orange L, lowest filled row 2
		Game.grid.currentPiece = p;
		Shape next = Game.nextPieceShape;
		assertEquals(17, p.previewRow);

		updates(29);
		assertEquals(0, p.y);
		updates(1);
		assertEquals(1, p.y);

		while (Game.grid.currentPiece == p)
			Game.update();
		assertEquals(17, p.y);
		assertEquals(10, Game.score);
		//written to the board: col 4 rows 17 to 19, col 5 row 19
		assertTrue(Game.grid.isBlocked(4, 17) && Game.grid.isBlocked(4, 19) && Game.grid.isBlocked(5, 19));
		assertFalse(Game.grid.isBlocked(5, 18));
		assertSame(next, Game.grid.currentPiece.shape);
		assertEquals(0, Game.grid.currentPiece.y);
	}

	@Test
	public void keysMoveRepeatRotateAndDrop() {
		Piece p = new Piece(Game.grid, Game.shapes[0], 3); //square, cols 4 and 5
		Game.grid.currentPiece = p;

		//press moves at once, a held key repeats after 11 updates, then every 4
		Game.grid.left(true);
		assertEquals(2, p.x);
		updates(10);
		assertEquals(2, p.x);
		updates(1);
		assertEquals(1, p.x);
		updates(4);
		assertEquals(0, p.x);
		Game.grid.left(false);
		updates(20);
		assertEquals(0, p.x);

		//the wall stops it
		Game.grid.left(true);
		Game.grid.left(false);
		Game.grid.left(true);
		assertEquals(-1, p.x);
		Game.grid.left(false);

		//down held: 9 steps and the gravity step in 30 updates, released: only gravity
		int y = p.y;
		Game.grid.down(true);
		updates(30);
		assertEquals(y + 10, p.y);
		Game.grid.down(false);
		updates(30);
		assertEquals(y + 11, p.y);

		//a stick against the left wall can't turn flat, one column in it can
		Piece stick = new Piece(Game.grid, Game.shapes[1], -1);
		Game.grid.currentPiece = stick;
		Game.grid.rotate();
		assertEquals(0, stick.rotation);
		Game.grid.right(true);
		Game.grid.right(false);
		Game.grid.rotate();
		assertEquals(1, stick.rotation);
		assertArrayEquals(new int[] {1, 1, 1, 1}, stick.blocks[1]);
	}

	@Test
	public void settledBlocksStopAMove() {
		drop(1, 4); //stick in col 5, rows 16 to 19
		Piece p = new Piece(Game.grid, Game.shapes[0], 1); //square, cols 2 and 3
		Game.grid.currentPiece = p;
		while (p.moveDown());
		assertEquals(17, p.y);

		Game.grid.right(true);
		Game.grid.right(false);
		assertEquals(2, p.x);
		Game.grid.right(true);
		assertEquals(2, p.x);
	}

	@Test
	public void fullRowsAreClearedAndTheRowsAboveShiftDown() {
		drop(1, -1); //stick in col 0, rows 16 to 19
		for (int x = 0; x <= 6; x += 2)
			drop(0, x); //squares in cols 1 to 8, rows 18 and 19
		drop(1, 8); //stick in col 9

		assertEquals(2, Game.rows);
		assertEquals(6 * 10 + 2 * 100, Game.score);
		for (int r = 18; r <= 19; r++) {
			assertTrue(Game.grid.isBlocked(0, r) && Game.grid.isBlocked(9, r));
			for (int c = 1; c <= 8; c++)
				assertFalse(Game.grid.isBlocked(c, r));
		}
		assertFalse(Game.grid.isBlocked(0, 17));
		assertFalse(Game.grid.isBlocked(9, 17));
	}

	@Test
	public void aPieceThatCannotLeaveRowZeroEndsTheGame() {
		for (int i = 0; i < 9; i++)
			drop(0, 3); //squares stacked in cols 4 and 5 up to row 2
		assertEquals(Game.STATE_PLAY, Game.state);

		Piece last = drop(0, 3);
		assertEquals(Game.STATE_LOST, Game.state);
		assertEquals(0, last.y);
		assertFalse(last.placed);
		assertEquals(90, Game.score);
	}
}
