package main;

import java.awt.Color;

/***
 * A kind of piece: its color and its four rotations
 */
public class Shape {

	public Color color;

	/**
	 * rotations[i] is a 4x4 box indexed [row][col] like Piece.blocks, 1 marking a block.
	 */
	public int[][][] rotations;

	/***
	 * Constructor for the shape
	 * @param color color of its blocks
	 * @param rotations one string per rotation, in order: four hex digits, one per row from the
	 * top, the highest bit of a digit being the leftmost column
	 */
	public Shape(Color color, String... rotations) {
		this.color = color;
		this.rotations = new int[rotations.length][4][4];

		for (int i = 0; i < rotations.length; i++)
			for (int r = 0; r < 4; r++) {
				int row = Character.digit(rotations[i].charAt(r), 16);
				for (int c = 0; c < 4; c++)
					this.rotations[i][r][c] = (row >> (3 - c)) & 1;
			}
	}
}
