/*
 * Plays the game through its UI: start launches the app and presses the play button. Each test
 * then moves the player with touches and advances the looper so the game's timer moves the
 * squares. The tests read, and sometimes write, main's static counters such as _tickcounter,
 * _nearmissbonus and _quadrantcount, which lets them reach later stages without playing them out.
 * Comparing distances before and after tells chasing apart from being pushed away. width and
 * height are read from the layout after launch, so touch positions scale with the screen.
 */
package selvedor.kevin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowPowerManager;

import anywheresoftware.b4a.objects.PanelWrapper;

/** The game, its power-ups, and pausing and resuming. */
public class GameTest extends AppTest {
	/**
	 * Filled in by start from the laid-out root view; both are zero until then.
	 */
	private int width, height;

	private void start() throws Exception {
		launch();
		width = activity.layout.getWidth();
		height = activity.layout.getHeight();
		play();
	}

	private void play() {
		activity._playbutton.getObject().performClick();
		idle(600); // the menu fades out
	}

	/** How far the square is from the player, as the game measures it. */
	private double distance(PanelWrapper square) {
		// Adds the horizontal and vertical gaps between the top-left corners. For example, a
		// square at (10, 20) and a player at (40, 60) give 30 + 40 = 70.
		return Math.abs(square.getLeft() - activity._ball.getLeft()) + Math.abs(square.getTop() - activity._ball.getTop());
	}

	private double[] distances() {
		double[] all = new double[4];
		for (int i = 0; i < 4; i++)
			all[i] = distance(activity._quadrants[i]);
		return all;
	}

	/** Lifts the finger at the left edge so that the game pauses and offers the power-ups. */
	private void liftFinger() {
		// The down comes first so that the up ends a gesture the game has seen. x = 30 keeps both
		// touches at the left edge.
		touch(MotionEvent.ACTION_DOWN, 30, height / 2);
		touch(MotionEvent.ACTION_UP, 30, height / 2);
	}

	private boolean shown(PanelWrapper panel) {
		return panel.getObject().getVisibility() == View.VISIBLE;
	}

	@Test
	public void startGamePutsFourRedSquaresOutsideTheCentreAndThePlayerInIt() throws Exception {
		start();
		assertFalse(shown(activity._menupanel));
		for (int i = 0; i < 4; i++) {
			PanelWrapper square = activity._quadrants[i];
			assertSame(activity.layout, square.getObject().getParent());
			assertTrue(square.getLeft() <= width / 4 || square.getLeft() >= width * 3 / 4);
			int colour = ((ColorDrawable) square.getObject().getBackground()).getColor();
			assertTrue(Color.red(colour) >= 200 && Color.green(colour) < 64 && Color.blue(colour) < 64);
		}
		// Slot 4 having no parent shows that later squares are added only when their turn comes.
		assertNull(activity._quadrants[4].getObject().getParent());
		assertEquals(width / 2, activity._ball.getLeft() + main._halfballsize);
		assertEquals(height / 2, activity._ball.getTop() + main._halfballsize);
		assertTrue(shown(activity._ball));
		// players.get(0) is the music, because it is created at launch before any sound.
		assertTrue(players.get(0).isPlaying() && players.get(0).isLooping());
		assertTrue(activity._touchpanel.getObject().isEnabled());
	}

	@Test
	public void theSquaresChaseThePlayerThatFollowsTheFingerUntilItIsLifted() throws Exception {
		start();
		double[] before = distances();
		touch(MotionEvent.ACTION_DOWN, width / 2, height / 2);
		// 100 ms covers several ticks, enough for every square to close in on the player.
		idle(100);
		for (int i = 0; i < 4; i++)
			assertTrue(distance(activity._quadrants[i]) < before[i]);
		// The gap from the player to the target point before it moves. The player must then cover
		// more than 10 px of it.
		double player = Math.hypot(activity._ball.getLeft() - 60, activity._ball.getTop() - 100);
		touch(MotionEvent.ACTION_MOVE, 60, 100);
		idle(100);
		assertTrue(Math.hypot(activity._ball.getLeft() - 60, activity._ball.getTop() - 100) < player - 10);

		// Lifting the finger shows both power-up panels and stops the ticks. This is checked by
		// _tickcounter staying the same over the next 200 ms.
		touch(MotionEvent.ACTION_UP, 60, 100);
		assertTrue(shown(activity._hourglasspanel) && shown(activity._explosionpanel));
		int left = activity._ball.getLeft(), ticks = main._tickcounter;
		idle(200);
		assertEquals(ticks, main._tickcounter);
		// A new touch at (20, 20), up and to the left of the player, hides both panels and resumes
		// the game. The player then moves left toward the touch.
		touch(MotionEvent.ACTION_DOWN, 20, 20);
		assertFalse(shown(activity._hourglasspanel) || shown(activity._explosionpanel));
		idle(100);
		assertTrue(activity._ball.getLeft() < left);
	}

