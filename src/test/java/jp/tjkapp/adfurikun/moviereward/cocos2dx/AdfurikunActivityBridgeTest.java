/*
 * Robolectric tests of the static calls of AdfurikunActivityBridge, run on AppActivity with
 * AdfurikunMovieReward, whose movie is prepared in onStart and plays within one call. The game's
 * callbacks are read from the cocos2dcpp log and filtered by app id, so each test uses its own id.
 * The tests cover preparing and playing, the cases where no movie can play, and recreating the
 * activity.
 */
package jp.tjkapp.adfurikun.moviereward.cocos2dx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdfurikunActivityBridgeTest {
	// libcocos2dcpp が受けた、この appId についての呼び出し
	static List<String> calls(String appId) {
		return ShadowLog.getLogsForTag("cocos2dcpp").stream().map(item -> item.msg)
				.filter(msg -> msg.matches("\\w+ " + appId + "( .*)?")).collect(Collectors.toList());
	}

	@Test
	public void initializedRewardPreparesAndPlays() {
		Robolectric.buildActivity(AppActivity.class).setup();
		// The activity is already started, and the expected onPrepareSuccess shows that the reward
		// is prepared at once.
		AdfurikunActivityBridge.initializeWithAppID("app1");
		assertEquals(Arrays.asList("onPrepareSuccess app1"), calls("app1"));
		assertTrue(AdfurikunActivityBridge.isPrepared("app1"));

		// Clears the log so that only the playback calls are compared.
		ShadowLog.clear();
		AdfurikunActivityBridge.play("app1");
		// Playing runs start (with the network key), finish and close, then prepares the next
		// movie.
		assertEquals(Arrays.asList("onStartPlaying app1 stand-in", "onFinishedPlaying app1", "onAdClose app1",
				"onPrepareSuccess app1"), calls("app1"));
	}

	@Test
	public void noMovieWithoutNetworkUnknownIdOrStoppedActivity() {
		ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
		AdfurikunActivityBridge.initializeWithAppID("app2");
		assertFalse(AdfurikunActivityBridge.isPrepared("unknown"));

		ConnectivityManager cm = (ConnectivityManager) controller.get().getSystemService(Context.CONNECTIVITY_SERVICE);
		// The reward itself is still prepared here, so the false result with no active network
		// must come from a check in the bridge.
		shadowOf(cm).setActiveNetworkInfo(null);
		assertFalse(AdfurikunActivityBridge.isPrepared("app2"));

		// Stopping the activity leaves the reward unprepared, so play reports onFailedPlaying.
		controller.pause().stop();
		ShadowLog.clear();
		AdfurikunActivityBridge.play("app2");
		assertEquals(Arrays.asList("onFailedPlaying app2"), calls("app2"));
	}

	@Test
	public void recreatedActivityDropsDestroyedRewards() {
		ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
		AdfurikunActivityBridge.initializeWithAppID("app3");
		ShadowLog.clear();
		// recreate destroys this activity and makes a new one. The reward for app3 is dropped:
		// play sends nothing and the id reads as unprepared until it is initialized again.
		controller.recreate();
		AdfurikunActivityBridge.play("app3");
		assertFalse(AdfurikunActivityBridge.isPrepared("app3"));
		assertEquals(Arrays.asList(), calls("app3"));

		AdfurikunActivityBridge.initializeWithAppID("app3");
		assertTrue(AdfurikunActivityBridge.isPrepared("app3"));
	}
}
