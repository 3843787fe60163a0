/*
 * Checks how AppActivity starts and ends. After setup, the first child of the content view is the
 * engine's GL view, the static billing helper exists and the app name is "Game". After destroy,
 * the helper is gone.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import jp.ixratra.Kakin.KakinActivity;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
	@Test
	public void startsWithEngineViewAndBillingHelper() {
		ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
		ViewGroup content = controller.get().findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
		assertNotNull(AppActivity.mHelper);
		assertEquals("Game", KakinActivity.getAppName());

		controller.destroy();
		// mHelper is static, so it outlives the activity unless destroy clears it.
		assertNull(AppActivity.mHelper);
	}
}
