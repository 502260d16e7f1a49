/*
 * Paints each game frame from Game's static fields, in layers: a grey background, the grid via
 * Game.grid.draw, a start or game-over overlay, and then a side panel with the score, the rows and
 * a preview of the next shape. The game loop calls repaint once per tick, so the shown score
 * climbs one point per frame.
 */
package main;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JPanel;

public class Display extends JPanel {

	private static final long serialVersionUID = -2023725456998272858L;

	/**
	 * Kept across frames. If Game.score drops (init resets it to 0), the shown score jumps
	 * straight to it instead of counting down.
	 */
	public static int displayScore = 0;
	
	@Override
	public void paintComponent(Graphics g) {
		Graphics2D g2d = (Graphics2D) g;
		g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_GASP);

		//our display score should slowly scroll up until it hits Game.score
		if (displayScore > Game.score)
			displayScore = Game.score;
		else if (displayScore < Game.score)
			displayScore++;
		
		//game background
		g2d.setColor(new Color(80, 80, 80));
		g2d.fillRect(0, 0, Game.WIDTH, Game.HEIGHT);
		
		//draw the grid
		Game.grid.draw(g2d);

		//in case we have something going overlayed on the grid
		if (Game.state == Game.STATE_START || Game.state == Game.STATE_LOST) {
			Color bg = null;
			String str = "";
			String title = "";
			
		
			if (Game.state == Game.STATE_START) {
				bg = new Color(0, 0, 0.2f, 0.4f);
				str = "Press [Space] to play";
				title = "Tetris";
			} else {
				bg = new Color(0.2f, 0, 0, 0.4f);
				str = "Press [Space] to try again";
				title = "Game Over";
			}

			//background
			g2d.setColor(bg);
			// Covers only the play area, which is 600 - 180 = 420 px wide, so the side panel is
			// not tinted.
			g2d.fillRect(0, 0, Game.WIDTH - Game.RIGHT_WIDTH, Game.HEIGHT);
			
			//prompt message, should throb
			float alpha = (float)Math.min(Math.max(Math.sin(Game.tick * 0.06), 0.0), 1.0);
			// Alpha is sin(tick * 0.06) clamped to 0..1, so the prompt fades in and out over about
			// 105 ticks and stays hidden for roughly the half of each cycle where the sine is
			// negative.
			g2d.setColor(new Color(0.8f, 0.8f, 0.8f, alpha));
			g2d.setFont(new Font("Arial", Font.PLAIN, 24));
			// Centres the text horizontally within the 420 px play area.
			g2d.drawString(str, (Game.WIDTH - Game.RIGHT_WIDTH - g2d.getFontMetrics().stringWidth(str)) / 2, Game.HEIGHT / 2 - 10);
			
			//big title
			g2d.setColor(new Color(250, 250, 250));
			g2d.setFont(new Font("Arial", Font.PLAIN, 60));
			g2d.drawString(title, (Game.WIDTH - Game.RIGHT_WIDTH - g2d.getFontMetrics().stringWidth(title)) / 2, Game.HEIGHT / 2 - 210);
		}
		
		//draw the right panel
		int rightX = Game.WIDTH - Game.RIGHT_WIDTH;
		g2d.setColor(new Color(40, 40, 40));
		g2d.fillRect(rightX, 0, Game.RIGHT_WIDTH, Game.HEIGHT);
		
		//score
		g2d.setColor(new Color(240, 240, 240));
		g2d.setFont(new Font("Verdana", Font.PLAIN, 18));
		g2d.drawString("Score: " + displayScore, rightX + 10, 30);
		
		//rows
		g2d.drawString("Rows: " + Game.rows, rightX + 10, 50);
		
		//draw next piece
		int nextPieceSize = 144;
		// The 144 px box starts 18 px into the 180 px panel, and its top is at 840 - 144 - 60 =
		// 636.
		int nextPieceX = rightX + (Game.RIGHT_WIDTH - nextPieceSize) / 2;
		int nextPieceY = Game.HEIGHT - nextPieceSize - 60;
		g2d.setColor(new Color(60, 60, 60));
		g2d.fillRect(nextPieceX, nextPieceY, nextPieceSize, nextPieceSize);
		
		//actual piece
		if (Game.nextPieceShape != null) {
			g2d.setColor(Game.nextPieceShape.color);
			
			int[][] blocks = Game.nextPieceShape.rotations[0];
			int blockAcross = 4; //width/height of grid
			// 144 / 4 gives 36 px per block.
			int blockSize = nextPieceSize / blockAcross;
			
			// Shapes whose filled cells sit off to one side of the 4x4 first rotation are shifted
			// by half a block or a whole block. The indexes follow the order of Game.shapes.
			int xOffset = (Game.nextPieceShape == Game.shapes[1] || Game.nextPieceShape == Game.shapes[2] || Game.nextPieceShape == Game.shapes[3] || Game.nextPieceShape == Game.shapes[6]) ? (blockSize / 2) :
				((Game.nextPieceShape == Game.shapes[5]) ? blockSize : 0);
			int yOffset = (Game.nextPieceShape == Game.shapes[4] || Game.nextPieceShape == Game.shapes[5]) ? (blockSize / 2) : 0;
			
			for(int r = 0; r < blocks.length; r++)
				for(int c = 0; c < blocks[r].length; c++)
					if (blocks[r][c] == 1)
						g2d.fillRect(nextPieceX + c * blockSize + xOffset, nextPieceY + r * blockSize + yOffset, blockSize, blockSize);
		}
	}

}
