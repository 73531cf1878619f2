// Stand-in for the vivo ad SDK's native ad loader: it serves the ads of the JSON file named by the
// system property vivo.ads (default stubs/ads.json; its format is in the README).
package com.vivo.mobilead.nativead;

import android.app.Activity;

import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class VivoNativeAd {

	private final NativeAdParams mParams;
	private final NativeAdListener mListener;

	public VivoNativeAd(Activity activity, NativeAdParams params, NativeAdListener listener) {
		mParams = params;
		mListener = listener;
	}

	/**
	 * In this stub the listener is called before loadAd returns, unlike the vivo SDK, which
	 * requests ads over the network and reports later.
	 */
	public void loadAd() {
		String file = System.getProperty("vivo.ads", "stubs/ads.json");
		JSONArray ads;
		try {
			ads = new JSONObject(Files.readString(Paths.get(file))).getJSONArray(mParams.mPosId);
		} catch (Exception e) { // an unreadable file, or a position that it lacks
			mListener.onNoAD(new AdError(40002, "no ads for position " + mParams.mPosId + " in " + file));
			return;
		}
		List<NativeResponse> list = new ArrayList<>();
		for (int i = 0; i < ads.length(); i++) {
			list.add(new NativeResponse(ads.optJSONObject(i), mListener));
		}
		mListener.onADLoaded(list);
	}
}
