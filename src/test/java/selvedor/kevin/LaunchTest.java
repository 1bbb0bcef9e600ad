package selvedor.kevin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.WindowManager;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Test;

import anywheresoftware.b4a.keywords.Common;

public class LaunchTest extends AppTest {
	/** Also the start command of the README: writes what the screen shows to target/screen.png. */
	@Test
	public void launchShowsTheMenuAndKeepsTheRecord() throws Exception {
		launch();
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertEquals(View.VISIBLE, activity._menupanel.getObject().getVisibility());
		assertEquals("Start game", activity._playbutton.getText());
		assertEquals("Share your record", activity._sharebutton.getText());
		assertEquals("Show HighScores", activity._highscoresbutton.getText());
		File record = new File(Common.File.getDirInternal(), "RecordData.DAT");
		assertEquals("0", new String(Files.readAllBytes(record.toPath())));

		View screen = activity.getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(shot));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
