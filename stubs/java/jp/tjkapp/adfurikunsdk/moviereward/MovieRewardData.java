// Part of the Adfurikun SDK stand-in (see AdfurikunMovieReward): the ad network that played a movie.
package jp.tjkapp.adfurikunsdk.moviereward;

public class MovieRewardData {
	public String adnetworkKey = "stand-in";
}
