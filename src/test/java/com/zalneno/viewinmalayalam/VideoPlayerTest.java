/*
 * Follows the help video when it is reached from the intro dialog on a first run and when it is
 * reached from the help menu item. playToEnd starts VideoPlayerActivity from the intent
 * MainActivity launched and checks that it plays the bundled help video. It then fires the
 * completion listener by hand and expects the activity to finish. The static flag
 * isFromOpetionmenu decides whether completion reopens MainActivity, so it is cleared before each
 * test.
 */
package com.zalneno.viewinmalayalam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.VideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import com.zalneno.viewinmalayalam.videoplayer.VideoPlayerActivity;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {

	@Before
	public void fromIntro() {
		// The flag is static and shared with MainActivity, so another test may have left it set.
		MainActivity.isFromOpetionmenu = false;
	}

	private static VideoPlayerActivity playToEnd(Intent intent) {
		VideoPlayerActivity video = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
		VideoView view = video.findViewById(R.id.videoView);
		assertTrue(shadowOf(view).getVideoURIString().endsWith("/" + R.raw.help_video));
		// The listener is given a null MediaPlayer; completion doesn't use it.
		shadowOf(view).getOnCompletionListener().onCompletion(null);
		assertTrue(video.isFinishing());
		return video;
	}

	@Test
	public void introOpensVideoWhoseEndReturnsToMainAndStopsTheIntro() {
		// Nothing has set "isVideoView" in this test, so the first start shows the intro dialog.
		// Its positive button finishes MainActivity and starts the video.
		MainActivity main = MainActivityTest.start(new Intent());
		AlertDialog intro = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Please see the video to understand the Working of this Application.", shadowOf(intro).getMessage());
		intro.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.isFinishing());

		VideoPlayerActivity video = playToEnd(shadowOf(main).getNextStartedActivity());
		// Completion stored a non-zero "isVideoView".
		assertTrue(PreferenceManager.getDefaultSharedPreferences(video).getInt("isVideoView", 0) != 0);
		// With the flag false, the video reopens MainActivity.
		Intent back = shadowOf(video).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());

		int shown = ShadowDialog.getShownDialogs().size();
		// Reopening MainActivity adds no dialog, which means the intro stays off.
		MainActivityTest.start(back);
		assertEquals(shown, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void videoFromMenuJustCloses() {
		MainActivity main = MainActivityTest.start(new Intent());
		RoboMenu menu = new RoboMenu(main);
		main.onCreateOptionsMenu(menu);
		// The help item sets the flag, so completion only finishes the video and starts nothing.
		main.onOptionsItemSelected(menu.findItem(R.id.menu_help));
		VideoPlayerActivity video = playToEnd(shadowOf(main).getNextStartedActivity());
		assertNull(shadowOf(video).getNextStartedActivity());
	}
}
