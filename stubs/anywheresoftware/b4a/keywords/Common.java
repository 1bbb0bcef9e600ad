/* Stand-in for the B4A runtime's Common keywords, written for this project from what main.java calls. */
package anywheresoftware.b4a.keywords;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Random;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

public class Common {
	public static final boolean True = true;
	public static final boolean False = false;
	public static final Object Null = null;
	/**
	 * Density stays 1 unless code assigns it, so DipToCurrent returns its argument unchanged (20
	 * gives 20); in B4A it holds the screen's scale, so the same call on a screen with a scale of
	 * 2 gives 40.
	 */
	public static float Density = 1;
	private static final Random random = new Random();

	public static boolean Not(boolean value) {
		return !value;
	}

	public static double Abs(double number) {
		return Math.abs(number);
	}

	public static double Sqrt(double number) {
		return Math.sqrt(number);
	}

	public static double Round2(double number, int decimalPlaces) {
		double shift = Math.pow(10, decimalPlaces);
		return Math.round(number * shift) / shift;
	}

	/** A random whole number from min to max, max excluded. */
	public static int Rnd(int min, int max) {
		return min + random.nextInt(max - min);
	}

	public static boolean IsNumber(String text) {
		try {
			Double.parseDouble(text);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	public static void Log(String message) {
		BA.LogInfo(message);
	}

	public static int DipToCurrent(int length) {
		return (int) (length * Density);
	}

	/** Percent of the activity's width. */
	public static int PerXToCurrent(float percentage, BA ba) {
		return (int) (percentage / 100 * ba.vg.getWidth());
	}

	/** Percent of the activity's height. */
	public static int PerYToCurrent(float percentage, BA ba) {
		return (int) (percentage / 100 * ba.vg.getHeight());
	}

	public static AbsObjectWrapper<Bitmap> LoadBitmap(String dir, String fileName) throws IOException {
		AbsObjectWrapper<Bitmap> bitmap = new AbsObjectWrapper<Bitmap>();
		try (InputStream in = File.open(dir, fileName)) {
			bitmap.setObject(BitmapFactory.decodeStream(in));
		}
		return bitmap;
	}

	public static void ToastMessageShow(String message, boolean longDuration) {
		Toast.makeText(BA.applicationContext, message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}

	/** Shows a message box and returns when the user has pressed OK. */
	public static void Msgbox(String message, String title, BA ba) {
		anywheresoftware.b4a.Msgbox.showModal(new AlertDialog.Builder(ba.context).setTitle(title).setMessage(message)
				.setPositiveButton("OK", null).create());
	}

	public static class Colors {
		public static final int Black = android.graphics.Color.BLACK;
		public static final int White = android.graphics.Color.WHITE;
		public static final int Green = android.graphics.Color.GREEN;
		public static final int Blue = android.graphics.Color.BLUE;
		public static final int Yellow = android.graphics.Color.YELLOW;
		public static final int Magenta = android.graphics.Color.MAGENTA;

		public static int RGB(int r, int g, int b) {
			return android.graphics.Color.rgb(r, g, b);
		}

		public static int ARGB(int alpha, int r, int g, int b) {
			return android.graphics.Color.argb(alpha, r, g, b);
		}
	}

	public static class Gravity {
		public static final int FILL = android.view.Gravity.FILL;
	}

	public static class DialogResponse {
		public static final int POSITIVE = DialogInterface.BUTTON_POSITIVE;
	}

	/** Files in the app's assets (read only) or in its internal files folder. */
	public static class File {
		public static String getDirAssets() {
			return "AssetsDir";
		}

		public static String getDirInternal() {
			return BA.applicationContext.getFilesDir().toString();
		}

		/**
		 * A name in the assets folder is looked up on disk under a folder of that name, so an
		 * asset is not found here, whereas B4A's File.Exists can check assets.
		 */
		public static boolean Exists(String dir, String fileName) {
			return new java.io.File(dir, fileName).exists();
		}

		public static String ReadString(String dir, String fileName) throws IOException {
			ByteArrayOutputStream text = new ByteArrayOutputStream();
			try (InputStream in = open(dir, fileName)) {
				byte[] buffer = new byte[8192];
				for (int count; (count = in.read(buffer)) > 0;)
					text.write(buffer, 0, count);
			}
			return text.toString("UTF-8");
		}

		public static void WriteString(String dir, String fileName, String text) throws IOException {
			try (OutputStream out = new FileOutputStream(new java.io.File(dir, fileName))) {
				out.write(text.getBytes("UTF-8"));
			}
		}

		static InputStream open(String dir, String fileName) throws IOException {
			if (dir.equals(getDirAssets()))
				return BA.applicationContext.getAssets().open(fileName);
			return new FileInputStream(new java.io.File(dir, fileName));
		}
	}
}
