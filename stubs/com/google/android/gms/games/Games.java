// Stand-in for Google Play Games (its servers are not reached): keeps and logs the achievements
// unlocked and scores submitted, and names the screens that would show them.
package com.google.android.gms.games;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.List;

public class Games {
	public static final String API = "Games.API";
	public static final String SCOPE_GAMES = "https://www.googleapis.com/auth/games";

	public static class Achievements {
		public static final List<String> unlocked = new ArrayList<String>();

		/**
		 * Unlike Play Games, which sends the unlock to its servers, this only logs the id and
		 * appends it to a static list, duplicates included.
		 */
		public static void unlock(GoogleApiClient client, String id) {
			unlocked.add(id);
			Log.d("Games", "unlock " + id);
		}

		public static Intent getAchievementsIntent(GoogleApiClient client) {
			return new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS");
		}
	}

	public static class Leaderboards {
		public static final List<String> submitted = new ArrayList<String>();

		public static void submitScore(GoogleApiClient client, String leaderboardId, long score) {
			submitted.add(leaderboardId + "=" + score);
			Log.d("Games", "submitScore " + leaderboardId + " " + score);
		}

		public static Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
			return new Intent("com.google.android.gms.games.SHOW_LEADERBOARD")
					.putExtra("leaderboardId", leaderboardId);
		}
	}
}
