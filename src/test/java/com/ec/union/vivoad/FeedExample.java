/*
 * Runs Feed once the way the host would and prints what comes out: an empty FrameLayout container,
 * a show call whose position id and JSON config come from the system properties posId and config
 * (defaults feed and {}), then the listener's callbacks and isReady. If a view was added, it also
 * prints the ad's size, image and mark and then clicks it. The helpers ad and shown also serve
 * FeedTest's assertions.
 */
package com.ec.union.vivoad;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ec.union.ad.sdk.platform.ECAdError;
import com.ec.union.ad.sdk.platform.IECAdListener;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The start: does the host's part and prints what the adapter reports and shows (see the README). */
@RunWith(RobolectricTestRunner.class)
public class FeedExample {

	@Test
	public void run() throws Exception {
		// The image download runs at once; its result waits for the main looper.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		FrameLayout container = new FrameLayout(activity);
		activity.setContentView(container);
		Feed feed = new Feed();
		feed.show(activity, container, System.getProperty("posId", "feed"),
				new JSONObject(System.getProperty("config", "{}")), new IECAdListener() {
			public void onAdReady() { System.out.println("onAdReady"); }
			public void onAdFailed(ECAdError error) { System.out.println("onAdFailed " + error); }
			public void onAdClick() { System.out.println("onAdClick"); }
		});
		// Idling runs everything posted to the main thread, such as the download's delivery, so
		// the image is in place before the state is read.
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("isReady " + feed.isReady());
		// A failed or hidden load leaves the container empty, and ad would then have no child to
		// read.
		if (container.getChildCount() > 0) {
			System.out.println(shown(container));
			ad(container).performClick();
		}
	}

	/** The sized view that Feed renders the ad into and registers for clicks. */
	static RelativeLayout ad(ViewGroup container) {
		// Relies on Feed's layout, where the ad is the first child of the container's first child;
		// any other shape makes this throw.
		return (RelativeLayout) ((ViewGroup) container.getChildAt(0)).getChildAt(0);
	}

	static String shown(ViewGroup container) {
		RelativeLayout ad = ad(container);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ad.getLayoutParams();
		// For the default ad this gives "ad 320x179 bottomMargin 0 image true mark AD", with child
		// 0 as the image and child 1 as the mark text.
		return "ad " + params.width + "x" + params.height + " bottomMargin " + params.bottomMargin
				+ " image " + (((ImageView) ad.getChildAt(0)).getDrawable() != null)
				+ " mark " + ((TextView) ad.getChildAt(1)).getText();
	}
}
