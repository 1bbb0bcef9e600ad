/* Stand-in for the B4A runtime's ViewWrapper, written for this project from what main.java calls:
   the members that all the views share. A position set is read back at once from the view's layout params. */
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

public abstract class ViewWrapper<T extends View> extends AbsObjectWrapper<T> {
	public static int lastId;
	protected BA ba;
	protected String eventName;

	protected abstract T createView(Context context);

	public void Initialize(BA ba, String eventName) {
		this.ba = ba;
		this.eventName = eventName.toLowerCase(BA.cul);
		setObject(createView(ba.context));
		getObject().setId(++lastId);
	}

	public void RemoveView() {
		ViewGroup parent = (ViewGroup) getObject().getParent();
		if (parent != null)
			parent.removeView(getObject());
	}

	public void BringToFront() {
		getObject().bringToFront();
	}

	public void setVisible(boolean visible) {
		getObject().setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/** Fades the view in or out over the given milliseconds. */
	public void SetVisibleAnimated(int duration, boolean visible) {
		AlphaAnimation fade = new AlphaAnimation(visible ? 0 : 1, visible ? 1 : 0);
		fade.setDuration(duration);
		getObject().startAnimation(fade);
		setVisible(visible);
	}

	public void setEnabled(boolean enabled) {
		getObject().setEnabled(enabled);
	}

	public void setColor(int color) {
		getObject().setBackgroundColor(color);
	}

	private BALayout.LayoutParams layoutParams() {
		return (BALayout.LayoutParams) getObject().getLayoutParams();
	}

	public int getLeft() {
		return layoutParams().left;
	}

	public void setLeft(int left) {
		layoutParams().left = left;
		getObject().requestLayout();
	}

	public int getTop() {
		return layoutParams().top;
	}

	public void setTop(int top) {
		layoutParams().top = top;
		getObject().requestLayout();
	}

	public void SetLayout(int left, int top, int width, int height) {
		BALayout.LayoutParams lp = layoutParams();
		lp.left = left;
		lp.top = top;
		lp.width = width;
		lp.height = height;
		getObject().requestLayout();
	}
}
