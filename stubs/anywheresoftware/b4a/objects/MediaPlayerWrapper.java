/* Stand-in for the B4A runtime's MediaPlayerWrapper, written for this project from what main.java calls:
   Android's MediaPlayer, playing a file of the assets or of a folder. */
package anywheresoftware.b4a.objects;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.io.IOException;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

public class MediaPlayerWrapper {
	private MediaPlayer player;

	public void Initialize() {
		player = new MediaPlayer();
	}

	public void Load(String dir, String fileName) throws IOException {
		player.reset();
		if (dir.equals(Common.File.getDirAssets())) {
			try (AssetFileDescriptor fd = BA.applicationContext.getAssets().openFd(fileName)) {
				player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
			}
		} else
			player.setDataSource(new java.io.File(dir, fileName).getPath());
		player.prepare();
	}

	public void Play() {
		player.start();
	}

	public void Pause() {
		if (player.isPlaying())
			player.pause();
	}

	public void SetVolume(float left, float right) {
		player.setVolume(left, right);
	}

	public void setPosition(int position) {
		player.seekTo(position);
	}

	public void setLooping(boolean looping) {
		player.setLooping(looping);
	}
}
