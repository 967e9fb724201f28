package com.zalneno.viewinmalayalam.videoplayer;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.MediaController;
import android.widget.VideoView;

import com.zalneno.viewinmalayalam.MainActivity;
import com.zalneno.viewinmalayalam.R;

/**
 * Plays the help video. Seen to its end, it records "isVideoView" so MainActivity shows no intro
 * again, and goes back to MainActivity when it was opened from the intro.
 */
public class VideoPlayerActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_player);

		VideoView videoView = findViewById(R.id.videoView);
		videoView.setMediaController(new MediaController(this));
		videoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.help_video));
		videoView.setOnCompletionListener(new OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				PreferenceManager.getDefaultSharedPreferences(VideoPlayerActivity.this).edit().putInt("isVideoView", 1).commit();
				// The intro finished MainActivity before opening this, so open it again.
				if (!MainActivity.isFromOpetionmenu) {
					startActivity(new Intent(VideoPlayerActivity.this, MainActivity.class));
				}
				finish();
			}
		});
		videoView.start();
	}
}
