// Part of the Adfurikun SDK stand-in (see AdfurikunMovieReward): what a reward reports.
package jp.tjkapp.adfurikunsdk.moviereward;

public interface AdfurikunMovieRewardListener {
	void onPrepareSuccess();

	void onStartPlaying(MovieRewardData data);

	void onFinishedPlaying(MovieRewardData data);

	void onFailedPlaying(MovieRewardData data);

	void onAdClose(MovieRewardData data);
}
