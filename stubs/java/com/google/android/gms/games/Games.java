/* Stand-in for Google Play services (no reachable registry serves it), kept in memory: the games APIs, one in-memory game server for the local player. */
package com.google.android.gms.games;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.android.gms.games.snapshot.Snapshots;

public final class Games {
	public static final Api API = new Api("Games.API");
	public static final Scope SCOPE_GAMES = new Scope("https://www.googleapis.com/auth/games");

	public static final Players Players = new Players();
	public static final Achievements Achievements = new Achievements();
	public static final Leaderboards Leaderboards = new Leaderboards();
	public static final Snapshots Snapshots = new Snapshots();

	public static final class GamesOptions {
		public static Builder builder() {
			return new Builder();
		}

		public static final class Builder {
			public Builder setShowConnectingPopup(boolean showConnectingPopup, int gravity) {
				return this;
			}

			public GamesOptions build() {
				return new GamesOptions();
			}
		}
	}

	public static final class Players {
		public Player getCurrentPlayer(GoogleApiClient client) {
			return client.getPlayer();
		}
	}

	/** Signs the player out; the client is then no longer connected. */
	public static void signOut(GoogleApiClient client) {
		client.disconnect();
	}

	public static void setGravityForPopups(GoogleApiClient client, int gravity) {
	}
}
