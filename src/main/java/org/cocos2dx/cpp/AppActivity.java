/*
 * The game's main activity: it takes its billing behaviour from KakinActivity and hands every
 * lifecycle step to an AdfurikunActivityBridge, always after the superclass has handled that step.
 */
package org.cocos2dx.cpp;

import android.os.Bundle;

import jp.ixratra.Kakin.KakinActivity;
import jp.ixratra.Kakin.util.IabHelper;
import jp.tjkapp.adfurikun.moviereward.cocos2dx.AdfurikunActivityBridge;

public class AppActivity extends KakinActivity {

	// 課金ヘルパー
	public static IabHelper mHelper;

	// 動画リワード広告のブリッジ
	private AdfurikunActivityBridge mAdfurikunBridge;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The bridge is made here, before onStart, because the callbacks below call it without a
		// null check.
		mAdfurikunBridge = new AdfurikunActivityBridge(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		mAdfurikunBridge.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mAdfurikunBridge.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mAdfurikunBridge.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		mAdfurikunBridge.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mAdfurikunBridge.onDestroy();
	}
}
