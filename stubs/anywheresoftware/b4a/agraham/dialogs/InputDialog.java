/* Stand-in for the Dialogs library's InputDialog, written for this project from what main.java calls:
   a modal dialog with a text field; a button whose text is "" is left out. */
package anywheresoftware.b4a.agraham.dialogs;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.InputType;
import android.widget.EditText;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.Msgbox;

public class InputDialog {
	private int inputType = InputType.TYPE_CLASS_TEXT;
	private int response;
	private String input = "";

	public void setInputType(int inputType) {
		this.inputType = inputType;
	}

	/** Shows the dialog and returns, when it is closed, the button pressed (DialogResponse); CANCEL when none. */
	public int Show(String message, String title, String positive, String cancel, String negative, BA ba, Bitmap icon) {
		EditText edit = new EditText(ba.context);
		edit.setInputType(inputType);
		response = DialogInterface.BUTTON_NEUTRAL;
		DialogInterface.OnClickListener click = (dialog, which) -> response = which;
		AlertDialog.Builder builder = new AlertDialog.Builder(ba.context).setTitle(title).setMessage(message).setView(edit);
		if (positive.length() > 0)
			builder.setPositiveButton(positive, click);
		if (cancel.length() > 0)
			builder.setNeutralButton(cancel, click);
		if (negative.length() > 0)
			builder.setNegativeButton(negative, click);
		if (icon != null)
			builder.setIcon(new BitmapDrawable(ba.context.getResources(), icon));
		Msgbox.showModal(builder.create());
		input = edit.getText().toString();
		return response;
	}

	public int getResponse() {
		return response;
	}

	public String getInput() {
		return input;
	}
}
