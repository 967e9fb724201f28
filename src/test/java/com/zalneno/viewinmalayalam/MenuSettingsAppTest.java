/*
 * Checks MenuSettingsApp's preference screen: the version summary, the online links, the offline
 * toast, and the fallbacks of contact and rate. open builds the activity and keeps it. click then
 * fires a preference's listener by key and returns the next intent started, or null if none
 * started. handled turns on checkActivities, so that only intents with registered resolvers can
 * start, which lets each fallback step be reached in turn.
 */
package com.zalneno.viewinmalayalam;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.preference.Preference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("deprecation")
public class MenuSettingsAppTest {

	Context app = RuntimeEnvironment.getApplication();

	/**
	 * Set by open; click looks preferences up here, so open must run first.
	 */
	private MenuSettingsApp settings;

	private MenuSettingsApp open() {
		return settings = Robolectric.buildActivity(MenuSettingsApp.class).setup().get();
	}

	private Intent click(String key) {
		Preference preference = settings.findPreference(key);
		// Fires the listener directly rather than a view click, so no list row has to be laid out.
		preference.getOnPreferenceClickListener().onPreferenceClick(preference);
		return shadowOf(settings).getNextStartedActivity();
	}

	// With checkActivities on, only intents like the given ones can start.
	private void handled(Intent... intents) {
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		for (Intent intent : intents) {
			// Each resolver names the same made-up package, so removeResolveInfosForIntent can
			// later drop it by that name.
			ResolveInfo info = new ResolveInfo();
			info.activityInfo = new ActivityInfo();
			info.activityInfo.packageName = "other.app";
			info.activityInfo.name = "other.app.Main";
			shadowOf(app.getPackageManager()).addResolveInfoForIntent(intent, info);
		}
	}

	@Test
	public void versionSummaryIsTheVersionName() {
		// The summary shows the app's version name, "1.0" in this build.
		assertEquals("1.0", open().findPreference("version").getSummary());
	}

	@Test
	public void onlinePagesOpen() {
		open();
		assertEquals("https://www.facebook.com/ExamplePage", click("LikeUS").getDataString());
		assertEquals("http://www.company.example/aboutus/", click("aboutUs").getDataString());
		// Share goes through a chooser whose inner text is share_text plus the "Share Via:" line.
		// Rate first tries a market: URI.
		Intent share = click("shareApp").getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(app.getString(R.string.share_text) + "\n\nShare Via: http://goo.gl/elW99Z", share.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals("market://details?id=com.zalneno.viewinmalayalam", click("rateApp").getDataString());
	}

	@Test
	public void offlineShowsTheOfflineToastUntilReconnected() {
		ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = manager.getActiveNetworkInfo();
		ShadowConnectivityManager connectivity = shadowOf(manager);
		// With no active network, ConnectionDetector reports false. Each online item then starts
		// nothing and toasts offline_message, and the reset makes each toast count on its own.
		connectivity.setActiveNetworkInfo(null);
		open();
		for (String key : new String[] { "LikeUS", "aboutUs", "shareApp", "rateApp" }) {
			ShadowToast.reset();
			assertEquals(null, click(key));
			assertEquals(app.getString(R.string.offline_message), ShadowToast.getTextOfLatestToast());
		}
		// Restoring the network makes the link open again, so connectivity is checked on each
		// click, not once when the screen opens.
		connectivity.setActiveNetworkInfo(online);
		assertEquals("https://www.facebook.com/ExamplePage", click("LikeUS").getDataString());
	}

	@Test
	public void contactUsOpensGmailElseTheEmailChooserElseToasts() {
		open();
		// checkActivities is still off, so any intent starts and the first choice is taken: an
		// explicit intent for the mail app's compose activity.
		assertEquals("com.google.android.gm.ComposeActivityGmail", click("contactUs").getComponent().getClassName());

		// Now only a chooser resolves, so the explicit mail intent fails and a chooser around a
		// message/rfc822 send is used instead.
		handled(new Intent(Intent.ACTION_CHOOSER));
		Intent email = click("contactUs").getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("message/rfc822", email.getType());

		shadowOf(app.getPackageManager()).removeResolveInfosForIntent(new Intent(Intent.ACTION_CHOOSER), "other.app");
		// Once the chooser can't resolve either, nothing starts and email_no_client is toasted.
		assertEquals(null, click("contactUs"));
		assertEquals(app.getString(R.string.email_no_client), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void rateAppFallsBackToTheWebPageElseToasts() {
		open();
		Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.zalneno.viewinmalayalam"));
		// With only the web page registered, the market: intent can't start and the store web page
		// opens instead.
		handled(web);
		assertEquals(web.getDataString(), click("rateApp").getDataString());

		shadowOf(app.getPackageManager()).removeResolveInfosForIntent(web, "other.app");
		// With neither intent resolvable, rate starts nothing and toasts rate_app_not_open.
		assertEquals(null, click("rateApp"));
		assertEquals(app.getString(R.string.rate_app_not_open), ShadowToast.getTextOfLatestToast());
	}
}
