/*
 * Launches the app the way the launcher does, under Robolectric, and prints what appears: the
 * activity's component, whether its window is shown, its title, its visible view tree and any
 * alert dialog's message. The activity class comes from the manifest's launcher intent, not from
 * code.
 */
package com.zalneno.viewinmalayalam;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Not a test: the README's start command. It launches the app from its manifest's launcher intent
 * under Robolectric and prints the resumed activity with its visible views.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// Loaded by name so that whichever activity the manifest marks as launcher is started;
		// asSubclass throws ClassCastException if that class is not an Activity.
		Class<? extends Activity> type = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(type, launch).setup().get();
		// Runs posted work such as ad loads first, so the printed tree shows what they left.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		System.out.println("Opened " + activity.getComponentName().flattenToShortString() + " (window shown: "
				+ activity.getWindow().getDecorView().isShown() + "), title \"" + activity.getTitle() + "\"");
		print(activity.findViewById(android.R.id.content), "  ");
		if (ShadowAlertDialog.getLatestAlertDialog() != null) {
			System.out.println("Dialog: " + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		}
	}

	private static void print(View view, String indent) {
		// A hidden or gone view is skipped together with its whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Prints the id's resource entry name, e.g. a view with id btnShare gets " #btnShare".
		String id = view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		System.out.println(indent + view.getClass().getSimpleName() + id + text);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
