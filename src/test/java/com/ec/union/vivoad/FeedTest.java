/*
 * Tests Feed against the stub vivo loader. setUp writes a temporary ads file keyed by position id
 * and points vivo.ads at it. Each test calls show, which drains the main looper, and then checks
 * the recorded callbacks, isReady, the container and the ad view.
 */
package com.ec.union.vivoad;

import static com.ec.union.vivoad.FeedExample.ad;
import static com.ec.union.vivoad.FeedExample.shown;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.ec.union.ad.sdk.platform.ECAdError;
import com.ec.union.ad.sdk.platform.IECAdListener;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class FeedTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Callbacks are kept in call order, and a failure carries its code and message from
	 * ECAdError's toString, so one assert checks a whole sequence.
	 */
	private final List<String> events = new ArrayList<>();
	private final IECAdListener listener = new IECAdListener() {
		public void onAdReady() { events.add("ready"); }
		public void onAdFailed(ECAdError error) { events.add("failed " + error); }
		public void onAdClick() { events.add("click"); }
	};
	private final Feed feed = new Feed();
	private Activity activity;
	private FrameLayout container;

	@Before
	public void setUp() throws Exception {
		// Image downloads run at once; their results wait for the main looper.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		container = new FrameLayout(activity);
		activity.setContentView(container);
		File ads = tmp.newFile("ads.json");
		// The relative file URL finds ad.png under stubs in the working directory; img leaves its
		// array open for each ad to close.
		String img = "imgUrl: ['file:stubs/ad.png'"; // org.json reads single quotes and bare names
		// The ads: p has a mark text, empty has none, url has a mark image, tag has only a tag,
		// bare has neither, and three has three images.
		Files.writeString(ads.toPath(), "{p: [{" + img + "], adMarkText: AD}], empty: [],"
				+ " url: [{" + img + "], adMarkUrl: 'file:stubs/ad.png', adMarkText: AD}],"
				+ " tag: [{" + img + "], adTag: TAG}], bare: [{" + img + "]}], three: [{" + img + ", a, b]}]}");
		System.setProperty("vivo.ads", ads.getPath());
	}

	private void show(String posId, String config) throws Exception {
		feed.show(activity, container, posId, new JSONObject(config), listener);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void showRendersTheLoadedAdAtTheBottomOfTheScreen() throws Exception {
		show("p", "{}");
		assertEquals(List.of("ready"), events);
		assertTrue(feed.isReady());
		// Robolectric's default screen is 320 px wide at density 1, so the ad spans the full
		// width, and a margin of 0 sets it on the bottom edge.
		assertEquals("ad 320x179 bottomMargin 0 image true mark AD", shown(container));
	}

	@Test
	public void configSizesTheAdAndAnUnparseableValueKeepsTheEarlierOne() throws Exception {
		show("p", "{widthSizePercent: 50, YOffsetPercent: 50, aspectRatio: 2}");
		// 160 is 50 % of 320, 80 is 160 divided by the ratio 2, and 195 matches half of the 470 px
		// default screen height less the 80 px ad.
		assertTrue(shown(container).startsWith("ad 160x80 bottomMargin 195 "));
		// Unparseable values leave 50, 50 and 2 from the last call in place rather than restoring
		// defaults.
		show("p", "{widthSizePercent: abc, YOffsetPercent: abc, aspectRatio: abc}");
		assertTrue(shown(container).startsWith("ad 160x80 bottomMargin 195 "));
	}

	@Test
	public void failuresReachTheListener() throws Exception {
		show("empty", "{}");
		assertEquals(List.of("failed ECAdError code:-1 msg:vivo 获取的原生广告素材为空"), events);
		assertFalse(feed.isReady());
		assertEquals(0, container.getChildCount());
		// A missing position passes on the stub's code 40002 and its message, which ends with the
		// temporary file's path.
		show("none", "{}");
		assertTrue(events.get(1).startsWith("failed ECAdError code:40002 msg:no ads for position none"));
	}

	@Test
	public void aClickOnTheAdViewReachesTheListener() throws Exception {
		show("p", "{}");
		ad(container).performClick();
		assertEquals(List.of("ready", "click"), events);
	}

	private String state() {
		return container.getVisibility() + " " + container.getChildCount();
	}

	@Test
	public void anAdLoadedWhileHiddenWaitsAndHidingKeepsTheViews() throws Exception {
		// Hidden before loading, the ad is held back until shown; hiding later only sets GONE, and
		// after a failed load there is nothing left to add.
		feed.setVisibility(false);
		show("p", "{}");
		assertEquals(View.GONE + " 0", state());
		feed.setVisibility(true);
		assertEquals(View.VISIBLE + " 1", state());
		feed.setVisibility(false);
		assertEquals(View.GONE + " 1", state());
		feed.setVisibility(true);
		assertEquals(View.VISIBLE + " 1", state());
		show("none", "{}");
		feed.setVisibility(true);
		assertEquals(View.VISIBLE + " 0", state());
	}

	@Test
	public void theAdMarkFallsBackFromTheMarkImageToTheWordAd() throws Exception {
		show("url", "{}");
		assertTrue(ad(container).getChildAt(1).getBackground() instanceof BitmapDrawable);
		assertTrue(shown(container).endsWith("mark "));
		show("tag", "{}");
		assertTrue(shown(container).endsWith("mark TAG"));
		// With no mark image and no mark text the tag is shown, and with none of these the default
		// word.
		show("bare", "{}");
		assertTrue(shown(container).endsWith("mark 广告"));
		show("three", "{}");
		assertEquals(0, container.getChildCount());
	}
}
