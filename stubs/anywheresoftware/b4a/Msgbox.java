/* Stand-in for the B4A runtime's Msgbox, written for this project from what main.java calls:
   shows a dialog modally, running the main thread's messages until it is answered. */
package anywheresoftware.b4a;

import android.app.Dialog;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;

import java.lang.reflect.Method;

public class Msgbox {
	public static boolean isDismissing;
	private static Dialog visible;

	/** Closes the modal dialog that is open, if any (the activity is pausing). */
	public static void dismiss(boolean closing) {
		if (visible != null) {
			isDismissing = closing;
			visible.dismiss();
		}
	}

	/** Shows the dialog and returns when it has been closed. */
	public static void showModal(Dialog dialog) {
		Dialog previous = visible;
		visible = dialog;
		dialog.show();
		try {
			MessageQueue queue = Looper.myQueue();
			Method next = MessageQueue.class.getDeclaredMethod("next");
			next.setAccessible(true);
			while (dialog.isShowing() && !isDismissing) {
				Message message = (Message) next.invoke(queue);
				if (message == null)
					break;
				message.getTarget().dispatchMessage(message);
			}
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		} finally {
			visible = previous;
		}
	}
}
