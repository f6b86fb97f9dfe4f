/* Stand-in for Google Play services (no reachable registry serves it), kept in memory: a signed-in player. */
package com.google.android.gms.games;

public class Player {
	private final String playerId;
	private final String displayName;
	private final String title;

	public Player(String playerId, String displayName, String title) {
		this.playerId = playerId;
		this.displayName = displayName;
		this.title = title;
	}

	public String getPlayerId() {
		return playerId;
	}

	public String getDisplayName() {
		return displayName;
	}

	public String getTitle() {
		return title;
	}
}
