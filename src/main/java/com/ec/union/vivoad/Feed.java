/*
 * Shows a vivo native feed ad inside a container supplied by the host. show stores the container,
 * activity and listener, reads size and offset settings from the config, and starts a new
 * VivoNativeAd request. When a response arrives, the listener is told the ad is ready, and
 * setVisibility renders it through showAD, but only if the wanted state is visible and the
 * container has no children. showAD builds a bottom-anchored image panel, sized from the screen
 * width and the aspect ratio, with an ad-mark label. load does nothing, so only show requests an
 * ad.
 */
package com.ec.union.vivoad;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.ec.union.ad.sdk.Ut;
import com.ec.union.ad.sdk.platform.ECAdError;
import com.ec.union.ad.sdk.platform.IECAd;
import com.ec.union.ad.sdk.platform.IECAdListener;
import com.ec.union.vivoad.ImageLoadTask.IImageLoadRecivedListener;
import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.nativead.NativeAdParams;
import com.vivo.mobilead.nativead.VivoNativeAd;

import java.util.List;

import org.json.JSONObject;

public class Feed implements IECAd {
	
	/**
	 * Width as a percent of screen width, bottom offset as a percent of the leftover vertical
	 * space, and width divided by height. show overwrites each only when its config key parses, so
	 * a value from an earlier call persists.
	 */
	private float mWidthSizePercent=100;
	private float mYOffsetPercent=0;
	private float mAspectRatio =1.778f;
	
	private ViewGroup mContainner;
	private NativeResponse mNativeResponse;
	private VivoNativeAd mVivoNativeAd;
	private NativeAdParams mNativeAdParams;
	private IECAdListener hbAdListener;
	
	private Activity mActivity;

	/**
	 * 外部期望的可见状态；可见且容器为空时才渲染已加载的广告
	 */
	private boolean mVisibility =true;

	@Override
	public void load(Activity activity, ViewGroup container, String adType, JSONObject config, IECAdListener listener) {
		// 不进行广告请求
	}

