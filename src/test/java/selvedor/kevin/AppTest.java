/*
 * Base class for the Robolectric tests. Before each test it resets a static flag, makes frames
 * nearly free and fakes media sources, then launches the launcher activity through its controller.
 * Subclasses then drive the activity with touches and looper time, and read back the record file
 * and the logs. An idle handler on the main looper plays the user: whenever the queue runs dry, it
 * records the latest showing alert and presses OK. For an input dialog it first types the value of
 * typed, or cancels the dialog when typed is null. Subclasses set typed before the action that
 * opens a dialog, and read dialogs afterwards.
 */
package selvedor.kevin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.MessageQueue;
import android.view.MotionEvent;
import android.widget.EditText;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Starts the app as Android does, and touches it and answers its modal dialogs as a user would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected ActivityController<? extends Activity> controller;
	protected main activity;
	/** The dialogs answered so far, as "title: message". */
	protected final List<String> dialogs = new ArrayList<String>();
	/** What the user types into an input dialog before pressing OK; null leaves it without OK. */
	protected String typed;
	/** Every media player made, the music first. */
	protected final List<MediaPlayer> players = new ArrayList<MediaPlayer>();

	/**
	 * Returning true keeps the handler registered, so it runs every time the main queue goes idle.
	 * That includes a modal loop that pumps the queue itself. A dialog that has already closed is
	 * no longer showing and is passed over.
	 */
	private final MessageQueue.IdleHandler user = () -> {
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			// The cast assumes every dialog shown is an AlertDialog; any other Dialog would throw
			// ClassCastException here.
			ShadowAlertDialog shown = shadowOf((AlertDialog) dialog);
			dialogs.add(shown.getTitle() + ": " + shown.getMessage());
			// This branch is how a test makes the user back out of an input dialog: with typed
			// still null, the dialog is cancelled rather than confirmed.
			if (shown.getView() instanceof EditText && typed == null)
				dialog.cancel();
			else {
				if (shown.getView() instanceof EditText)
					((EditText) shown.getView()).setText(typed);
				((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			}
		}
		return true;
	};

	@Before
	public void newProcess() {
		// main.isFirst is static and outlives a single test, so it is set back to true before
		// every test.
		main.isFirst = true;
		ShadowChoreographer.setFrameDelay(Duration.ofMillis(1)); // frames cost the game's clock next to nothing
		// Every asset opened through a file descriptor gets a data source built from its offset
		// alone. asset() builds the same string, so a test can compare a player's source with a
		// named asset.
		DataSource.setFileDescriptorTransform((fd, offset) -> "asset at " + offset);
		// Every media source reports a 4000 ms duration and no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(4000, 0));
		// Players are appended in creation order, so index 0 is the first player made and the last
		// index is the newest sound.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		Looper.getMainLooper().getQueue().addIdleHandler(user);
	}

	@After
	public void stopAnswering() {
		// Removing the handler after each test leaves only the next test's handler answering
		// dialogs.
		Looper.getMainLooper().getQueue().removeIdleHandler(user);
	}

	/** Launches the activity that the manifest names as the launcher, and lets it lay out and create. */
	protected void launch() throws Exception {
		// The launcher is found through the package manager from the manifest rather than by
		// naming a class. setup() then drives create, start, post-create, resume and visible.
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("selvedor.kevin");
		controller = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
		// The cast fails if the launcher activity is not main.
		activity = (main) controller.get();
		// 100 ms of looper time lets posted layout and start-up work finish before a test inspects
		// any views.
		idle(100);
	}

	/** Launches the app with this record saved in RecordData.DAT. */
	protected void launchWithRecord(String record) throws Exception {
		// The file is written before launch so that the app finds it when it starts. The bytes use
		// the platform's default charset, as savedRecord does when it reads them back.
		Files.write(new File(RuntimeEnvironment.getApplication().getFilesDir(), "RecordData.DAT").toPath(), record.getBytes());
		launch();
	}

	/** The record that the app has saved in RecordData.DAT. */
	protected static String savedRecord() throws Exception {
		return new String(Files.readAllBytes(new File(RuntimeEnvironment.getApplication().getFilesDir(), "RecordData.DAT").toPath()));
	}

	protected static void idle(long millis) {
		// idleFor advances the paused main looper's clock by millis and runs every task that falls
		// due. The app's timers therefore tick as if that much time had passed.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** A finger on the screen at x, y. */
	protected void touch(int action, float x, float y) {
		// Down time and event time are both 0 and no meta state is set. The event goes to the
		// decor view, so the app's own views decide which of them handles it.
		activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	/** How many ad requests the app has made: the ad stand-in answers each with a failure that the app logs. */
	protected static long adRequests() {
		// Only entries under the B4A log tag are counted, and only those whose message starts with
		// the ad failure text.
		return ShadowLog.getLogsForTag("B4A").stream().filter(log -> log.msg.startsWith("Failed to load ad")).count();
	}

	/** The data source of a sound in the assets. */
	protected static DataSource asset(String name) throws Exception {
		// Only the start offset matters, which matches the transform set in newProcess. The
		// descriptor is closed as soon as the offset has been read.
		try (AssetFileDescriptor fd = RuntimeEnvironment.getApplication().getAssets().openFd(name)) {
			return DataSource.toDataSource("asset at " + fd.getStartOffset());
		}
	}
}