	@Test
	public void squaresEnterByTurnsAndNearMissesCount() throws Exception {
		start();
		touch(MotionEvent.ACTION_DOWN, width / 2, height / 2);
		PanelWrapper near = activity._quadrants[0];
		// Square 0 is placed _panelsize + 4 px to the right of the player, on the same row: close,
		// but not overlapping. One near miss is expected from this.
		near.SetLayout(activity._ball.getLeft() + main._panelsize + 4, activity._ball.getTop(), main._panelsize, main._panelsize);
		// Setting _tickcounter to 200, and later to 195 (the new _flipinterval), makes each 20 ms
		// idle reach a turn at once. The first turn adds squares 4 to 7 at the corners; the second
		// adds squares 8 to 11 at the edge midpoints.
		main._tickcounter = 200;
		idle(20);
		assertEquals(1, main._nearmissbonus);
		assertEquals(8, main._quadrantcount);
		assertEquals(195, main._flipinterval);
		// The corners run top-left, top-right, bottom-left, bottom-right. Each square's top-left
		// corner sits exactly on its corner, so squares at the right or bottom start off screen.
		int[][] corners = { { 0, 0 }, { width, 0 }, { 0, height }, { width, height } };
		for (int i = 0; i < 4; i++) {
			assertEquals(corners[i][0], activity._quadrants[4 + i].getLeft());
			assertEquals(corners[i][1], activity._quadrants[4 + i].getTop());
		}
		main._tickcounter = 195;
		idle(20);
		assertEquals(12, main._quadrantcount);
		// The midpoints run left, bottom, right, top, and must match indices 8 to 11 in that
		// order.
		int[][] midpoints = { { 0, height / 2 }, { width / 2, height }, { width, height / 2 }, { width / 2, 0 } };
		for (int i = 0; i < 4; i++) {
			assertEquals(midpoints[i][0], activity._quadrants[8 + i].getLeft());
			assertEquals(midpoints[i][1], activity._quadrants[8 + i].getTop());
		}
	}

	/**
	 * Square 0 is moved onto the player's exact position, and 20 ms then lets a tick find the
	 * catch.
	 */
	private void catchThePlayer() {
		touch(MotionEvent.ACTION_DOWN, width / 2, height / 2);
		activity._quadrants[0].SetLayout(activity._ball.getLeft(), activity._ball.getTop(), main._panelsize, main._panelsize);
		idle(20);
	}

	@Test
	public void aCaughtPlayerEndsTheGameAndABeatenRecordIsSaved() throws Exception {
		start();
		catchThePlayer();
		// The dialogs are answered in this order. The RECORD dialog appears only when the score
		// beats the saved record, as the second game below shows.
		assertEquals(List.of("Game over: Game over", "RECORD: RECORD", "Score: You scored: 4 points"), dialogs);
		assertEquals("4", savedRecord());
		assertTrue(shown(activity._menupanel));
		assertFalse(shown(activity._ball));
		assertNull(activity._quadrants[0].getObject().getParent());
		assertFalse(activity._touchpanel.getObject().isEnabled());
		assertFalse(players.get(0).isPlaying());
		// Ticks must stop once the game is over.
		int ticks = main._tickcounter;
		idle(200);
		assertEquals(ticks, main._tickcounter);

		// The music must restart from the start: its position may not exceed the time that has
		// passed since the restart click.
		long restart = SystemClock.uptimeMillis();
		activity._playbutton.getObject().performClick();
		assertEquals(4, main._quadrantcount);
		assertEquals(0, main._nearmissbonus);
		idle(10);
		assertTrue(players.get(0).isPlaying() && players.get(0).getCurrentPosition() <= SystemClock.uptimeMillis() - restart);

		// A second launch in the same test makes the activity again, and the record of 4 saved
		// earlier is in place.
		launch();
		assertEquals(4, main._recordscore);
		dialogs.clear();
		play();
		catchThePlayer();
		assertEquals(List.of("Game over: Game over", "Score: You scored: 4 points"), dialogs);

		dialogs.clear();
		play();
		main._nearmissbonus = 49; // with the catch's own near miss, the bonus adds one point to the squares' four
		catchThePlayer();
		assertEquals(List.of("Game over: Game over", "RECORD: RECORD", "Score: You scored: 5 points"), dialogs);
		assertEquals("5", savedRecord());
	}

