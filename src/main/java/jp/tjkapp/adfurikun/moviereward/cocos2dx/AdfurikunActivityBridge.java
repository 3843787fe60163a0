/*
 * Bridges reward-video ads from the Adfurikun SDK to native game code. A bridge instance is built
 * with the host activity and receives forwarded lifecycle calls. Static methods called from native
 * code create, check and play one AdfurikunMovieReward per app ID kept in mRewardMap. The last
 * lifecycle state is recorded, so a reward created later is started or resumed to match the
 * activity. SDK events return through a per-ID delegate and are passed to native methods tagged
 * with that ID.
 */
package jp.tjkapp.adfurikun.moviereward.cocos2dx;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.util.HashMap;

import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunMovieReward;
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunMovieRewardListener;
import jp.tjkapp.adfurikunsdk.moviereward.MovieRewardData;

public class AdfurikunActivityBridge {

    /**
     * Static and set by the constructor, so a bridge must be built before any static method runs;
     * a later bridge replaces it.
     */
    private static Activity mActivity;

    /**
     * Starts at 0, matching no constant, so a reward created before onStart gets neither onStart
     * nor onResume.
     */
    private static int mActivityLifecycleState;
    private static int LIFECYCLE_START = 1;
    private static int LIFECYCLE_RESUME = 2;
    private static int LIFECYCLE_PAUSE = 3;
    private static int LIFECYCLE_STOP = 4;
    private static int LIFECYCLE_DESTROY = 5;

    /**
     * Entries are added only on the UI thread in initializeWithAppID, while isPrepared and play
     * read it on the caller's thread.
     */
    private static HashMap<String, AdfurikunMovieReward> mRewardMap = new HashMap<String, AdfurikunMovieReward>();

    public static void initializeWithAppID(final String appId) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Re-initializing an ID destroys the old reward first, so each ID maps to at most
                // one live instance.
                if(mRewardMap.containsKey(appId)) {
                    AdfurikunMovieReward reward = mRewardMap.remove(appId);
                    if(reward != null) {
                        reward.onDestroy();
                    }
                }

                AdfurikunMovieReward reward = new AdfurikunMovieReward(appId, mActivity);
                reward.setAdfurikunMovieRewardListener(new AdfurikunMovieRewardDelegate(appId));
                mRewardMap.put(appId,reward);

                // Brings the new reward up to the activity's state. Example: state RESUME calls
                // onStart then onResume, while state PAUSE calls neither and waits for the next
                // forwarded onStart or onResume.
                if(mActivityLifecycleState == LIFECYCLE_START || mActivityLifecycleState == LIFECYCLE_RESUME) {
                    reward.onStart();
                }
                if(mActivityLifecycleState == LIFECYCLE_RESUME) {
                    reward.onResume();
                }
            }
        });
    }

    public static boolean netWorkCheck(Context context) {
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A null NetworkInfo means no active network, which counts as disconnected.
        return info != null ? info.isConnected() : false;
    }

    public static boolean isPrepared(String appId ) {
        boolean canShowVideo = false;
        Log.d("REC","canShowVideo:check");
        // Without a connection the answer is false, without asking the reward.
        if (!netWorkCheck(mActivity.getApplicationContext()))
        {
            //ネットワークなし
            Log.d("REC","network fail!");
        }
        else {
            // An ID never initialized, or cleared by onDestroy, yields false.
            if(mRewardMap.containsKey(appId)) {
                AdfurikunMovieReward reward = mRewardMap.get(appId);
                Log.d("REC", "canShowVideo:success:" + reward.isPrepared());
                canShowVideo = reward.isPrepared();
            }else{
                Log.d("REC","canShowVideo:bad");
            }
        }
        return canShowVideo;

    }

    public static void play(String appId) {
        // An unknown ID is ignored silently; playback is posted to the UI thread.
        if(mRewardMap.containsKey(appId)) {
            final AdfurikunMovieReward reward = mRewardMap.get(appId);
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    reward.play();
                }
            });
        }
    }

    public AdfurikunActivityBridge(Activity activity) {
        mActivity = activity;
    }

    public void onStart() {
        mActivityLifecycleState = LIFECYCLE_START;
        // Here the state is set before notifying the rewards, whereas onPause and onStop notify
        // first and then set it.
        if (!mRewardMap.isEmpty()) {
            for (AdfurikunMovieReward reward : mRewardMap.values()) {
                reward.onStart();
            }
        }
    }

    public void onResume() {
        mActivityLifecycleState = LIFECYCLE_RESUME;
        if (!mRewardMap.isEmpty()) {
            for (AdfurikunMovieReward reward : mRewardMap.values()) {
                reward.onResume();
            }
        }
    }

    public void onPause() {
        if (!mRewardMap.isEmpty()) {
            for(AdfurikunMovieReward reward : mRewardMap.values()) {
                reward.onPause();
            }
        }
        mActivityLifecycleState = LIFECYCLE_PAUSE;
    }

    public void onStop() {
        if (!mRewardMap.isEmpty()) {
            for (AdfurikunMovieReward reward : mRewardMap.values()) {
                reward.onStop();
            }
        }
        mActivityLifecycleState = LIFECYCLE_STOP;
    }

    public void onDestroy() {
        if (!mRewardMap.isEmpty()) {
            for (AdfurikunMovieReward reward : mRewardMap.values()) {
                reward.onDestroy();
            }
            // After clearing, isPrepared and play find nothing until initializeWithAppID runs
            // again.
            mRewardMap.clear();
        }
        mActivityLifecycleState = LIFECYCLE_DESTROY;
    }

    /**
     * Holds the app ID so each SDK event reaches native code tagged with the reward it came from.
     */
    private static class AdfurikunMovieRewardDelegate implements AdfurikunMovieRewardListener {

        private String mAppId;

        public AdfurikunMovieRewardDelegate( String appId ) {
            mAppId = appId;
        }

        @Override
        public void onPrepareSuccess() {
            AdfurikunActivityBridge.onPrepareSuccess(mAppId);
        }

        @Override
        public void onStartPlaying(MovieRewardData data) {
            // The SDK data's adnetworkKey is passed as the appKey argument.
            AdfurikunActivityBridge.onStartPlaying(mAppId,data.adnetworkKey);
        }
        @Override
        public void onFinishedPlaying(MovieRewardData data) {
            AdfurikunActivityBridge.onFinishedPlaying(mAppId);
        }

        @Override
        public void onFailedPlaying(MovieRewardData data) {
            AdfurikunActivityBridge.onFailedPlaying(mAppId);
        }

        @Override
        public void onAdClose(MovieRewardData data) {
            AdfurikunActivityBridge.onAdClose(mAppId);
        }
    }

    /**
     * Implemented on the native side; the delegate invokes them from the SDK's callback thread.
     */
    native public static void onPrepareSuccess(String appId);
    native public static void onStartPlaying(String appId, String appKey);
    native public static void onFinishedPlaying(String appId);
    native public static void onFailedPlaying(String appId);
    native public static void onAdClose(String appId);

}
