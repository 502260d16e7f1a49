/*
 * Runs the game through its real entry point on a background thread, then sends key events to its
 * window to check three paths: Space moves from start to play, Space after a loss resets score,
 * rows and grid, and Space still starts play when no music clip was loaded.
 */
package main;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Frame;
import java.awt.event.KeyEvent;

import org.junit.jupiter.api.Test;

/***
 * The start through Game.main, its window and its key listener. Needs a display, and a sound card
 * or its stand-in (stubs/alsa/asoundrc).
 */
public class GameTest {

	private static void key(Frame frame, int id, int code) {
		// dispatchEvent runs the listener on the calling thread, so each key's effect can be
		// asserted right away.
		frame.dispatchEvent(new KeyEvent(frame, id, System.currentTimeMillis(), 0, code, KeyEvent.CHAR_UNDEFINED));
	}

	@Test
	public void spaceStartsPlayAndRestartsAfterALoss() throws Exception {
		Thread main = new Thread(() -> {
			try {
				Game.main(new String[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
		});
		// As a daemon, a main that never returns cannot keep the test JVM alive.
		main.setDaemon(true);
		main.start();
		// Polls at most 100 times, 100 ms apart, about ten seconds, until a window exists and the
		// grid is set.
		for (int i = 0; i < 100 && (Frame.getFrames().length == 0 || Game.grid == null); i++)
			Thread.sleep(100);
		Frame frame = Frame.getFrames()[0];
		assertNotNull(Game.audio_music);
		assertEquals(Game.STATE_START, Game.state);

		key(frame, KeyEvent.KEY_PRESSED, KeyEvent.VK_SPACE);
		key(frame, KeyEvent.KEY_RELEASED, KeyEvent.VK_SPACE);
		assertEquals(Game.STATE_PLAY, Game.state);
		Piece p = Game.grid.currentPiece;
		assertNotNull(p);
		assertNotNull(Game.nextPieceShape);

		key(frame, KeyEvent.KEY_PRESSED, KeyEvent.VK_LEFT);
		assertEquals(2, p.x);
		key(frame, KeyEvent.KEY_RELEASED, KeyEvent.VK_LEFT);

		// Nonzero values make the reset after restarting visible.
		Game.score = 50;
		Game.rows = 2;
		Grid old = Game.grid;
		Game.gameOver();
		key(frame, KeyEvent.KEY_PRESSED, KeyEvent.VK_SPACE);
		key(frame, KeyEvent.KEY_RELEASED, KeyEvent.VK_SPACE);
		assertEquals(Game.STATE_PLAY, Game.state);
		assertEquals(0, Game.score);
		assertEquals(0, Game.rows);
		assertNotSame(old, Game.grid);
		assertNotNull(Game.grid.currentPiece);

		//music that failed to load leaves no clip, and Space still starts the game
		Game.init();
		Game.audio_music = null;
		key(frame, KeyEvent.KEY_PRESSED, KeyEvent.VK_SPACE);
		key(frame, KeyEvent.KEY_RELEASED, KeyEvent.VK_SPACE);
		assertEquals(Game.STATE_PLAY, Game.state);
		assertNotNull(Game.grid.currentPiece);
	}
}
