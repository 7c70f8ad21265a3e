package gallatia.orig;

import android.provider.Settings;

import com.ilyon.crosspromotion.CrossPromotion;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

/**
 * Passes rewarded-video results from the ad SDK on to native code.
 */
public class VideoAds implements RewardedVideoListener
{
	/** The placement last asked for, reported as skipped when its video fails to show. */
	private static String shownZone;

	public VideoAds()
	{
		// The listener is registered first. Init is only posted to the UI thread and runs after
		// this constructor returns.
		IronSource.setRewardedVideoListener(this);
		GallaTiaOriginal._activity.runOnUiThread(new Runnable()
		{

			@Override
			public void run()
			{
				Settings.Secure.getString(GallaTiaOriginal._activity.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
				String mAppKey = "YOUR_IRONSOURCE_APP_KEY";
				IronSource.init(GallaTiaOriginal._activity, mAppKey);

			}
		});
	}
	/**
	 * Native callback for a finished rewarded video.
	 *
	 * @param videoPlaceId the placement name of the video
	 * @param isSkiped whether the video was skipped
	 */
	public static native void callBackVideoFinished(String videoPlaceId, boolean isSkiped);

	public static boolean canShow()
	{
		return IronSource.isRewardedVideoAvailable();
	}

	public static void Show(String zone)
	{
		Analytics.crashlyticsLog("VideoAds::Show start");
		CrossPromotion.nativeOpened();
		shownZone = zone;
		IronSource.showRewardedVideo(zone);
		Analytics.crashlyticsLog("VideoAds::Show end");
	}

	public static void Hide()
	{}

	/**
	 * Hands the result to native code on the UI thread. The end log may be written before the
	 * native call has run.
	 */
	public void CallBackVideoFinished(final String zone ,final boolean isSkiped)
	{
		Analytics.crashlyticsLog("VideoAds::CallBackVideoFinished start");
		GallaTiaOriginal._activity.runOnUiThread(new Runnable()
		{

			@Override
			public void run()
			{

				callBackVideoFinished(zone,isSkiped);

			}
		});
		Analytics.crashlyticsLog("VideoAds::CallBackVideoFinished end");

	}

	/**
	 * Invoked when the RewardedVideo ad view has opened.
	 */
	@Override
	public void onRewardedVideoAdOpened() {}

	/**
	 * Invoked when the RewardedVideo ad view is about to be closed.
	 */
	@Override
	public void onRewardedVideoAdClosed() {}

	/**
	 * Invoked when there is a change in the ad availability status.
	 *
	 * @param available true when rewarded videos are available, false otherwise.
	 */
	@Override
	public void onRewardedVideoAvailabilityChanged(boolean available) {}

	/**
	 * Invoked when the video ad starts playing.
	 */
	@Override
	public void onRewardedVideoAdStarted() {}

	/**
	 * Invoked when the video ad finishes playing.
	 */
	@Override
	public void onRewardedVideoAdEnded() {}

	/**
	 * Invoked when the user completed the video and should be rewarded.
	 *
	 * @param placement the Placement the user completed a video from.
	 */
	@Override
	public void onRewardedVideoAdRewarded(Placement placement)
	{
		Analytics.crashlyticsLog("VideoAds::onRewardedVideoAdRewarded start");
		// Reports a rewarded view as not skipped. Native code is called directly on whatever
		// thread this callback arrives on, not through the UI thread.
		callBackVideoFinished(placement.getPlacementName(), false);
		Analytics.crashlyticsLog("VideoAds::onRewardedVideoAdRewarded end");
	}

	@Override
	public void onRewardedVideoAdShowFailed(IronSourceError ironSourceError)
	{
		CallBackVideoFinished(shownZone, true);
	}

	@Override
	public void onRewardedVideoAdClicked(Placement placement) {}
}
