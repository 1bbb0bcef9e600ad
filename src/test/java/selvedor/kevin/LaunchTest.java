/*
 * Checks what a fresh launch shows and stores, the options menu that recolours the player, and the
 * high-scores button that toggles the scoreboard. The first test also renders the decor view into
 * a bitmap and writes it as a PNG. It then samples a pixel near the top, expecting the strongly
 * red title there.
 */
package selvedor.kevin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;

import com.android.internal.view.menu.MenuBuilder;

import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The launch, the player colour and the high scores. */
public class LaunchTest extends AppTest {
	/** Also the start command of the README: writes what the screen shows to target/screen.png. */
	@Test
	public void launchShowsTheMenuAndKeepsTheRecord() throws Exception {
		launch();
		// The window must be fullscreen and have no title bar.
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		assertEquals(View.VISIBLE, activity._menupanel.getObject().getVisibility());
		assertEquals("Start game", activity._playbutton.getText());
		assertEquals("Share your record", activity._sharebutton.getText());
		assertEquals("Show HighScores", activity._highscoresbutton.getText());
		// With no saved file, the app writes a record of 0 at launch.
		assertEquals("0", savedRecord());
		// The first player made is the music, and its source is the soundtrack asset.
		assertEquals(asset("Colonna_Sonora.mp3"), shadowOf(players.get(0)).getDataSource());
		WebView scoreboard = activity._scoreboardwebview.getObject();
		assertEquals(View.GONE, scoreboard.getVisibility());
		// The scoreboard page is loaded at launch while its WebView stays hidden.
		assertEquals("http://scoreboard.example/ScoreBoard.htm", shadowOf(scoreboard).getLastLoadedUrl());
		assertTrue(adRequests() > 0);

		View screen = activity.getWindow().getDecorView();
		// The bitmap is the decor view's laid-out size, with 8 bits per channel.
		Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(shot));
		// The target directory must already exist relative to the working directory; if it does
		// not, FileOutputStream throws.
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// The pixel is taken from the middle column, 30 px from the top.
		int title = shot.getPixel(screen.getWidth() / 2, 30);
		assertTrue(Color.red(title) > 200 && Color.blue(title) < 64);
	}

	@Test
	public void aRecordThatHoldsNoNumberIsReportedAndTakenAsZero() throws Exception {
		// "abc" holds no number. The dialog handler confirms the error dialog, and the record
		// falls back to 0.
		launchWithRecord("abc");
		assertEquals(List.of("Error: Unable to load RecordData.DAT"), dialogs);
		assertEquals(0, main._recordscore);
	}

	@Test
	public void theOptionsMenuColoursThePlayer() throws Exception {
		launch();
		// The menu items are looked up by title and fired with performItemAction, as a tap on them
		// would do.
		activity.openOptionsMenu();
		MenuBuilder menu = (MenuBuilder) shadowOf(activity).getOptionsMenu();
		String[] names = { "Blue", "White", "Yellow", "Magenta", "Green" };
		int[] colours = { Color.BLUE, Color.WHITE, Color.YELLOW, Color.MAGENTA, Color.GREEN };
		for (int i = 0; i < names.length; i++) {
			// Every title is searched for again on each pass, so the order of the menu items does
			// not matter. A missing title leaves the colour unchanged, and the check below then
			// fails.
			for (int j = 0; j < menu.size(); j++) {
				if (menu.getItem(j).getTitle().equals("Player color: " + names[i]))
					menu.performItemAction(menu.getItem(j), 0);
			}
			assertEquals(colours[i], ((ColorDrawable) activity._ball.getObject().getBackground()).getColor());
		}
	}

	@Test
	public void highScoresOpenAndCloseTheScoreboard() throws Exception {
		launchWithRecord("42");
		WebView scoreboard = activity._scoreboardwebview.getObject();
		activity._highscoresbutton.getObject().performClick();
		// The toast repeats the record loaded from the file.
		assertEquals("Your record is: 42 points", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, scoreboard.getVisibility());
		assertEquals("http://scoreboard.example/ScoreBoard.htm", shadowOf(scoreboard).getLastLoadedUrl());
		// The cache, disk files included, must be cleared before the page is reloaded.
		assertTrue(shadowOf(scoreboard).didClearCacheIncludeDiskFiles());
		assertEquals("Close HighScores", activity._highscoresbutton.getText());
		activity._highscoresbutton.getObject().performClick();
		assertEquals(View.GONE, scoreboard.getVisibility());
		assertEquals("Show HighScores", activity._highscoresbutton.getText());
	}
}
