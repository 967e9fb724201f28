/*
 * Hosts a non-editable, scrollable text view shown in a font bundled in assets, with buttons to
 * clear it, paste clipboard text into it and share it. Its text is saved to the activity's private
 * preferences on pause and restored on resume. Push messages arrive two ways: as extras on the
 * launch or new intent, which checkMessage reads, or as broadcasts to two receivers that onCreate
 * and onResume register and onPause removes. Either way the JSON title is shown in a dialog. A
 * banner ad sits in a container that stays hidden until an ad loads, and onResume decides whether
 * a promotional image is shown.
 */
package com.zalneno.viewinmalayalam;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.ClipboardManager;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.arellomobile.android.push.BasePushMessageReceiver;
import com.arellomobile.android.push.PushManager;
import com.arellomobile.android.push.utils.RegisterBroadcastReceiver;
import com.zalneno.viewinmalayalam.videoplayer.VideoPlayerActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends SherlockActivity implements View.OnClickListener {

	Button btnClear, btnPaste, btnshare;
	ImageView imgBanner;
	TextView etMain;
	private InterstitialAd mInterstitial;
	String DEVELOPER_ID = "YOUR_DEVELOPER_ID";
	String APP_ID = "YOUR_APP_ID";
	/**
	 * Package whose launch intent onResume looks up to decide the promo image's visibility, and
	 * whose store page the image opens when tapped.
	 */
	String packageName = "com.zalneno.fullmalayalam";
	/**
	 * Key read from the default shared preferences in onCreate; a stored 0, or no value at all,
	 * brings up the intro dialog.
	 */
	String PREFERENCES_VIDEO_KEY = "isVideoView";

	SharedPreferences sharedPreferences;
	
	/**
	 * This class only ever sets it to true, from the help menu item, and never back to false.
	 */
	public static Boolean isFromOpetionmenu = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

		// A missing key defaults to 0, so a first launch shows the dialog, whose OK button opens
		// the video player and finishes this activity.
		if ((sharedPreferences.getInt(PREFERENCES_VIDEO_KEY, 0)) == 0) {
			String message = "Please see the video to understand the Working of this Application.";
			showAlertDialog(message);
		}

		// Admob Banner ad...
		final AdView mAdView = new AdView(this);
		mAdView.setAdUnitId(getResources().getString(R.string.add_banner_id));
		mAdView.setAdSize(AdSize.BANNER);
		final LinearLayout adLinLay = (LinearLayout) findViewById(R.id.AddBanner);
		adLinLay.addView(mAdView);
		// The container starts hidden so no empty space shows; the listener below shows it once an
		// ad loads and hides it again on failure.
		adLinLay.setVisibility(View.GONE);
		AdRequest adRequest = new AdRequest.Builder().build();

		mAdView.loadAd(adRequest);
		mAdView.setAdListener(new AdListener() {

			@Override
			public void onAdLoaded() {
				super.onAdLoaded();

				adLinLay.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);

				adLinLay.setVisibility(View.GONE);
			}

		});

		// Register Receivers
		registerReceivers();

		// Create push manager
		PushManager pushManager = PushManager.getInstance(getApplicationContext());

		// Start push manager
		try {
			// Even when onStartup throws and the exception is swallowed, registration below is
			// still attempted.
			pushManager.onStartup(this);
		} catch (Exception e) {
			// push notifications are not available or AndroidManifest.xml is
			// not
			// configured properly
		}
		// Register for push notifications!
		pushManager.registerForPushNotifications();

		// Handles a push payload carried by the launch intent, then strips its push extras so the
		// same payload is not shown again.
		checkMessage(getIntent());

		imgBanner = (ImageView) findViewById(R.id.imgBanner);
		imgBanner.setOnClickListener(this);

		btnClear = (Button) findViewById(R.id.btnClear);
		btnClear.setOnClickListener(this);

		btnPaste = (Button) findViewById(R.id.btnPaste);
		btnPaste.setOnClickListener(this);

		btnshare = (Button) findViewById(R.id.btnShare);
		btnshare.setOnClickListener(this);

		malayalamTypeface = loadMalayalamTypeface();
		etMain = (TextView) findViewById(R.id.EditText01);
		etMain.setTypeface(malayalamTypeface);
		// The scrolling movement method lets the non-editable view scroll through long text.
		etMain.setMovementMethod(new ScrollingMovementMethod());

		Intent intent = getIntent();
		// When started by a share from another app, text of two or more characters replaces the
		// view's content, and a one-character or missing extra is ignored. Because onResume
		// restores saved text only into an empty view, shared text takes priority over it.
		if (Intent.ACTION_SEND.equals(intent.getAction())) {
			String sharedato = intent.getStringExtra(Intent.EXTRA_TEXT);
			if (sharedato != null && sharedato.length() > 1) {
				etMain.setText(sharedato);
			}
		}
	}

	// Interstitial Ad. code :-

	public void requestInterstitialAd() {
		// Each call replaces mInterstitial with a new ad object and starts an asynchronous load,
		// so showInterstitialAd can show it only after that load finishes.
		mInterstitial = new InterstitialAd(this);
		mInterstitial.setAdUnitId(getResources().getString(R.string.add_interstitial_id));

		AdRequest adRequest = new AdRequest.Builder().build();

		// Begin loading your interstitial.
		mInterstitial.loadAd(adRequest);

	}

	/**
	 * Shows the interstitial only if requestInterstitialAd() has created it and it has finished
	 * loading; before requestInterstitialAd() mInterstitial is null.
	 */
	public void showInterstitialAd() {
		if (mInterstitial.isLoaded()) {
			mInterstitial.show();
		}
	}

	Typeface malayalamTypeface;

	public Typeface loadMalayalamTypeface() {
		// Reads the font file from the app's assets; onCreate calls this once and keeps the result
		// in malayalamTypeface.
		return Typeface.createFromAsset(getAssets(), "fonts/in.ttf");
	}

	public void ActionShare() {

		Intent sharingIntent = new Intent(Intent.ACTION_SEND, null);
		sharingIntent.setType("text/plain");
		// Appends a fixed footer to the current text and sends the result as plain text through a
		// chooser, so the user picks the target app.
		String shareBody = etMain.getText().toString() + "\n\nShare Via: http://goo.gl/elW99Z";
		sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
		startActivity(Intent.createChooser(sharingIntent, "Share"));
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Receivers are removed while paused, so broadcasts sent in the background are not handled
		// here; onResume registers them again.
		unregisterReceivers();

		// Saves under the key "text" in this activity's own preferences, a different store from
		// the default preferences read in onCreate. commit writes synchronously.
		SharedPreferences p = getPreferences(MODE_PRIVATE);
		SharedPreferences.Editor e = p.edit();
		e.putString("text", etMain.getText().toString());
		e.commit();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The promo image stays hidden when the package has a launch intent; otherwise it is shown
		// only when RootUtil.isDeviceRooted() returns true.
		boolean isApplicationInstalled = isAppInstalled(packageName);

		if (isApplicationInstalled) {
			imgBanner.setVisibility(View.GONE);
		} else {

			boolean isDeviceRooted = RootUtil.isDeviceRooted();
			if (isDeviceRooted) {
				imgBanner.setVisibility(View.VISIBLE);
			} else {
				imgBanner.setVisibility(View.GONE);
			}
		}

		registerReceivers();

		// Saved text is restored only into an empty view, so text already present, such as shared
		// text set in onCreate, is not overwritten.
		if (etMain.length() == 0) {
			SharedPreferences p = getPreferences(MODE_PRIVATE);
			String text = p.getString("text", null);
			if (text != null) {
				etMain.setText(text);
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu items for use in the action bar
		MenuInflater menuInflater = getSupportMenuInflater();
		menuInflater.inflate(R.menu.setting_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

		case R.id.menu_setting:
			Intent intent = new Intent(getBaseContext(),
					MenuSettingsApp.class);
			startActivity(intent);
			break;
			
		case R.id.menu_help:
			
			// The flag is set before the video player starts, so it is already true when that
			// activity is created.
			isFromOpetionmenu = true;
			   Intent mIntent = new Intent(getApplicationContext(),
					   VideoPlayerActivity.class);
			   startActivity(mIntent);
			break;
		}
		// Handled items still fall through to the superclass, and its result is what gets
		// returned.
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Holds the last push title shown; both the broadcast receiver and checkMessage write it.
	 */
	String message;

	/**
	 * Dialog for push titles. Its OK button only dismisses, unlike showAlertDialog, whose OK
	 * button leaves for the video player.
	 */
	public void showAlertDialogMessage(String alertMessage) {
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle("Message");
		alertDialog.setMessage(alertMessage);
		alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.alert_ok), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		alertDialog.show();
	}

	// Registration of the receivers
	public void registerReceivers() {
		// onCreate and onResume both register; dropping an earlier registration first keeps one
		// filter per receiver, so each broadcast arrives once.
		unregisterReceivers();
		// The action string is prefixed with this app's package name, so the filter matches only
		// broadcasts carrying that exact action.
		IntentFilter intentFilter = new IntentFilter(getPackageName() + ".action.PUSH_MESSAGE_RECEIVE");

		registerReceiver(mReceiver, intentFilter);

		registerReceiver(mBroadcastReceiver, new IntentFilter(getPackageName() + "." + "com.arellomobile.android.push.REGISTER_BROAD_CAST_ACTION"));
	}

	public void unregisterReceivers() {
		// Unregister receivers on pause
		try {
			// Each unregister is wrapped because unregisterReceiver throws
			// IllegalArgumentException for a receiver that is not registered, as happens on the
			// first call from registerReceivers and on a second pause.
			unregisterReceiver(mReceiver);
		} catch (Exception e) {
			// pass.
		}

		try {
			unregisterReceiver(mBroadcastReceiver);
		} catch (Exception e) {
			// pass through
		}
	}

	// Receives push messages
	private BroadcastReceiver mReceiver = new BasePushMessageReceiver() {
		@Override
		protected void onMessageReceive(Intent intent) {
			// This extra holds the JSON payload of the push notification.
			String recivedMessage = intent.getExtras().getString("pw_data_json_string");
			JSONObject jsonObj;
			try {
				// A payload without a "title" key makes getString throw JSONException, so it gets
				// the same toast as malformed JSON.
				jsonObj = new JSONObject(recivedMessage);
				if (jsonObj != null) {
					message = jsonObj.getString("title");
					Log.i("", message);
					showAlertDialogMessage(message);
				}
			} catch (JSONException e) {
				Toast.makeText(getBaseContext(), "Error in message parsing!!", Toast.LENGTH_LONG).show();
			}

		}
	};

	// Registration receiver
	BroadcastReceiver mBroadcastReceiver = new RegisterBroadcastReceiver() {
		@Override
		public void onRegisterActionReceive(Context context, Intent intent) {
			// Registration broadcasts take the same path as intent extras, so a PUSH_RECEIVE_EVENT
			// extra on one of them also shows a dialog.
			checkMessage(intent);
		}
	};

	// Shows the title of a push message carried by the intent, then clears the push extras.
	private void checkMessage(Intent intent) {
		// A null intent skips both the parsing and the reset.
		if (null != intent) {

			if (intent.hasExtra("PUSH_RECEIVE_EVENT")) {

				String recivedMessage = intent.getExtras().getString("PUSH_RECEIVE_EVENT");
				// This extra holds the JSON payload of the push notification.
				Log.i("Response :", recivedMessage);
				JSONObject jsonObj;
				try {
					jsonObj = new JSONObject(recivedMessage);
					if (jsonObj != null) {
						message = jsonObj.getString("title");
						Log.i("", message);
						showAlertDialogMessage(message);
					}
				} catch (JSONException e) {
					Toast.makeText(getBaseContext(), "Error in message parsing!!", Toast.LENGTH_LONG).show();
				}

			}

			// The reset runs whether or not a push event was found, and it acts on getIntent(),
			// not on the intent passed in.
			resetIntentValues();
		}

	}

	// Alert Dailog......
	public void showAlertDialog(String alertMessage) {
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle(getResources().getString(R.string.alert_title));
		alertDialog.setMessage(alertMessage);
		alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.alert_ok), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				   Intent intent = new Intent(getApplicationContext(), VideoPlayerActivity.class);
				   startActivity(intent);
				   finish();
			}
		});
		alertDialog.show();
	}

	// Reset push message intent
	private void resetIntentValues() {
		Intent mainAppIntent = getIntent();

		// Each call removes at most one extra, the first match in this order, so an intent
		// carrying two of these keys keeps the later one until a further call.
		if (mainAppIntent.hasExtra("PUSH_RECEIVE_EVENT")) {
			mainAppIntent.removeExtra("PUSH_RECEIVE_EVENT");
		} else if (mainAppIntent.hasExtra("REGISTER_EVENT")) {
			mainAppIntent.removeExtra("REGISTER_EVENT");
		} else if (mainAppIntent.hasExtra("UNREGISTER_EVENT")) {
			mainAppIntent.removeExtra("UNREGISTER_EVENT");
		} else if (mainAppIntent.hasExtra("REGISTER_ERROR_EVENT")) {
			mainAppIntent.removeExtra("REGISTER_ERROR_EVENT");
		} else if (mainAppIntent.hasExtra("UNREGISTER_ERROR_EVENT")) {
			mainAppIntent.removeExtra("UNREGISTER_ERROR_EVENT");
		}

		// removeExtra edited the object that getIntent returned; setIntent stores it back as the
		// activity's intent.
		setIntent(mainAppIntent);

	}

	private void showMessage(String message) {
		Toast.makeText(this, message, Toast.LENGTH_LONG).show();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// remember the new intent
		setIntent(intent);
		checkMessage(intent);
		// clear the extras after processing
		setIntent(new Intent());
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnClear:
			etMain.setText("");

			break;
		case R.id.btnPaste:
			// Any exception while reading, such as toString on a missing clip, leaves the text
			// unchanged and shows the toast instead.
			android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);

			try {
				etMain.setText(clipboard.getText().toString()); // Paste Only Text Copy
			} catch (Exception e) {
				Toast.makeText(getApplicationContext(), "Please copy text.", Toast.LENGTH_SHORT).show();
			}

			break;
		case R.id.btnShare:
			ActionShare();
			break;

		case R.id.imgBanner:
			Intent mIntent = new Intent(android.content.Intent.ACTION_VIEW);
			// Opens the store web page for packageName in whichever app handles a VIEW intent for
			// that link.
			mIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
			startActivity(mIntent);
			break;
		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	protected boolean isAppInstalled(String packageName) {
		// Presence is judged by the existence of a launcher intent, so an installed package with
		// no launchable activity counts as absent.
		Intent mIntent = getPackageManager().getLaunchIntentForPackage(packageName);
		if (mIntent != null) {
			return true;
		} else {
			return false;
		}
	}
}
