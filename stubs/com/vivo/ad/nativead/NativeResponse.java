// Stand-in for the vivo ad SDK's native ad: one entry of the ads file (see VivoNativeAd).
package com.vivo.ad.nativead;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads ad fields from a JSON object by key; registerView reports taps on adView to the listener
 * and ignores clickView.
 */
public class NativeResponse {

	private final JSONObject mAd;
	private final NativeAdListener mListener;

	public NativeResponse(JSONObject ad, NativeAdListener listener) {
		mAd = ad;
		mListener = listener;
	}

	public int getAdType() {
		return mAd.optInt("adType");
	}

	public String getTitle() {
		return mAd.optString("title");
	}

	public String getDesc() {
		return mAd.optString("desc");
	}

	/** null when the ad has no images */
	public List<String> getImgUrl() {
		JSONArray urls = mAd.optJSONArray("imgUrl");
		if (urls == null) {
			return null;
		}
		List<String> list = new ArrayList<>();
		for (int i = 0; i < urls.length(); i++) {
			list.add(urls.optString(i));
		}
		return list;
	}

	public String getAdMarkUrl() {
		return mAd.optString("adMarkUrl");
	}

	public String getAdMarkText() {
		return mAd.optString("adMarkText");
	}

	public String getAdTag() {
		return mAd.optString("adTag");
	}

	public void registerView(View adView, View clickView) {
		adView.setOnClickListener(v -> mListener.onClick(this));
	}
}
