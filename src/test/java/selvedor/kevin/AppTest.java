package selvedor.kevin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.MessageQueue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Starts the app as Android does and answers its modal dialogs as a user would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected main activity;
	/** The dialogs answered so far, as "title: message". */
	protected final List<String> dialogs = new ArrayList<String>();
	/** What the user types into an input dialog before pressing OK; null leaves it without OK. */
	protected String typed;

	private final MessageQueue.IdleHandler user = () -> {
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			ShadowAlertDialog shown = shadowOf((AlertDialog) dialog);
			dialogs.add(shown.getTitle() + ": " + shown.getMessage());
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
		main.isFirst = true;
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(4000, 0));
		Looper.getMainLooper().getQueue().addIdleHandler(user);
	}

	@After
	public void stopAnswering() {
		Looper.getMainLooper().getQueue().removeIdleHandler(user);
	}

	/** Launches the activity that the manifest names as the launcher, and lets it lay out and create. */
	protected void launch() throws Exception {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("selvedor.kevin");
		activity = (main) Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
		idle(100);
	}

	protected static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	protected static void touch(View view, int action, float x, float y) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}
}
