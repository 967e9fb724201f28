/*
 * Drives MainActivity under Robolectric through what a user and the system can do to it: text
 * arriving from share intents, the clipboard and a paused earlier instance, the clear, paste and
 * share buttons, the promo banner, the options menu, ads and push messages. Each test builds a
 * fresh activity and reads the results through shadows: started intents, toasts, alert dialogs and
 * broadcasts. Ad loads and push broadcasts finish on the main looper, so those tests call idle
 * before asserting. The @Before hook marks the help video as seen, so no intro dialog opens over
 * the screen under test.
 */
package com.zalneno.viewinmalayalam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.zalneno.viewinmalayalam.videoplayer.VideoPlayerActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Preferences, clipboard, connectivity and the package manager are all reached through this
	 * application, so what a test sets up is what MainActivity sees.
	 */
	Application app = RuntimeEnvironment.getApplication();

	/**
	 * Runs before each test and writes the same "isVideoView" value that VideoPlayerActivity
	 * writes when the video ends; VideoPlayerTest shows that MainActivity then opens no intro
	 * dialog.
	 */
	@Before
	public void videoSeen() {
		PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("isVideoView", 1).commit();
	}

	/**
	 * setup() runs create, start and resume, so the returned activity is resumed. VideoPlayerTest
	 * uses this helper too.
	 */
	static MainActivity start(Intent intent) {
		return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
	}

	static TextView text(MainActivity activity) {
		return (TextView) activity.findViewById(R.id.EditText01);
	}

	private static Intent share(String text) {
		// Builds the text/plain ACTION_SEND intent that another app sends when it shares text into
		// this one.
		return new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
	}

	@Test
	public void launcherOpensMainScreenInTheFont() {
		MainActivity activity = start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		// A typeface other than the default means a custom font was applied to the text box.
		assertNotEquals(Typeface.DEFAULT, text(activity).getTypeface());
		assertEquals("Share", ((TextView) activity.findViewById(R.id.btnShare)).getText().toString());
	}

	@Test
	public void sharedTextIsShownAndOneCharacterIsIgnored() {
		assertEquals("നമസ്കാരം", text(start(share("നമസ്കാരം"))).getText().toString());
		// A one-character share leaves the box empty, and so does a share with no EXTRA_TEXT at
		// all.
		assertEquals("", text(start(share("x"))).getText().toString());
		assertEquals("", text(start(new Intent(Intent.ACTION_SEND))).getText().toString());
	}

	@Test
	public void clearEmptiesTheText() {
		MainActivity activity = start(share("some text"));
		activity.findViewById(R.id.btnClear).performClick();
		assertEquals("", text(activity).getText().toString());
	}

	@Test
	public void pastePutsClipboardTextAndEmptyClipboardToasts() {
		MainActivity activity = start(new Intent());
		activity.findViewById(R.id.btnPaste).performClick();
		// With nothing on the clipboard, paste only toasts. The second click checks that copied
		// text replaces the box's content.
		assertEquals("Please copy text.", ShadowToast.getTextOfLatestToast());

		((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("t", "copied"));
		activity.findViewById(R.id.btnPaste).performClick();
		assertEquals("copied", text(activity).getText().toString());
	}

	@Test
	public void shareOpensChooserWithTextAndShareViaLine() {
		MainActivity activity = start(share("to share"));
		activity.findViewById(R.id.btnShare).performClick();
		// getNextStartedActivity removes the intent it returns. The chooser carries the real send
		// intent under EXTRA_INTENT, and a blank line and a "Share Via:" line are appended to the
		// shared text.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("to share\n\nShare Via: http://goo.gl/elW99Z", sent.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void textIsKeptAcrossPauseAndResume() {
		// The first activity is only paused, never destroyed, and a separate new activity then
		// shows "kept". So the text is stored on pause somewhere that outlives the activity
		// instance.
		Robolectric.buildActivity(MainActivity.class, share("kept")).setup().pause();
		assertEquals("kept", text(start(new Intent())).getText().toString());
	}

	@Test
	public void promoBannerShowsOnlyOnRootedDeviceWithoutTheApp() {
		// "test-keys" in the build tags makes RootUtil.isDeviceRooted true whatever su files
		// exist.
		ShadowBuild.setTags("test-keys");
		MainActivity activity = start(new Intent());
		View banner = activity.findViewById(R.id.imgBanner);
		assertEquals(View.VISIBLE, banner.getVisibility());
		// Clicking the banner opens the other app's store page.
		banner.performClick();
		assertEquals("https://play.google.com/store/apps/details?id=com.zalneno.fullmalayalam",
				shadowOf(activity).getNextStartedActivity().getDataString());

		// Gives the other package a launcher activity, so the package manager reports that app as
		// installed. The next activity then hides the banner.
		ComponentName other = new ComponentName("com.zalneno.fullmalayalam", "com.zalneno.fullmalayalam.Main");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(other);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(other, launcher);
		assertEquals(View.GONE, start(new Intent()).findViewById(R.id.imgBanner).getVisibility());
	}

	@Test
	public void promoBannerHiddenOnDeviceNotRooted() {
		// With "release-keys" the tag check fails. The result then also depends on none of
		// RootUtil's su paths existing on the machine that runs the test.
		ShadowBuild.setTags("release-keys");
		assertEquals(View.GONE, start(new Intent()).findViewById(R.id.imgBanner).getVisibility());
	}

	@Test
	public void menuOpensSettingsAndHelp() {
		MainActivity activity = start(new Intent());
		// RoboMenu is an in-memory Menu. onCreateOptionsMenu fills it, so findItem can look up the
		// items.
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		activity.onOptionsItemSelected(menu.findItem(R.id.menu_setting));
		assertEquals(MenuSettingsApp.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		activity.onOptionsItemSelected(menu.findItem(R.id.menu_help));
		assertEquals(VideoPlayerActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// The help item sets this static flag. It is put back to false so later tests don't
		// inherit it, because with it set VideoPlayerActivity would skip reopening MainActivity.
		assertTrue(MainActivity.isFromOpetionmenu);
		MainActivity.isFromOpetionmenu = false;
	}

	private static void idle() {
		// Runs every task queued on the main looper, which is where AdRequest posts the end of a
		// load and where the sent broadcasts are delivered.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String lastDialogMessage() {
		// Interstitials and push titles both appear as alert dialogs, so their text is read here.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	private MainActivity created() {
		// create() only: the activity is neither started nor resumed, and the looper hasn't run,
		// so the ad load is posted but not finished.
		return Robolectric.buildActivity(MainActivity.class, new Intent()).create().get();
	}

	@Test
	public void bannerStripShowsOnceTheAdLoads() {
		MainActivity activity = created();
		View strip = activity.findViewById(R.id.AddBanner);
		assertEquals(View.GONE, strip.getVisibility());
		idle();
		// During idle the load sees a connected network, and onAdLoaded makes the strip visible.
		assertEquals(View.VISIBLE, strip.getVisibility());
	}

	@Test
	@SuppressWarnings("deprecation")
	public void bannerStripStaysHiddenWhenTheAdFailsOffline() {
		MainActivity activity = created();
		// The strip is made visible first, so GONE afterwards proves the failure listener hid it.
		// With no active network, the load reports ERROR_CODE_NETWORK_ERROR.
		activity.findViewById(R.id.AddBanner).setVisibility(View.VISIBLE);
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		idle();
		assertEquals(View.GONE, activity.findViewById(R.id.AddBanner).getVisibility());
	}

	@Test
	public void interstitialShowsOnceLoaded() {
		MainActivity activity = start(new Intent());
		activity.requestInterstitialAd();
		// Before idle the load hasn't ended, isLoaded is false and no dialog appears. After idle,
		// show opens a dialog whose message is the ad unit id MainActivity set.
		activity.showInterstitialAd();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		idle();
		activity.showInterstitialAd();
		assertEquals("YOUR_INTERSTITIAL_AD_UNIT_ID", lastDialogMessage());
	}

	@Test
	public void registrationReachesTheRegistrationReceiver() {
		MainActivity activity = start(new Intent());
		// The first broadcast is PushManager's registration, with REGISTER_EVENT holding a random
		// id. The test then checks that mBroadcastReceiver is registered for that action.
		Intent registered = shadowOf(app).getBroadcastIntents().get(0);
		assertEquals(app.getPackageName() + ".com.arellomobile.android.push.REGISTER_BROAD_CAST_ACTION", registered.getAction());
		assertTrue(registered.hasExtra("REGISTER_EVENT"));
		assertTrue(shadowOf(app).getReceiversForIntent(registered).contains(activity.mBroadcastReceiver));
	}

	private void push(String json) {
		// Sends the broadcast action a push delivery uses, with the payload under
		// "pw_data_json_string".
		app.sendBroadcast(new Intent(app.getPackageName() + ".action.PUSH_MESSAGE_RECEIVE").putExtra("pw_data_json_string", json));
		idle();
	}

	@Test
	public void pushWhileOpenShowsItsTitle() {
		start(new Intent());
		push("{\"title\":\"Hello\"}");
		assertEquals("Hello", lastDialogMessage());
		// Exactly one dialog: the push title, and no intro, since @Before marked the video seen.
		assertEquals(1, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void pushWithoutTitleOrNotJsonShowsParsingError() {
		start(new Intent());
		push("{\"body\":\"no title\"}");
		assertEquals("Error in message parsing!!", ShadowToast.getTextOfLatestToast());
		// Reset between the two pushes, so the second check can't pass on the first toast.
		ShadowToast.reset();
		push("not json");
		assertEquals("Error in message parsing!!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void pushOnLaunchOrNewIntentShowsTitleAndIsCleared() {
		// A push can also arrive as a PUSH_RECEIVE_EVENT extra on the launch intent. After it is
		// shown, the extra is removed from the activity's intent.
		Intent launch = new Intent().putExtra("PUSH_RECEIVE_EVENT", "{\"title\":\"Launched\"}");
		MainActivity activity = start(launch);
		assertEquals("Launched", lastDialogMessage());
		assertFalse(activity.getIntent().hasExtra("PUSH_RECEIVE_EVENT"));

		// newIntent delivers onNewIntent to an already set-up activity, and that path shows the
		// title too.
		Robolectric.buildActivity(MainActivity.class, new Intent()).setup()
				.newIntent(new Intent().putExtra("PUSH_RECEIVE_EVENT", "{\"title\":\"Again\"}"));
		assertEquals("Again", lastDialogMessage());
	}
}
