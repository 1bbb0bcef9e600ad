/* Stand-in for the B4A runtime's ButtonWrapper, written for this project from what main.java calls:
   a Button that raises <event>_click. */
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.widget.Button;

import anywheresoftware.b4a.BA;

public class ButtonWrapper extends ViewWrapper<Button> {
	@Override
	protected Button createView(Context context) {
		return new Button(context);
	}

	@Override
	public void Initialize(BA ba, String eventName) {
		super.Initialize(ba, eventName);
		// Only _click is wired here, whereas B4A's Button also raises _longclick.
		getObject().setOnClickListener(view -> this.ba.raiseEvent(getObject(), this.eventName + "_click"));
	}

	public void setText(String text) {
		getObject().setText(text);
	}

	public String getText() {
		return getObject().getText().toString();
	}
}
