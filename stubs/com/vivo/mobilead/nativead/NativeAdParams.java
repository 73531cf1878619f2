// Stand-in for the vivo ad SDK's request parameters: the position id alone.
package com.vivo.mobilead.nativead;

public class NativeAdParams {

	final String mPosId;

	private NativeAdParams(String posId) {
		mPosId = posId;
	}

	public static class Builder {

		private final String mPosId;

		public Builder(String posId) {
			mPosId = posId;
		}

		public NativeAdParams build() {
			return new NativeAdParams(mPosId);
		}
	}
}
