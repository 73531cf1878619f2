// Stand-in for the host ad SDK's error, handed to IECAdListener.onAdFailed.
package com.ec.union.ad.sdk.platform;

public class ECAdError {

	private final int mCode;
	private final String mMsg;

	public ECAdError(String msg) {
		this(-1, msg);
	}

	public ECAdError(int code, String msg) {
		mCode = code;
		mMsg = msg;
	}

	@Override
	public String toString() {
		return "ECAdError code:" + mCode + " msg:" + mMsg;
	}
}
