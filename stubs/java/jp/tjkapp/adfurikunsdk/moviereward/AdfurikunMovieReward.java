// Stand-in for the Adfurikun movie reward ad SDK (an ad service, not rebuilt): no ad network is reached.
// A movie is prepared while the activity is started, and plays at once.
package jp.tjkapp.adfurikunsdk.moviereward;

import android.app.Activity;

public class AdfurikunMovieReward {
	private AdfurikunMovieRewardListener mListener;
	private boolean mPrepared = false;

	/**
	 * Both arguments are ignored here, while the SDK uses the app id to load its ads.
	 */
	public AdfurikunMovieReward(String appId, Activity activity) {
	}

	public void setAdfurikunMovieRewardListener(AdfurikunMovieRewardListener listener) {
		mListener = listener;
	}

	private void prepare() {
		mPrepared = true;
		mListener.onPrepareSuccess();
	}

	public boolean isPrepared() {
		return mPrepared;
	}

	public void play() {
		MovieRewardData data = new MovieRewardData();
		if (!mPrepared) {
			mListener.onFailedPlaying(data);
			return;
		}
		mPrepared = false;
		mListener.onStartPlaying(data);
		mListener.onFinishedPlaying(data);
		mListener.onAdClose(data);
		prepare();
	}

	public void onStart() {
		prepare();
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onStop() {
		mPrepared = false;
	}

	public void onDestroy() {
		mPrepared = false;
	}
}
