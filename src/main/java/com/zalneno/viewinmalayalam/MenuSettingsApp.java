/*
 * Builds a settings screen from a preference XML resource and attaches click actions to its
 * entries. The version entry's summary shows the app's version name. The like, about, share and
 * rate entries first ask ConnectionDetector whether a network is present and show an offline toast
 * if it is not. The contact entry tries a specific mail app's compose screen and falls back to a
 * generic email chooser when that fails. Every click listener returns false.
 */
package com.zalneno.viewinmalayalam;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceActivity;
import android.widget.Toast;

@SuppressWarnings("deprecation")
public class MenuSettingsApp extends PreferenceActivity {

	Preference shareApp, version, rateApp, likeUs, contactUs, aboutUs;
	ConnectionDetector cd;
	/**
	 * Each network-gated listener overwrites this just before reading it, so it only reflects the
	 * most recent check.
	 */
	Boolean isInternetPresent = false;
	String versionName;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		addPreferencesFromResource(R.xml.setting);

		cd = new ConnectionDetector(getApplicationContext());

		try {
			PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			// If the lookup fails, versionName stays null and the version summary below is set to
			// null.
			versionName = pInfo.versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();

		}

		// findPreference returns null for a key missing from the XML, so each key used here has to
		// exist in R.xml.setting before its listener can be attached.
		version = findPreference("version");
		this.version.setSummary(versionName);

		likeUs = findPreference("LikeUS");
		this.likeUs.setOnPreferenceClickListener(new OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(Preference preference) {

				isInternetPresent = cd.isConnectingToInternet();
				if (isInternetPresent) {

					Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/ExamplePage"));
					startActivity(intent);
				} else {
					Toast.makeText(getBaseContext(), getResources().getString(R.string.offline_message), Toast.LENGTH_LONG).show();
				}

				// Returning false reports the click as not consumed, so the preference's default
				// click handling still runs.
				return false;
			}
		});

		contactUs = findPreference("contactUs");
		this.contactUs.setOnPreferenceClickListener(new OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(Preference preference) {

				// Any exception from openGmail, such as the targeted app not being installed,
				// falls back to sendEmail.
				try {
					// open with gmail
					openGmail();

				} catch (Exception e) {
					sendEmail();

				}
				return false;
			}

			private void openGmail() {

				Intent gmail = new Intent(Intent.ACTION_VIEW);
				// setClassName targets one app's compose activity directly, so startActivity
				// throws ActivityNotFoundException when that app is absent.
				gmail.setClassName("com.google.android.gm", "com.google.android.gm.ComposeActivityGmail");
				gmail.putExtra(Intent.EXTRA_EMAIL, new String[] { getString(R.string.app_recipient) });
				gmail.setData(Uri.parse(getString(R.string.app_recipient)));

				gmail.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_subject));
				gmail.setType("text/plain");
				gmail.putExtra(Intent.EXTRA_TEXT, "");
				startActivity(gmail);

			}

			private void sendEmail() {

				String recipient = getString(R.string.app_recipient);
				String subject = getString(R.string.app_subject);

				String[] recipients = new String[] { recipient };

				// create the Intent
				final Intent email = new Intent(Intent.ACTION_SEND);
				// set the type to 'email'
				email.setType("message/rfc822");
				// add the recipients
				email.putExtra(Intent.EXTRA_EMAIL, recipients);
				// add the subject
				email.putExtra(Intent.EXTRA_SUBJECT, subject);

				try {
					// start the Activity
					startActivity(Intent.createChooser(email, getString(R.string.email_choose_from_client)));
				} catch (android.content.ActivityNotFoundException ex) {
					// Reached only when no activity can take the chooser; the toast then reports
					// that no email client was found.
					Toast.makeText(MenuSettingsApp.this, getString(R.string.email_no_client), Toast.LENGTH_LONG).show();
				} // end try-catch (determine if user has emailer)

			}

		});

		aboutUs = findPreference("aboutUs");
		this.aboutUs.setOnPreferenceClickListener(new OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(Preference preference) {

				isInternetPresent = cd.isConnectingToInternet();
				if (isInternetPresent) {

					Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("http://www.company.example/aboutus/"));
					startActivity(intent);
				} else {
					Toast.makeText(getBaseContext(), getResources().getString(R.string.offline_message), Toast.LENGTH_LONG).show();
				}

				return false;
			}
		});

		shareApp = findPreference("shareApp");
		this.shareApp.setOnPreferenceClickListener(new OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(Preference preference) {

				isInternetPresent = cd.isConnectingToInternet();
				if (isInternetPresent) {
					Intent intentShare = new Intent(Intent.ACTION_SEND);
					intentShare.setType("text/plain");
					String shareBody = getResources().getString(R.string.share_text) + "\n\nShare Via: http://goo.gl/elW99Z";
					intentShare.putExtra(Intent.EXTRA_TEXT, shareBody);
					try {
						// If no activity can take the chooser, the click ends without any message
						// to the user.
						startActivity((Intent.createChooser(intentShare, "Select an action")));
					} catch (android.content.ActivityNotFoundException ex) {

					}
				} else {
					Toast.makeText(getBaseContext(), getResources().getString(R.string.offline_message), Toast.LENGTH_LONG).show();
				}
				return false;
			}
		});

		rateApp = findPreference("rateApp");
		this.rateApp.setOnPreferenceClickListener(new OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(Preference preference) {

				isInternetPresent = cd.isConnectingToInternet();
				if (isInternetPresent) {

					// Tries the market scheme first and the store web page second, reusing the
					// same intent; the toast appears only when both starts fail.
					Intent i = new Intent(Intent.ACTION_VIEW);

					// 1. here, use market:// url, not http://

					i.setData(Uri.parse("market://details?id=" + getPackageName()));

					// 2. here use MyStartActivity.

					if (!MyStartActivity(i)) {

						// 3. fail, now build a new url

						i.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));

						// 4. now call MyStartActiviti again
						if (!MyStartActivity(i)) {
							// 5. oops, all fail
							Toast.makeText(MenuSettingsApp.this, getString(R.string.rate_app_not_open), Toast.LENGTH_SHORT).show();
						}
					}
				} else {
					Toast.makeText(getBaseContext(), getResources().getString(R.string.offline_message), Toast.LENGTH_LONG).show();
				}
				return false;
			}

			// Wraps startActivity and returns false instead of throwing when no activity handles
			// the intent; other exceptions still propagate.
			private boolean MyStartActivity(Intent aIntent) {
				boolean val = false;
				try {
					startActivity(aIntent);
					val = true;
				} catch (ActivityNotFoundException e) {
					val = false;
				}

				return val;
			}

		});
	}
}
