/* Stand-in for the B4A runtime's ImageViewWrapper, written for this project from what main.java calls:
   an ImageView that shows a bitmap placed by a gravity. */
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

public class ImageViewWrapper extends ViewWrapper<ImageView> {
	@Override
	protected ImageView createView(Context context) {
		return new ImageView(context);
	}

	public void setBitmap(Bitmap bitmap) {
		getObject().setBackground(new BitmapDrawable(ba.context.getResources(), bitmap));
	}

	public void setGravity(int gravity) {
		((BitmapDrawable) getObject().getBackground()).setGravity(gravity);
	}
}