	@Override
	public void show(Activity activity, ViewGroup container, String adType, JSONObject config, IECAdListener listener) {
		

		// Emptying the old container removes a previous ad. If the same container is passed again,
		// this also lets the empty-container check in setVisibility render the new ad.
		if (mContainner!=null) {
			mContainner.removeAllViews();
		}
		
		this.mContainner=container;
		// Clearing the response makes isReady false until this request answers.
		mNativeResponse=null;
		mActivity=activity;
		hbAdListener=listener;
		String YOffsetPercentStr =config.optString("YOffsetPercent");
		if (!Ut.isStringEmpty(YOffsetPercentStr)) {
			// An unparsable string such as "abc" throws NumberFormatException, which is caught
			// here, so the previous value stays.
			try {
				mYOffsetPercent=Float.parseFloat(YOffsetPercentStr);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		String widthSizePercentStr =config.optString("widthSizePercent");
		if (!Ut.isStringEmpty(widthSizePercentStr)) {
			try {
				mWidthSizePercent=Float.parseFloat(widthSizePercentStr);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		String aspectRatioStr =config.optString("aspectRatio");
		if (!Ut.isStringEmpty(aspectRatioStr)) {
			try {
				mAspectRatio=Float.parseFloat(aspectRatioStr);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	
		NativeAdParams nativeAdParams=new NativeAdParams.Builder(adType).build();
		// The latest request is recorded here. Each callback compares its captured params with
		// this field by reference and drops results from a request that a later show call
		// replaced.
		mNativeAdParams=nativeAdParams;
		mVivoNativeAd = new VivoNativeAd(activity, nativeAdParams, new NativeAdListener() {

	
			@Override
			public void onADLoaded(List<NativeResponse> list) {
				// 广告数据加载成功，回调该方法
				if (mNativeAdParams!=nativeAdParams) {
					return;
				}
				
				if (list!=null&&list.size()>0) {
					// Only the first response of the list is used.
					mNativeResponse=list.get(0);
				}else {
					if (hbAdListener != null) {
						hbAdListener.onAdFailed(new ECAdError("vivo 获取的原生广告素材为空"));
					}
					return;
				}
				
				if (hbAdListener != null) {
					hbAdListener.onAdReady();
				}
				
				// Rendering goes through the stored flag, so a hide requested before loading
				// finished defers drawing until setVisibility(true).
				setVisibility(mVisibility);
				
			}
		
			@Override
			public void onNoAD(AdError error) {
				// 广告数据加载失败，回调该方法
				if (mNativeAdParams!=nativeAdParams) {
					return;
				}
				if (hbAdListener != null) {
					// Only the stale-request check guards this; error is read without a null test.
					hbAdListener.onAdFailed(new ECAdError(error.getErrorCode(), error.getErrorMsg()));
				}
		
			}
		
			@Override
			public void onClick(NativeResponse adResponse) {
				// 广告被点击
				if (hbAdListener != null) {
					hbAdListener.onAdClick();
				}
		
			}
		});
		mVivoNativeAd.loadAd();
	}

	@Override
	public boolean isReady() {
		// True once the latest show's load gives a non-empty list.
		return mNativeResponse!=null;
	}
	
	private void showAD(Activity activity) {
		Ut.logI(
				 "showAD AdType:"+mNativeResponse.getAdType()+
				" Title:"+mNativeResponse.getTitle()+
				" Desc:"+mNativeResponse.getDesc()
			);
		
		//根据配置计算广告尺寸
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		// Example: widthPixels 1080 and percent 100 give width 1080; 1080 / 1.778 truncates to
		// height 607; heightPixels 1920 and offset 10 give bottomMargin (1920 - 607) * 0.1 = 131.
		float widthSizePercent=mWidthSizePercent/100.0f;
		float YOffsetPercent =mYOffsetPercent/100.0f;
		
		int width=(int) (dm.widthPixels*widthSizePercent);
		int height=(int) (width/mAspectRatio);
		
		Ut.logI(" view width:"+width+
				"height:"+height
				 );
		int bottomMargin=(int) ((dm.heightPixels-height)*YOffsetPercent);
		
	
		Ut.logI(" bottomMargin:"+bottomMargin);
		
		String imgUrl=null;
		if (mNativeResponse.getImgUrl()!=null) {
			Ut.logI("getImgUrl size:"+mNativeResponse.getImgUrl().size());
			//三图样式不处理，只取第一张图
			if (mNativeResponse.getImgUrl().size()>0&&
					mNativeResponse.getImgUrl().size()!=3) {
				imgUrl = mNativeResponse.getImgUrl().get(0);
			}
		}else {
			Ut.logI("getImgUrl is empty.");
		}
		
		// With no usable URL nothing is added, so the container stays empty and the next
		// setVisibility(true) calls showAD again.
		if (!Ut.isStringEmpty(imgUrl)) {
			

			RelativeLayout adMainView=new RelativeLayout(activity);
			// The wrapper fills the container; the sized panel sits bottom-aligned and
			// horizontally centered inside it, raised by bottomMargin.
			mContainner.addView(adMainView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			
			RelativeLayout adContainer =new RelativeLayout(activity);
			LayoutParams layoutParams = new LayoutParams(width, height);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			layoutParams.bottomMargin=bottomMargin;
			layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			
			adMainView.addView(adContainer,layoutParams);
			
			ImageView imgHostView =new ImageView(activity);
			adContainer.addView(imgHostView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			

			// The image is fetched by ImageLoadTask, and the view shows nothing until onRecived
			// delivers the drawable.
			new ImageLoadTask(activity, imgUrl, new IImageLoadRecivedListener() {
				
				@Override
				public void onRecived(Drawable dr) {
					imgHostView.setImageDrawable(dr);
				}
			}).execute();
			
			TextView adTipsView=new TextView(activity);
			adTipsView.setBackgroundColor(Color.WHITE);
			adTipsView.setTextColor(Color.LTGRAY);
			LayoutParams adTipsLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, 
					Ut.dip2px(activity, 30));
			
			adTipsLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			adTipsLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			
			// The label prefers the mark image, then the mark text, then the ad tag, then the
			// fixed text.
			if (!Ut.isStringEmpty(mNativeResponse.getAdMarkUrl())) {

				new ImageLoadTask(activity, mNativeResponse.getAdMarkUrl(), new IImageLoadRecivedListener() {
					
					@Override
					public void onRecived(Drawable dr) {
						adTipsView.setBackground(dr);
					}
				}).execute();
				
			}else {
				if (!Ut.isStringEmpty(mNativeResponse.getAdMarkText())) {
					adTipsView.setText(mNativeResponse.getAdMarkText());
				}else {
					if (!Ut.isStringEmpty(mNativeResponse.getAdTag())) {
						adTipsView.setText(mNativeResponse.getAdTag());
					}else {
						adTipsView.setText("广告");
					}
				}
			}
			adContainer.addView(adTipsView, adTipsLayoutParams);
			// The inner panel is registered with the response, not the full-size wrapper.
			mNativeResponse.registerView(adContainer, null);

		}
	}

	@Override
	public void setVisibility(boolean visibility) {
		mVisibility=visibility;
		
		if (mContainner!=null) {
			if (mVisibility) {
				Ut.logI("vivo feed setVisibility VISIBLE");
				mContainner.setVisibility(ViewGroup.VISIBLE);
				// All three checks are needed: an empty container avoids a duplicate ad, a
				// response must exist, and an activity is needed to build views.
				if (mContainner.getChildCount()==0&&mNativeResponse!=null&&mActivity!=null) {
					showAD(mActivity);
				}
			}else {
				Ut.logI("vivo feed setVisibility GONE");
				// Hiding keeps the child views, so showing again only toggles visibility and does
				// not rebuild or reload images.
				mContainner.setVisibility(ViewGroup.GONE);
			}
		}
	}

	/**
	 * The lifecycle callbacks do no work here; ad state changes only through show and
	 * setVisibility.
	 */
	@Override
	public void onDestroy(Activity activity) {
	}

	@Override
	public void onStart(Activity activity) {
	}

	@Override
	public void onResume(Activity activity) {
	}

	@Override
	public void onPause(Activity activity) {
	}

	@Override
	public void onStop(Activity activity) {
	}

	@Override
	public void onRestart(Activity activity) {
	}

	@Override
	public void onNewIntent(Activity activity, Intent intant) {
	}

	@Override
	public void onSaveInstanceState(Activity activity,Bundle bundle) {
	}

	@Override
	public void onConfigurationChanged(Activity activity,Configuration config) {
		
	}

}
