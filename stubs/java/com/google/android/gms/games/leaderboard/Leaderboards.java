/*
 * Stand-in for Google Play services (no reachable registry serves it), kept in memory: the game's
 * leaderboards, defined by the caller (the example or a test) as a game's console would, and every
 * score submitted to them. A time span counts the scores of the last day, the last seven days, or
 * all; each player's best in a span is the one ranked, in the board's score order.
 */
package com.google.android.gms.games.leaderboard;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.Player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Leaderboards {
	public static final class SubmitScoreResult implements Result {
		private final Status status;
		private final ScoreSubmissionData scoreData;

		SubmitScoreResult(Status status, ScoreSubmissionData scoreData) {
			this.status = status;
			this.scoreData = scoreData;
		}

		@Override
		public Status getStatus() {
			return status;
		}

		public ScoreSubmissionData getScoreData() {
			return scoreData;
		}

		public void release() {
		}
	}

	public static final class LeaderboardMetadataResult implements Result {
		private final Status status;
		private final LeaderboardBuffer leaderboards;

		LeaderboardMetadataResult(Status status, LeaderboardBuffer leaderboards) {
			this.status = status;
			this.leaderboards = leaderboards;
		}

		@Override
		public Status getStatus() {
			return status;
		}

		public LeaderboardBuffer getLeaderboards() {
			return leaderboards;
		}

		public void release() {
			leaderboards.release();
		}
	}

	public static final class LoadScoresResult implements Result {
		private final Status status;
		private final Leaderboard leaderboard;
		private final LeaderboardScoreBuffer scores;

		LoadScoresResult(Status status, Leaderboard leaderboard, LeaderboardScoreBuffer scores) {
			this.status = status;
			this.leaderboard = leaderboard;
			this.scores = scores;
		}

		@Override
		public Status getStatus() {
			return status;
		}

		public Leaderboard getLeaderboard() {
			return leaderboard;
		}

		public LeaderboardScoreBuffer getScores() {
			return scores;
		}
	}

	public static final class LoadPlayerScoreResult implements Result {
		private final Status status;
		private final LeaderboardScore score;

		LoadPlayerScoreResult(Status status, LeaderboardScore score) {
			this.status = status;
			this.score = score;
		}

		@Override
		public Status getStatus() {
			return status;
		}

		public LeaderboardScore getScore() {
			return score;
		}
	}

	private static final class Board {
		final String displayName;
		final int scoreOrder;
		final List<LeaderboardScore> submitted = new ArrayList<LeaderboardScore>();

		Board(String displayName, int scoreOrder) {
			this.displayName = displayName;
			this.scoreOrder = scoreOrder;
		}

		boolean better(long a, long b) {
			return scoreOrder == Leaderboard.SCORE_ORDER_LARGER_IS_BETTER ? a > b : a < b;
		}
	}

	private static final int[] SPANS = { LeaderboardVariant.TIME_SPAN_DAILY, LeaderboardVariant.TIME_SPAN_WEEKLY,
			LeaderboardVariant.TIME_SPAN_ALL_TIME };
	private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

	private final Map<String, Board> boards = new LinkedHashMap<String, Board>();

	/** Console side: defines a leaderboard with its score order (Leaderboard.SCORE_ORDER_*). */
	public void define(String leaderboardId, String displayName, int scoreOrder) {
		boards.put(leaderboardId, new Board(displayName, scoreOrder));
	}

	/**
	 * A client that is not signed in gets a status here, while Play Games services throw
	 * IllegalStateException when a call is made on a client that is not connected.
	 */
	private static Status status(GoogleApiClient client, boolean found) {
		if (!client.isConnected()) {
			return new Status(GamesStatusCodes.STATUS_CLIENT_RECONNECT_REQUIRED, "Not signed in");
		}
		return found ? new Status(GamesStatusCodes.STATUS_OK, null)
				: new Status(GamesStatusCodes.STATUS_INTERNAL_ERROR, "No such leaderboard");
	}

	/** Each player's best score in the span, ranked in the board's order. */
	private static List<LeaderboardScore> ranked(final Board board, int timeSpan) {
		long now = System.currentTimeMillis();
		long since = timeSpan == LeaderboardVariant.TIME_SPAN_DAILY ? now - DAY_MILLIS
				: timeSpan == LeaderboardVariant.TIME_SPAN_WEEKLY ? now - 7 * DAY_MILLIS : Long.MIN_VALUE;
		Map<String, LeaderboardScore> best = new HashMap<String, LeaderboardScore>();
		for (LeaderboardScore s : board.submitted) {
			LeaderboardScore held = best.get(s.getScoreHolder().getPlayerId());
			if (s.getTimestampMillis() >= since && (held == null || board.better(s.getRawScore(), held.getRawScore()))) {
				best.put(s.getScoreHolder().getPlayerId(), s);
			}
		}
		List<LeaderboardScore> order = new ArrayList<LeaderboardScore>(best.values());
		Collections.sort(order, new Comparator<LeaderboardScore>() {
			@Override
			public int compare(LeaderboardScore a, LeaderboardScore b) {
				return board.better(a.getRawScore(), b.getRawScore()) ? -1 : board.better(b.getRawScore(), a.getRawScore()) ? 1 : 0;
			}
		});
		List<LeaderboardScore> ranked = new ArrayList<LeaderboardScore>();
		for (LeaderboardScore s : order) {
			ranked.add(new LeaderboardScore(s.getScoreHolder(), s.getRawScore(), ranked.size() + 1, s.getTimestampMillis()));
		}
		return ranked;
	}

	private static LeaderboardScore playerScore(Board board, int timeSpan, Player player) {
		for (LeaderboardScore s : ranked(board, timeSpan)) {
			if (s.getScoreHolder().getPlayerId().equals(player.getPlayerId())) {
				return s;
			}
		}
		return null;
	}

	private static Leaderboard describe(String leaderboardId, Board board, Player player) {
		List<LeaderboardVariant> variants = new ArrayList<LeaderboardVariant>();
		for (int span : SPANS) {
			LeaderboardScore mine = player != null ? playerScore(board, span, player) : null;
			// Public and social variants carry the same score and rank here, and loadTopScores and
			// loadCurrentPlayerLeaderboardScore ignore leaderboardCollection, while in Play Games
			// services the social collection ranks the player only among their friends.
			variants.add(new LeaderboardVariant(span, LeaderboardVariant.COLLECTION_PUBLIC, mine));
			variants.add(new LeaderboardVariant(span, LeaderboardVariant.COLLECTION_SOCIAL, mine));
		}
		return new Leaderboard(leaderboardId, board.displayName, board.scoreOrder, variants);
	}

	public PendingResult<SubmitScoreResult> submitScoreImmediate(GoogleApiClient client, String leaderboardId, long score) {
		Board board = boards.get(leaderboardId);
		Status status = status(client, board != null);
		ScoreSubmissionData data = null;
		if (status.isSuccess()) {
			Player player = client.getPlayer();
			Map<Integer, ScoreSubmissionData.Result> results = new HashMap<Integer, ScoreSubmissionData.Result>();
			for (int span : SPANS) {
				LeaderboardScore held = playerScore(board, span, player);
				results.put(span, new ScoreSubmissionData.Result(score, held == null || board.better(score, held.getRawScore())));
			}
			board.submitted.add(new LeaderboardScore(player, score, 0, System.currentTimeMillis()));
			data = new ScoreSubmissionData(leaderboardId, player.getPlayerId(), results);
		}
		return new PendingResult<SubmitScoreResult>(new SubmitScoreResult(status, data));
	}

	public PendingResult<LeaderboardMetadataResult> loadLeaderboardMetadata(GoogleApiClient client, boolean forceReload) {
		List<Leaderboard> list = new ArrayList<Leaderboard>();
		for (Map.Entry<String, Board> e : boards.entrySet()) {
			list.add(describe(e.getKey(), e.getValue(), client.getPlayer()));
		}
		return new PendingResult<LeaderboardMetadataResult>(
				new LeaderboardMetadataResult(status(client, true), new LeaderboardBuffer(list)));
	}

	public PendingResult<LoadScoresResult> loadTopScores(GoogleApiClient client, String leaderboardId, int span,
			int leaderboardCollection, int maxResults, boolean forceReload) {
		Board board = boards.get(leaderboardId);
		Status status = status(client, board != null);
		if (!status.isSuccess()) {
			return new PendingResult<LoadScoresResult>(new LoadScoresResult(status, null, null));
		}
		List<LeaderboardScore> top = ranked(board, span);
		// maxResults is only clamped to between 0 and the number of ranked players here, while
		// Play Games services accept only 1 to 25.
		top = top.subList(0, Math.min(Math.max(maxResults, 0), top.size()));
		return new PendingResult<LoadScoresResult>(new LoadScoresResult(status,
				describe(leaderboardId, board, client.getPlayer()), new LeaderboardScoreBuffer(top)));
	}

	public PendingResult<LoadPlayerScoreResult> loadCurrentPlayerLeaderboardScore(GoogleApiClient client,
			String leaderboardId, int span, int leaderboardCollection) {
		Board board = boards.get(leaderboardId);
		Status status = status(client, board != null);
		LeaderboardScore score = status.isSuccess() ? playerScore(board, span, client.getPlayer()) : null;
		return new PendingResult<LoadPlayerScoreResult>(new LoadPlayerScoreResult(status, score));
	}

	public Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId, int timeSpan, int collection) {
		return new Intent("com.google.android.gms.games.VIEW_LEADERBOARD_SCORES")
				.putExtra("com.google.android.gms.games.LEADERBOARD_ID", leaderboardId)
				.putExtra("com.google.android.gms.games.LEADERBOARD_TIME_SPAN", timeSpan)
				.putExtra("com.google.android.gms.games.LEADERBOARD_COLLECTION", collection);
	}
}