	@Test
	public void theHourglassStretchesTheTickIntervalOnceAGame() throws Exception {
		start();
		liftFinger();
		// A tap 60 px above the centre picks the hourglass; the newest player is its sound.
		touch(MotionEvent.ACTION_DOWN, width / 2, height / 2 - 60);
		touch(MotionEvent.ACTION_UP, width / 2, height / 2 - 60);
		MediaPlayer sound = players.get(players.size() - 1);
		assertTrue(sound.isPlaying());
		assertEquals(asset("Suono_Clessidra.wav"), shadowOf(sound).getDataSource());
		assertFalse(shown(activity._hourglasspanel));

		// The finger goes down at the left edge and moves to the centre without lifting, so the
		// game keeps running.
		touch(MotionEvent.ACTION_DOWN, 30, height / 2);
		touch(MotionEvent.ACTION_MOVE, width / 2, height / 2);
		// Parking the squares in the four corners, as far from the centre as they can be, keeps
		// the player from being caught during the long idle.
		int[][] corners = { { 0, 0 }, { width - main._panelsize, 0 }, { 0, height - main._panelsize }, { width - main._panelsize, height - main._panelsize } };
		for (int i = 0; i < 4; i++)
			activity._quadrants[i].SetLayout(corners[i][0], corners[i][1], main._panelsize, main._panelsize);
		idle(4000); // 200 ticks of 20 ms, but the ticks have been slowed down
		// While pulsing, _tempointerval is above 60 ms, and the music's left volume follows (120 -
		// interval) / 200. For example, an 80 ms interval gives a volume of 0.2.
		assertTrue(main._tempopulsing && main._tempointerval > 60);
		assertEquals((120 - main._tempointerval) / 200f, shadowOf(players.get(0)).getLeftVolume(), 0.001);
		// After 6.5 s more the effect is over: the interval is back to 20 ms. The volume is 0.5,
		// which is (120 - 20) / 200.
		idle(6500);
		assertFalse(main._tempopulsing);
		assertEquals(20, main._tempointerval);
		assertEquals(0.5f, shadowOf(players.get(0)).getLeftVolume(), 0.001);
		// No dialogs means that the game never ended.
		assertTrue(dialogs.isEmpty());
		// The next lift offers only the explosion, which shows the hourglass can be used once a
		// game.
		touch(MotionEvent.ACTION_UP, width / 2, height / 2);
		assertFalse(shown(activity._hourglasspanel));
		assertTrue(shown(activity._explosionpanel));
	}

	@Test
	public void theExplosionPushesTheSquaresAwayFor50TicksOnceAGame() throws Exception {
		start();
		liftFinger();
		double[] before = distances();
		// A tap 60 px below the centre picks the explosion; the newest player is its sound.
		touch(MotionEvent.ACTION_DOWN, width / 2, height / 2 + 60);
		touch(MotionEvent.ACTION_UP, width / 2, height / 2 + 60);
		MediaPlayer sound = players.get(players.size() - 1);
		assertTrue(sound.isPlaying());
		assertEquals(asset("Suono_Esplosione.wav"), shadowOf(sound).getDataSource());
		assertFalse(shown(activity._explosionpanel));
		// Touch input stays disabled while the squares are being pushed back.
		assertFalse(activity._touchpanel.getObject().isEnabled());

		// 1500 ms is about 75 ticks of 20 ms, more than enough for _explosionticks to reach its
		// stop at 50.
		idle(1500);
		assertEquals(50, main._explosionticks);
		for (int i = 0; i < 4; i++)
			assertTrue(distance(activity._quadrants[i]) >= before[i] + 50 * 3); // 50 steps of 1% of the width or height
		assertTrue(activity._touchpanel.getObject().isEnabled());
		liftFinger();
		assertFalse(shown(activity._explosionpanel));
		assertTrue(shown(activity._hourglasspanel));
	}

	@Test
	public void pauseStopsTheGameAndLetsTheScreenSleepUntilResumed() throws Exception {
		start();
		touch(MotionEvent.ACTION_DOWN, 30, height / 2);
		// 40 ms lets the player start moving, so that a freeze after pause can be told apart from
		// standing still.
		idle(40);
		// After onPause, nothing may move over 200 ms, the music must stop and the wake lock must
		// be released.
		controller.pause();
		double[] paused = distances();
		int left = activity._ball.getLeft();
		idle(200);
		assertEquals(left, activity._ball.getLeft());
		for (int i = 0; i < 4; i++)
			assertEquals(paused[i], distance(activity._quadrants[i]), 0);
		assertFalse(players.get(0).isPlaying());
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		long requests = adRequests();

		// Resuming must take the wake lock again and bring the menu back as the last child, which
		// is drawn on top. It must also make exactly one new ad request.
		controller.resume();
		idle(20);
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		assertTrue(shown(activity._menupanel));
		assertSame(activity._menupanel.getObject(), activity.layout.getChildAt(activity.layout.getChildCount() - 1));
		assertEquals(requests + 1, adRequests());
	}
}
