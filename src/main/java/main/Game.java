package main;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.util.Set;
import java.util.TreeSet;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.UnsupportedAudioFileException;
import javax.swing.JFrame;

/**
 * All game state is static and shared. Display, Grid and Piece read and write it directly.
 */
public class Game {
	
	//window properties
	public static final int WIDTH = 600;
	public static final int HEIGHT = 840;
	/**
	 * The playfield is WIDTH - RIGHT_WIDTH = 420 px wide, which matches the 10 columns of 42 px
	 * made in init. 20 rows of 42 px fill HEIGHT's 840.
	 */
	public static final int RIGHT_WIDTH = 180; //width of the right panel

	//how smooth the game runs
	public static final int FPS = 60; //60 fps
	
	public static final int STATE_START = 1;
	public static final int STATE_PLAY = 2;
	public static final int STATE_LOST = 3;
	
	//our shape pool
	public static Shape[] shapes = {//yellow square
									new Shape(Color.YELLOW, "0660", "0660", "0660", "0660"),
									//cyan stick
									new Shape(Color.CYAN, "4444", "0f00", "2222", "00f0"),
									//red Z
									new Shape(Color.RED, "06C0", "8C40", "6C00", "4620"),
									//green S
									new Shape(Color.GREEN, "0C60", "4C80", "C600", "2640"),
									//orange L
									new Shape(Color.ORANGE, "4460", "0E80","C440", "2E00"),
									//pink backwards L
									new Shape(Color.PINK, "44C0", "8E00", "6440", "0E20"),
									//magenta t piece
									new Shape(Color.MAGENTA, "0E40", "4C40", "4E00", "4640")
									};


	//how many ticks the game has gone through
	public static int tick;

	//grid of pieces for the game
	public static Grid grid;

	//current state of game, e.g. playing, a game over screen
	public static int state;
	
	//next piece shape is the shape of the next piece
	public static Shape nextPieceShape;
	
	//how much score the player has at the moment
	public static int score;
	
	//rows the player has finished
	public static int rows;
	
	//game audio
	public static Clip audio_music;
	
	//handle multiple key presses
	private static Set<Integer> pressedKeys = new TreeSet<Integer>(); 

	public static void main(String args[]) throws URISyntaxException {
		//main window	
		JFrame window = new JFrame();
		window.setSize(WIDTH, HEIGHT + 30);
		window.setLocationRelativeTo(null);
		window.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		window.setTitle("Tetris");
		window.setResizable(false);
		
		//global key listener, makes controls easier
		window.addKeyListener(new KeyListener() {

			public void keyTyped(KeyEvent e) {}

			// Space acts on release, not press. After a loss, init builds a fresh grid first, then
			// the state switches to play and the first piece spawns. Music starts only from the
			// first start screen, so it keeps looping across games.
			public void keyReleased(KeyEvent e) {
				int key = e.getKeyCode();
				
				//stop ignoring key
				pressedKeys.remove(key);

				if (state == STATE_START || state == STATE_LOST) 
					switch (key) {
						case KeyEvent.VK_SPACE:
							//need to invoke the new game
							if (state == STATE_LOST)
								init();
							else if (audio_music != null)
								audio_music.loop(Clip.LOOP_CONTINUOUSLY);
							state = STATE_PLAY;
							grid.generatePiece(); //create a new piece, 
							break;
					}
				if (state == STATE_PLAY) 
					switch (key) {
						// Releasing an arrow stops its auto-repeat. The repeat itself runs in
						// Grid.update.
						case KeyEvent.VK_LEFT:
							grid.left(false);
							break;
						case KeyEvent.VK_RIGHT:
							grid.right(false);
							break;
						case KeyEvent.VK_DOWN:
							grid.down(false);
							break;
					}
			}
			
			// pressedKeys drops the repeated presses sent while a key is held, so each arrow acts
			// once per real press. Grid's cooldowns supply the repeat.
			public void keyPressed(KeyEvent e) {
				int key = e.getKeyCode();
				
				//ignore multiple key presses
				if(pressedKeys.contains(key))
					return;
				//now ignore
				pressedKeys.add(key);
				
				//move piece
				if (state == STATE_PLAY) 
					switch (key) {
						case KeyEvent.VK_LEFT:
							grid.left(true);
							break;
						case KeyEvent.VK_RIGHT:
							grid.right(true);
							break;
						case KeyEvent.VK_UP:
							grid.rotate();
							break;
						case KeyEvent.VK_DOWN:
							grid.down(true);
							break;
					}
			}
		});
		
		//load our soundtrack file
		try {
			InputStream is = Game.class.getResourceAsStream("music.wav");
		    InputStream bufferedIn = new BufferedInputStream(is);
		    AudioInputStream audioInputStream = AudioSystem.getAudioInputStream(bufferedIn);
			audio_music = AudioSystem.getClip();
			audio_music.open(audioInputStream);
		} catch (IOException | LineUnavailableException | UnsupportedAudioFileException | IllegalArgumentException e1) {
			e1.printStackTrace();
		}
		
		Display display = new Display();
		window.setContentPane(display);
		window.setVisible(true);

		//initialize the game
		init();
		
		// Integer division gives 16 ms, so the loop aims a little above 60 updates per second. All
		// gameplay timing is counted in these updates.
		final int OPTIMAL_TIME = 1000 / FPS;
		
		while (true) {
			long start = System.nanoTime();
			update();
			display.repaint();
			
			//wait time
			long elapsedMs = (System.nanoTime() - start) / 1000000;
			// The wait is clamped at zero, so a slow update just skips it.
			try {
				//we need to wait a certain amount of time, delta(throttle) maintains FPS
				Thread.sleep(Math.max(0, OPTIMAL_TIME - elapsedMs));
			}
			catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		
	}
	
	/**
	 * Does not reset nextPieceShape or pressedKeys, so the preview piece carries over into the
	 * next game.
	 */
	public static void init() {
		tick = 0;
		score = 0;
		rows = 0;
		
		//create the grid
		grid = new Grid(42, 10, 20); //cell size
		
		//first screen we see
		state = STATE_START; 
	}
	
	public static void gameOver() {
		//we reached the top
		state = STATE_LOST;
	}
	
	/***
	 * Updates the game state, called by the main thread
	 */
	public static void update() {
		// Counts in every state, since the start and game-over prompts animate from it.
		tick++;
		
		if (state == STATE_PLAY)
			grid.update();
	}
}
