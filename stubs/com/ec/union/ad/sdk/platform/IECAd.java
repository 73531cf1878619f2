// Stand-in for the host ad SDK's adapter interface: the methods that the adapter overrides.
package com.ec.union.ad.sdk.platform;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.ViewGroup;

import org.json.JSONObject;

/**
 * Declares load, show, readiness and Activity lifecycle callbacks that an adapter implements for
 * the host.
 */
public interface IECAd {

	void load(Activity activity, ViewGroup container, String adType, JSONObject config, IECAdListener listener);
	void show(Activity activity, ViewGroup container, String adType, JSONObject config, IECAdListener listener);
	boolean isReady();
	void setVisibility(boolean visibility);
	void onDestroy(Activity activity);
	void onStart(Activity activity);
	void onResume(Activity activity);
	void onPause(Activity activity);
	void onStop(Activity activity);
	void onRestart(Activity activity);
	void onNewIntent(Activity activity, Intent intent);
	void onSaveInstanceState(Activity activity, Bundle bundle);
	void onConfigurationChanged(Activity activity, Configuration config);
}
