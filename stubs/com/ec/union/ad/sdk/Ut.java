// Stand-in for the helpers of the ad SDK that loads this adapter (the host): only what the adapter calls.
package com.ec.union.ad.sdk;

import android.content.Context;
import android.util.Log;

public class Ut {

	public static boolean isStringEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static void logI(String msg) {
		Log.i("ECAd", msg);
	}

	public static int dip2px(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
