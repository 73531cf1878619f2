// Stand-in for the host ad SDK's listener that the adapter reports to.
package com.ec.union.ad.sdk.platform;

public interface IECAdListener {

	void onAdReady();

	void onAdFailed(ECAdError error);

	void onAdClick();
}
