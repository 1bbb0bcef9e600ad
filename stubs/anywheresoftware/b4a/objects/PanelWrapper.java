/* Stand-in for the B4A runtime's PanelWrapper, written for this project from what main.java calls:
   a BALayout that holds views and raises <event>_touch(action, x, y) while enabled. */
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

public class PanelWrapper extends ViewWrapper<BALayout> {
	@Override
	protected BALayout createView(Context context) {
		return new BALayout(context);
	}

	@Override
	public void Initialize(BA ba, String eventName) {
		super.Initialize(ba, eventName);
		if (ba.subExists(this.eventName + "_touch")) {
			// Android calls a touch listener only while the view is enabled
			getObject().setOnTouchListener((view, event) -> {
				this.ba.raiseEvent(getObject(), this.eventName + "_touch", event.getAction(), event.getX(), event.getY());
				return true;
			});
		}
	}

	public void AddView(View view, int left, int top, int width, int height) {
		getObject().addView(view, new BALayout.LayoutParams(left, top, width, height));
	}

	public void SetBackgroundImage(Bitmap bitmap) {
		getObject().setBackground(new BitmapDrawable(ba.context.getResources(), bitmap));
	}
}
