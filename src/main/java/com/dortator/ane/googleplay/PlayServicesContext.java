/*
 * Connects a native-extension runtime to Google Play Games. getFunctions maps function names to
 * FREFunction objects. Each function reads its FREObject arguments, starts a Games or Drive
 * request on the shared GoogleApiClient, and reports back through dispatchStatusEventAsync, with
 * the payload first and an event name such as "achievements.success" second. init must run before
 * the functions that use the Games API, because it is the only place that builds the client;
 * connect hands sign-in to ConnectActivity, and the connection callbacks finish those activities
 * and send connect events. Saved games pass through two shared maps: knownGames holds snapshot
 * metadata by path, and loadedFiles holds fetched bytes until getSaveData collects them.
 * Asynchronous results arrive in ResultCallback handlers and are serialized to JSON with Gson
 * before dispatch.
 */
package com.dortator.ane.googleplay;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;
import android.view.Gravity;

import com.adobe.fre.FREByteArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.leaderboard.Leaderboard;
import com.google.android.gms.games.leaderboard.LeaderboardBuffer;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.android.gms.games.leaderboard.ScoreSubmissionData;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataBuffer;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.games.snapshot.Snapshots;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Implements PlayServicesCallback so that init can hand this object to the
 * PlayServicesCallbackHelper it registers as the client's connection callbacks; instance() keeps
 * one shared object in _instance.
 */
public class PlayServicesContext extends FREContext implements PlayServicesCallbackHelper.PlayServicesCallback {
	
	/**
	 * Request codes passed to startActivityForResult, the first by showAchievements and the second
	 * by showLeaderboardView.
	 */
	private final static int SHOW_ACHIEVEMENTS_REQUEST_CODE = 2000;
	private final static int SHOW_LEADERBOARD_REQUEST_CODE = 2001;

	/**
	 * Log tag used by every Log call in this class.
	 */
	public static final String TAG = "DortaTor.GooglePlay";
	
	/**
	 * Created lazily by instance(); init wraps this object, not necessarily the ctx it is called
	 * with, in a PlayServicesCallbackHelper.
	 */
	private static PlayServicesContext _instance = null;
	
	/**
	 * Sign-in retry count. Each connect call resets it to 1 and then overwrites it with its
	 * optional first argument; getNumConnectRetries reads it back.
	 */
	private int mNumConnectRetries = 1;
	
	/**
	 * Recreated on every init call together with the client it is registered on.
	 */
	private PlayServicesCallbackHelper mHelper;
	// Client used to interact with Google APIs.
    private GoogleApiClient mGoogleApiClient;
    /**
     * Play Games app id, read from the manifest meta-data in init and used only in the connect log
     * line. It keeps "unknown" when the lookup throws.
     */
    private String googleAppId = "unknown";
    
    /**
     * Frozen snapshot metadata keyed by the slash form of the path, for example "slot/1".
     * enumerateSavedGames rebuilds it, a successful save commit adds to it, a successful delete
     * removes from it, and loadGame and deleteGame can act only on paths found here.
     */
    private HashMap<String, SnapshotMetadata> knownGames = new HashMap<String, SnapshotMetadata>();
    /**
     * Save bytes waiting to be collected, keyed by path. loadGame and loadSaveFromOtherApp fill
     * it, and getSaveData hands each entry out once and removes it.
     */
    private HashMap<String, byte[]> loadedFiles = new HashMap<String, byte[]>();
    
    /**
     * Sign-in activities waiting for the next connection callback. The callbacks forward to them,
     * finish them and replace the vector, so each registration is served once.
     */
    private Vector<ConnectActivity> signInActivities = new Vector<ConnectActivity>();
    
    /**
     * Returns the shared context, creating it on the first call; later calls return the same
     * object.
     */
    public static PlayServicesContext instance(){
    	if ( _instance == null ){
    		_instance = new PlayServicesContext();
    	}
    	return _instance;
    }
    
    public GoogleApiClient apiClient(){
    	return mGoogleApiClient;
    }
    public int getNumConnectRetries(){
    	return mNumConnectRetries;
    }
    
	@Override
	public void dispose() {
	}
	
	/**
	 * Adds the activity to the list that the next onConnected, onConnectionSuspended or
	 * onConnectionFailed(String) forwards to and finishes.
	 */
	public void addSignInActivity(ConnectActivity act){
		signInActivities.add(act);
	}
	
	/**
	 * Builds a new map, with new function objects, on every call. The string keys are the names
	 * callers invoke, so renaming a key breaks those callers. Functions that hold per-object
	 * state, such as loadGame's pendingRequests and the leaderboard handler caches, start empty in
	 * each map.
	 */
	@Override
	public Map<String, FREFunction> getFunctions() {
		Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();
		functionMap.put("init", new initContext());
		functionMap.put("isGooglePlayServicesAvailable", new isGooglePlayServicesAvailable());
		functionMap.put("showGooglePlayServicesUtilErrorDialog", new showGooglePlayServicesUtilErrorDialog());
		functionMap.put("connect", new connect());
		functionMap.put("isConnected", new isConnected());
		functionMap.put("signOut", new signOut());
		functionMap.put("disconnect", new disconnect());
		functionMap.put("getCurrentPlayer", new getCurrentPlayer());
		functionMap.put("loadAchievements", new loadAchievements());
		functionMap.put("unlockAchievement", new unlockAchievement());
		functionMap.put("incrementAchievement", new incrementAchievement());
		functionMap.put("setAchievementSteps", new setAchievementSteps());
		functionMap.put("revealAchievement", new revealAchievement());
		functionMap.put("showAchievements", new showAchievements());
		functionMap.put("enumerateSavedGames", new enumerateSavedGames());
		functionMap.put("loadGame", new loadGame());
		functionMap.put("getSaveData", new getSaveData());
		functionMap.put("saveGame", new saveGame());
		functionMap.put("deleteGame", new deleteGame());
		functionMap.put("enumerateSavesFromOtherApp", new enumerateSavesFromOtherApp());
		functionMap.put("loadSaveFromOtherApp", new loadSaveFromOtherApp());
		functionMap.put("submitScore", new submitScore());
		functionMap.put("loadLeaderboardMetadata", new loadLeaderboardMetadata());
		functionMap.put("loadTopScores", new loadTopScores());
		functionMap.put("loadCurrentPlayerScore", new loadCurrentPlayerScore());
		functionMap.put("showLeaderboardView", new showLeaderboardView());
		
		return functionMap;
	}

	/**
	 * Forwards the connection to every waiting sign-in activity and finishes it, clears the list,
	 * and then reports connect.complete.
	 */
	public  void onConnected(Bundle connectionHint) {
		if ( signInActivities != null ){
			for ( ConnectActivity act : signInActivities ){
				if ( act != null ){
					act.onConnected(connectionHint);
					act.finish();
				}
			}
			signInActivities = new Vector<ConnectActivity>();
		}
		
		// getCurrentPlayer may return null. The player id becomes the payload of connect.complete,
		// and an empty string is sent when either the player or the id is missing.
		Player player = Games.Players.getCurrentPlayer(mGoogleApiClient);
		String playerId = (player != null) ? player.getPlayerId() : "";
		if ( playerId == null ) playerId = "";
		dispatchStatusEventAsync(playerId, "connect.complete");
		// Runs after the event is queued and moves Games popups to the bottom of the screen for
		// this session.
		Games.setGravityForPopups(mGoogleApiClient, Gravity.BOTTOM );

	}

	/**
	 * Handles a suspended connection. If sign-in activities are waiting, the suspension is
	 * forwarded to them and they are closed. Otherwise an established session was lost, and the
	 * client is disconnected if it still reports a connection.
	 */
	public  void onConnectionSuspended(int cause) {
		if ( (signInActivities != null) && ! signInActivities.isEmpty() ){
			// if we get a suspended while we're waiting on the result of an activity
			// then we won't be needing that activity...
			for ( ConnectActivity act : signInActivities ){
				if ( act != null ){
					act.onConnectionSuspended(cause);
					act.finish();
				}
			}
			signInActivities = new Vector<ConnectActivity>();
		} else {
			// otherwise, the login has been lost
			if ( mGoogleApiClient.isConnected() )
				PlayServicesContext.instance().apiClient().disconnect();
		}
		// Sent in both branches, with the numeric cause converted to a string as the payload.
		dispatchStatusEventAsync(String.valueOf(cause), "connect.suspended");
		
	}
	
	/**
	 * Only logs a warning; it sends no event and leaves any waiting sign-in activities registered.
	 */
	public void onConnectionFailed(ConnectionResult result) {
		// shouldn't get here...
		Log.w(TAG, "Google Play connection failed... unexpected here.");
		if ( (signInActivities != null) && signInActivities.isEmpty() ){
		} 
	}

	/**
	 * Sends connect.failed with the reason as payload. It then finishes every waiting sign-in
	 * activity and starts a fresh list, so a later connection does not reach activities that are
	 * already finished.
	 */
	public void onConnectionFailed(String reason) {
		dispatchStatusEventAsync(reason, "connect.failed");
		if ( signInActivities != null ){
			for ( ConnectActivity act : signInActivities ){
				if ( act != null ){
					act.finish();
				}
			}
			signInActivities = new Vector<ConnectActivity>();

		}
		
	}
	
	/**
	 * Returns null when the value cannot be read as a string, after sending an "error" event that
	 * begins with valueHint; callers must handle the null.
	 */
	public String getStringObject( FREObject param, String valueHint ){
		String output = null;
		try {
			output = param.getAsString();
		}
		catch(Exception e){
			dispatchStatusEventAsync(valueHint + ": failed to get parameter as string", "error");
		}
		return output;
	}

	/**
	 * Returns -1 when reading fails. Callers cannot tell that apart from a real argument of -1,
	 * except by the "error" event that is also sent.
	 */
	public int getIntObject( FREObject param, String valueHint ){
		int output = -1;
		try {
			output = param.getAsInt();
		}
		catch(Exception e){
			dispatchStatusEventAsync(valueHint + ": failed to get parameter as int", "error");
		}
		return output;
	}

	/**
	 * Returns false when reading fails, the same value as a real false argument; only the "error"
	 * event tells them apart.
	 */
	public boolean getBoolObject( FREObject param, String valueHint ){
		boolean output = false;
		try {
			output = param.getAsBool();
		}
		catch(Exception e){
			dispatchStatusEventAsync(valueHint + ": failed to get parameter as boolean", "error");
		}
		return output;
	}

	/**
	 * Returns 0.0 when reading fails, together with an "error" event naming valueHint.
	 */
	public double getDoubleObject( FREObject param, String valueHint ){
		double output = 0.0;
		try {
			output = param.getAsDouble();
		}
		catch(Exception e){
			dispatchStatusEventAsync(valueHint + ": failed to get parameter as double", "error");
		}
		return output;
	}
	
	/**
	 * Maps the caller's span name to a LeaderboardVariant constant. The match ignores case and any
	 * unknown name falls back to all-time, so "WEEK" gives TIME_SPAN_WEEKLY and "month" gives
	 * TIME_SPAN_ALL_TIME. timeSpanStr must not be null.
	 */
	private static int timeSpanStringToTimeSpan( String timeSpanStr ){
		int span = LeaderboardVariant.TIME_SPAN_ALL_TIME;
		if ( timeSpanStr.equalsIgnoreCase("allTime")){
			span = LeaderboardVariant.TIME_SPAN_ALL_TIME;
		} else if ( timeSpanStr.equalsIgnoreCase("today") ){
			span = LeaderboardVariant.TIME_SPAN_DAILY;
		} else if ( timeSpanStr.equalsIgnoreCase("week")){
			span = LeaderboardVariant.TIME_SPAN_WEEKLY;
		} 
		return span;
	}
	
	/**
	 * Builds the Games client and reads the app id. It must run before any function that passes
	 * mGoogleApiClient to the Games API, since this is the only place that field is assigned.
	 * Calling it again replaces both the client and the helper.
	 */
	public final class initContext implements FREFunction {

		@Override
		public FREObject call(FREContext ctx, FREObject[] argv) {
		
			mHelper = new PlayServicesCallbackHelper(PlayServicesContext.instance() );
			// Only builds the client and never calls connect(). It asks for the Games API with a
			// connecting popup and the Drive API with the app-folder scope, and anchors popups to
			// the activity's content view.
			mGoogleApiClient = new GoogleApiClient.Builder(getActivity()) 
				.addApi(Games.API, Games.GamesOptions.builder().setShowConnectingPopup(true, Gravity.BOTTOM).build())
				.addScope(Games.SCOPE_GAMES)
				.addApi(Drive.API)
				.addScope(Drive.SCOPE_APPFOLDER)
				.addConnectionCallbacks(mHelper)
				.setViewForPopups(ctx.getActivity().findViewById(android.R.id.content))
				.build();

			try {
				// ai.metaData is null when the manifest declares no meta-data, and the
				// NullPointerException catch covers that case. googleAppId then keeps its previous
				// value.
				ApplicationInfo ai = ctx.getActivity().getPackageManager().getApplicationInfo(ctx.getActivity().getPackageName(), PackageManager.GET_META_DATA);
					Bundle bundle = ai.metaData;
					googleAppId = bundle.getString("com.google.android.gms.games.APP_ID");
			} catch (PackageManager.NameNotFoundException e) {
				Log.e(TAG, "Failed to load meta-data, NameNotFound: " + e.getMessage());
			} catch (NullPointerException e) {
				Log.e(TAG, "Failed to load meta-data, NullPointer: " + e.getMessage());
			}
			return null;
		}
	}
	
	public final class isGooglePlayServicesAvailable implements FREFunction {
		@Override
		public FREObject call(FREContext ctx, FREObject[] argv) {
			// Returns the raw availability code as an int, which equals ConnectionResult.SUCCESS
			// when Play services can be used. Any other code can be passed to
			// showGooglePlayServicesUtilErrorDialog.
			int result = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(ctx.getActivity().getApplicationContext());
			FREObject retVal = null;
			try {
				retVal = FREObject.newObject(result);
			}
			catch(Exception e){
				dispatchStatusEventAsync("isGooglePlayServicesAvailable: failed to create result value: " + e.getLocalizedMessage(), "error");
			}
			return retVal;
		}

	}
	
	/**
	 * Shows the Play services error dialog for the code in argv[0], or for SERVICE_INVALID when
	 * that argument cannot be read; 0 is the request code the dialog uses if it starts a
	 * resolution.
	 */
	public final class showGooglePlayServicesUtilErrorDialog implements FREFunction {
		@Override
		public FREObject call(FREContext ctx, FREObject[] argv) {
			int errorCode = ConnectionResult.SERVICE_INVALID;
			try {
				errorCode = argv[0].getAsInt();
			}
			catch(Exception e){
				dispatchStatusEventAsync("showGooglePlayServicesUtilErrorDialog: failed to get result value: " + e.getLocalizedMessage(), "error");
			}
			Dialog dialog = GoogleApiAvailability.getInstance().getErrorDialog(ctx.getActivity(), errorCode, 0);
			dialog.show();
			return null;
		}
		
	}
	
	/**
	 * Only launches ConnectActivity and returns null at once. The outcome arrives later as
	 * connect.complete or connect.failed through the callbacks above.
	 */
	public final class connect implements FREFunction {
		@Override
		public FREObject call(FREContext ctx, FREObject[] argv) {
			// connect to google play services (sign in)
			mNumConnectRetries = 1; // the default value
			if ( argv.length > 0 ){
				try {
					// With no arguments the count stays 1, and connect(3) sets it to 3. An
					// unreadable argument sends an "error" event and keeps 1, because the
					// assignment never completes.
					mNumConnectRetries = argv[0].getAsInt();
				}
				catch(Exception e){
					dispatchStatusEventAsync("connect: failed to get numRetries value: " + e.getLocalizedMessage(), "error");
				}
			}
			Log.i(TAG, "Connecting to Google Play app '" + googleAppId + "'. Will retry " + mNumConnectRetries + " times");
			// The intent names ConnectActivity through the application context but is started from
			// the current activity, so the sign-in screen opens on top of it.
			Intent intent = new Intent(ctx.getActivity().getApplicationContext(), ConnectActivity.class);
			ctx.getActivity().startActivity(intent);
			return null;
		}
		
	}

	public final class signOut implements FREFunction {
		@Override
		public FREObject call(FREContext ctx, FREObject[] argv) {
			// Signs the player out of Games before disconnecting. No event is sent, so the caller
			// can only learn the new state through isConnected.
			Games.signOut(mGoogleApiClient);
			mGoogleApiClient.disconnect();
			return null;
		}
		
	}

	public final class disconnect implements FREFunction {
		@Override
		public FREObject call(FREContext ctx, FREObject[] argv) {
			// Drops the connection without signing out, unlike signOut.
			mGoogleApiClient.disconnect();
			return null;
		}
		
	}

	public final class isConnected implements FREFunction {
		@Override
		public FREObject call(FREContext ctx, FREObject[] argv) {
			FREObject result = null;
			try {
				// Wraps the client's current connection state as a Boolean; null is returned only
				// if wrapping fails.
				result = FREObject.newObject(mGoogleApiClient.isConnected());
			}
			catch(Exception e){
				dispatchStatusEventAsync("Failed to create Player object: " + e.getLocalizedMessage(), "error");
			}
			return result;
		}
		
	}

	public final class getCurrentPlayer implements FREFunction {
		@Override
		public FREObject call(FREContext ctx, FREObject[] argv) {
			FREObject result = null;
			// Returns null and sends an "error" event when the client is not connected, rather
			// than creating a player object.
			if ( mGoogleApiClient.isConnected() ){
				try {
					Player player = Games.Players.getCurrentPlayer(mGoogleApiClient);
					String title = player.getTitle();
					// The constructor arguments for com.dortator.ane.googleplay.GPPlayer are, in
					// order, the player id, the display name, the literal true, and the title,
					// with an empty string when the title is null. Changing this order changes how
					// that class is built.
					FREObject[] constructorArgs = new FREObject[] {
							FREObject.newObject(player.getPlayerId()),
							FREObject.newObject(player.getDisplayName()),
							FREObject.newObject(true),
							FREObject.newObject( (title != null ? title : "") )
					};
					result = FREObject.newObject("com.dortator.ane.googleplay.GPPlayer", constructorArgs);
				}
				catch(Exception e){
					dispatchStatusEventAsync("Failed to create Player object: " + e.getLocalizedMessage(), "error");
				}
			} else {
				dispatchStatusEventAsync("Failed to get current player: not connected", "error");
			}
			return result;
		}
		
	}

	/**
	 * JSON shape of one entry in the achievements.success payload. Gson uses the field names as
	 * keys, so renaming a field changes what the caller parses.
	 */
	public final class AchievementDesc {
		public String achievementId;
		public boolean isUnlocked;
		public int currentSteps;
		public int totalSteps;
		public String description;
		public String name;
	}
	
	/**
	 * Starts the load in call and serializes the list in onResult. One object serves as both the
	 * function and the callback, so overlapping loads all report through the same onResult.
	 */
	public final class loadAchievements implements FREFunction, ResultCallback<Achievements.LoadAchievementsResult> {
		@Override
		public FREObject call(FREContext ctx, FREObject[] argv) {
			if ( mGoogleApiClient.isConnected() ){
				// true forces the list to be fetched from the server instead of the local cache.
				PendingResult<Achievements.LoadAchievementsResult> res = Games.Achievements.load(mGoogleApiClient, true);
				res.setResultCallback(this);
			} else {
				Log.i(TAG, "Cannot load achievements: not connected");
				dispatchStatusEventAsync("Not connected", "achievements.fail");
			}
			
			return null;
		}

		@Override
		public void onResult(Achievements.LoadAchievementsResult result) {
			if ( result.getStatus().isSuccess() ){
				AchievementBuffer achData = result.getAchievements();
				int count = achData.getCount();
				List<AchievementDesc> outData = new ArrayList<AchievementDesc>(count);
				for ( Achievement a : achData ){
					// Hidden achievements are left out of the list, so an achievement appears here
					// only after it is revealed or unlocked.
					if ( a.getState() != Achievement.STATE_HIDDEN ){
						AchievementDesc d = new AchievementDesc();
						d.achievementId = a.getAchievementId();
						d.isUnlocked = a.getState() == Achievement.STATE_UNLOCKED;
						d.description = a.getDescription();
						d.name = a.getName();
						if ( a.getType() == Achievement.TYPE_INCREMENTAL ){
							d.currentSteps = a.getCurrentSteps();
							d.totalSteps = a.getTotalSteps();
						} else {
							// Standard achievements are reported as one-step progress: an unlocked
							// one becomes 1 of 1 and a locked one 0 of 1, so the caller can treat
							// both kinds the same way.
							d.currentSteps = d.isUnlocked ? 1 : 0;
							d.totalSteps = 1;
						}
						outData.add(d);
					}
				}
				GsonBuilder builder = new GsonBuilder();
				// serializeNulls keeps keys such as "description": null in the output instead of
				// dropping them.
				builder.serializeNulls();
				Gson gson = builder.create();
				String outStr = gson.toJson(outData);
				// The values were already copied into outData, so releasing the buffer here leaves
				// the JSON string intact.
				achData.release();
				dispatchStatusEventAsync(outStr, "achievements.success");
			} else {
				String errorMsg = result.getStatus().getStatusMessage();
				Log.w(TAG, "Loading achievements failed: " + errorMsg);
				// Uses the numeric status in the message when the status has no text, for example
				// "Status code 4".
				if ( errorMsg == null ){
					errorMsg = "Status code " + result.getStatus().getStatusCode();
				}
				dispatchStatusEventAsync(errorMsg, "achievements.fail");
			}
		}
		
	}

	/**
	 * Fire-and-forget. No result callback is attached, so success is never reported, and only
	 * argument errors or exceptions thrown here produce an "error" event.
	 */
	public final class unlockAchievement implements FREFunction {
		@Override
		public FREObject call(FREContext ctx, FREObject[] argv) {
			if ( mGoogleApiClient.isConnected() ) {
				try {
					String achievementId = argv[0].getAsString();
					Games.Achievements.unlock(mGoogleApiClient, achievementId);
				}
				catch(Exception e){
					dispatchStatusEventAsync("unlockAchievement: " + e.getLocalizedMessage(), "error");
				}
			} else {
				dispatchStatusEventAsync("unlockAchievement: Not connected", "error");
			}
			return null;
		}
	}

	public final class incrementAchievement implements FREFunction {
		@Override
		public FREObject call(FREContext ctx, FREObject[] argv) {
			if ( mGoogleApiClient.isConnected() ) {
				try {
					String achievementId = argv[0].getAsString();
					int numSteps = argv[1].getAsInt();
					// numSteps is added to the stored progress. No callback is attached, so the
					// new total is known only after loadAchievements runs again.
					Games.Achievements.increment(mGoogleApiClient, achievementId, numSteps);
				}
				catch(Exception e){
					dispatchStatusEventAsync("incrementAchievement: " + e.getLocalizedMessage(), "error");
				}
			} else {
				dispatchStatusEventAsync("incrementAchievement: Not connected", "error");
			}
			return null;
		}
	}

	public final class setAchievementSteps implements FREFunction {
		@Override
		public FREObject call(FREContext ctx, FREObject[] argv) {
			if ( mGoogleApiClient.isConnected() ) {
				try {
					String achievementId = argv[0].getAsString();
					int numSteps = argv[1].getAsInt();
					// numSteps is passed as an absolute step count, not as an amount to add as in
					// incrementAchievement.
					Games.Achievements.setSteps(mGoogleApiClient, achievementId, numSteps);
				}
				catch(Exception e){
					dispatchStatusEventAsync("setAchievementSteps: " + e.getLocalizedMessage(), "error");
				}
			} else {
				dispatchStatusEventAsync("setAchievementSteps: Not connected", "error");
			}
			return null;
		}
	}

	public final class revealAchievement implements FREFunction {
		@Override
		public FREObject call(FREContext ctx, FREObject[] argv) {
			if ( mGoogleApiClient.isConnected() ) {
				try {
					String achievementId = argv[0].getAsString();
					// Revealing makes the achievement visible to loadAchievements, which skips
					// hidden entries.
					Games.Achievements.reveal(mGoogleApiClient, achievementId);
				}
				catch(Exception e){
					dispatchStatusEventAsync("revealAchievement: " + e.getLocalizedMessage(), "error");
				}
			} else {
				dispatchStatusEventAsync("revealAchievement: Not connected", "error");
			}
			return null;
		}
	}

	public final class showAchievements implements FREFunction {
		@Override
		public FREObject call(FREContext ctx, FREObject[] argv) {
			if ( mGoogleApiClient.isConnected() ){
				try {
					Intent achievementsIntent = Games.Achievements.getAchievementsIntent(mGoogleApiClient);
					// Opens the Games achievements screen over the current activity; no event is
					// sent when it closes.
					getActivity().startActivityForResult(achievementsIntent, SHOW_ACHIEVEMENTS_REQUEST_CODE);
				}
				catch(Exception e){
					dispatchStatusEventAsync("showAchievements: " + e.getLocalizedMessage(), "error");
				}
			} else {
				dispatchStatusEventAsync("showAchievements: Not connected", "error");
			}
			return null;
		}
	}

	/**
	 * Lists the player's saved games as JSON and rebuilds knownGames, which loadGame and
	 * deleteGame depend on.
	 */
	public final class enumerateSavedGames implements FREFunction, ResultCallback<Snapshots.LoadSnapshotsResult>{

		/**
		 * JSON shape of one entry in the enumerate.success payload; the field names become the
		 * keys.
		 */
		public final class SnapshotDesc {
			public String description;
			public String screenshotURL;
			public String snapshotId;
			public String title;
			public String uniqueName;
		}
		
		@Override
		public FREObject call(FREContext ctx, FREObject[] argv) {
			if ( mGoogleApiClient.isConnected() ){

				boolean forceReload = false;
				// forceReload is read only when exactly one argument is given; any other count
				// keeps false, which allows cached data.
				if ( argv.length == 1 ){
					try {
						forceReload = argv[0].getAsBool();
					}
						catch(Exception e){
							dispatchStatusEventAsync(e.getLocalizedMessage(), "error");
						}
				}

				PendingResult<Snapshots.LoadSnapshotsResult> pendingRes = Games.Snapshots.load(mGoogleApiClient, forceReload);
				pendingRes.setResultCallback(this);
			
			} else {
				dispatchStatusEventAsync("Not connected", "enumerate.fail");
			}
			return null;
		}

		@Override
		public void onResult(Snapshots.LoadSnapshotsResult result) {
			if ( result.getStatus().isSuccess() ){
				// Cleared only on success, so a failed enumeration keeps the previous entries
				// usable for loadGame and deleteGame.
				knownGames.clear();
				SnapshotMetadataBuffer buf = result.getSnapshots();
				List<SnapshotDesc> outData = new ArrayList<SnapshotDesc>(buf.getCount());
				for ( SnapshotMetadata meta : buf ){
					SnapshotDesc desc = new SnapshotDesc();
					// Reverses the '/' to '~' change made by saveGame, so "slot~1" is listed and
					// keyed as "slot/1". A path that itself contained '~' comes back with '/' in
					// that place.
					desc.uniqueName = meta.getUniqueName().replace('~', '/');
					desc.description = meta.getDescription();
					desc.snapshotId = meta.getSnapshotId();
					Uri coverImageUri = meta.getCoverImageUri();
					// A missing cover image is sent as "" rather than null.
					desc.screenshotURL = coverImageUri != null ? coverImageUri.toString() : "";
					desc.title = meta.getTitle();
					outData.add(desc);
					// freeze() keeps a copy of the metadata that stays usable after buf.release()
					// below.
					knownGames.put(desc.uniqueName, meta.freeze());
				}
				GsonBuilder builder = new GsonBuilder();
				builder.serializeNulls();
				Gson gson = builder.create();
				String outStr = gson.toJson(outData);
				buf.release();
				dispatchStatusEventAsync(outStr, "enumerate.success");
			} else {
				String errorMsg = result.getStatus().getStatusMessage();
				if ( errorMsg == null ){
					errorMsg = "Status code " + result.getStatus().getStatusCode();
				}
				Log.e(TAG, "Failed to enumerate saved games: " + errorMsg);
				dispatchStatusEventAsync(errorMsg, "enumerate.fail");
			}
		}
		
	}

	public final class loadGame implements FREFunction{

		/**
		 * Open-snapshot callbacks keyed by path. A second load of the same path replaces the
		 * entry, and each callback removes an entry only while it is still the one stored there.
		 */
		private HashMap<String, onOpenSnapshotResult> pendingRequests = new HashMap<String, onOpenSnapshotResult>();

		/**
		 * Handles one load through possible conflict rounds. resolveConflict sends its result back
		 * to this same object, so resolveCount counts rounds across those calls.
		 */
		public class onOpenSnapshotResult implements ResultCallback<Snapshots.OpenSnapshotResult>{
			private String relPath;
			private int resolveCount = 0;
			/**
			 * Limit on conflict rounds for one load.
			 */
			private final int MAX_SNAPSHOT_RESOLVE_ATTEMPTS = 30;
			public onOpenSnapshotResult(String relPath){
				this.relPath = relPath;
			}
			@Override
			public void onResult(Snapshots.OpenSnapshotResult result) {
				// Set to false only while a conflict resolution is pending, so the request stays
				// in pendingRequests until its final result.
				boolean shouldClose = true;

				int statusCode = result.getStatus().getStatusCode();
				if ( statusCode == GamesStatusCodes.STATUS_SNAPSHOT_CONFLICT){
					resolveCount++;
					// The give-up branch runs on the 31st conflict: with the limit at 30,
					// resolveCount reaching 31 is the first value greater than the limit.
					if ( resolveCount > MAX_SNAPSHOT_RESOLVE_ATTEMPTS){
						Log.i(TAG, "Failed to resolve snapshot while loading " + relPath);
						dispatchStatusEventAsync("loadGame: Failed to resolve snapshot conflict", "message");
						dispatchStatusEventAsync(relPath, "loadGame.fail");
						if ( pendingRequests.get(relPath) == this ){
							pendingRequests.remove(relPath);
						}
					} else {
						Snapshot snap = result.getSnapshot();
						Snapshot conflict = result.getConflictingSnapshot();
						
						String conflictId = result.getConflictId();
						Log.i(TAG, "Resolving conflicting save game snapshots for " + relPath);
						Snapshot resolved = snap;
						// The snapshot with the later last-modified time wins. On a tie the loaded
						// snapshot is kept, so equal timestamps take the else branch.
						if ( snap.getMetadata().getLastModifiedTimestamp() < conflict.getMetadata().getLastModifiedTimestamp() ){
							dispatchStatusEventAsync("loadGame: Resolving conflict with newest (conflicting)", "message");
							resolved = conflict;
						} else {
							dispatchStatusEventAsync("loadGame: Resolving conflict with newest (loaded)", "message");
						}
						// The resolved snapshot comes back through onResult as a new open result,
						// so a second conflict simply starts another round here.
						Games.Snapshots.resolveConflict(mGoogleApiClient, conflictId, resolved).setResultCallback(this);
						shouldClose = false;
					}
				} else if ( result.getStatus().isSuccess() ){
					Snapshot snap = result.getSnapshot();
					byte[] saveData = null;
					try {
						// readFully loads the whole save into memory at once.
						saveData = snap.getSnapshotContents().readFully();
					} catch (IOException e){
						dispatchStatusEventAsync("Error reading snapshot: " + e.getLocalizedMessage(), "error");
						dispatchStatusEventAsync(relPath, "loadGame.fail");
						if ( pendingRequests.get(relPath) == this ){
							pendingRequests.remove(relPath);
						}
						// The snapshot was opened, so it is closed here too; else the save stays locked.
						Games.Snapshots.discardAndClose(mGoogleApiClient, snap);
						return;
					}
					// Stored before the success event, so a getSaveData call made in response to
					// loadGame.success finds the bytes.
					loadedFiles.put(relPath, saveData);
					dispatchStatusEventAsync(relPath, "loadGame.success");
					try {
						// Load only reads, so the snapshot is closed without writing. Errors from
						// closing are ignored because success has already been reported.
						Games.Snapshots.discardAndClose(mGoogleApiClient, snap);
					} catch (Exception e){
					}
					
				} else {
					String errorMsg = result.getStatus().getStatusMessage();
					if ( errorMsg == null ){
						errorMsg = "Status code " + result.getStatus().getStatusCode();
					}
					Log.i(TAG, "Failed to open snapshot for " + relPath);
					// The status text goes out as a "message" event, and the path as
					// loadGame.fail, so the caller can tell which load failed.
					dispatchStatusEventAsync(errorMsg, "message" );
					dispatchStatusEventAsync(relPath, "loadGame.fail");
				}
				if ( shouldClose ){
					if ( pendingRequests.get(relPath) == this ){
						pendingRequests.remove(relPath);
					}
				}
			}
		}
		
		/**
		 * Needs the path in knownGames, filled by enumerateSavedGames or a completed saveGame; an
		 * unknown path fails at once with loadGame.fail. Errors while reading the argument send
		 * only an "error" event.
		 */
		@Override
		public FREObject call(FREContext ctx, FREObject[] argv) {
			try {
				String relPath = argv[0].getAsString();
				SnapshotMetadata meta = knownGames.get( argv[0].getAsString() );
				if ( meta != null ){
					
					onOpenSnapshotResult onRes = new onOpenSnapshotResult(relPath);
					pendingRequests.put(relPath, onRes);
					PendingResult<Snapshots.OpenSnapshotResult> res = Games.Snapshots.open(mGoogleApiClient, meta);
					res.setResultCallback(onRes);
				} else {
					Log.i(TAG, "No known remote save for " + relPath);
					dispatchStatusEventAsync(relPath, "loadGame.fail");
				}
			}
			catch(Exception e){
				dispatchStatusEventAsync(e.getLocalizedMessage(), "error");
			}
			return null;
		}
		
	}
	
	/**
	 * Collects bytes stored by loadGame or loadSaveFromOtherApp. It returns a ByteArray holding
	 * them, or false when nothing is stored under the path.
	 */
	public final class getSaveData implements FREFunction{
		@Override
		public FREObject call(FREContext ctx, FREObject[] argv) {
			FREObject result = null;
			try {
				String relPath = argv[0].getAsString();
				byte[] saveData = loadedFiles.get(relPath);
				if ( saveData != null ){
					// Removed on collection, so a second call for the same path returns false
					// until another load stores it again.
					loadedFiles.remove(relPath);
					FREByteArray byteArray = FREByteArray.newByteArray();
					// The length is set before acquire, because a ByteArray's size must be final
					// before its bytes are locked for direct access.
					byteArray.setProperty("length", FREObject.newObject(saveData.length));
					// Between acquire and release the buffer is written directly, and no other FRE
					// call is made in that window.
					byteArray.acquire();
					ByteBuffer buffer = byteArray.getBytes();
					buffer.put(saveData);
					byteArray.release();
					result = byteArray;
				} else {
					// false stands for "nothing stored", including an entry that was stored as
					// null.
					result = FREObject.newObject(false);
				}
			} catch (Exception e){
				Log.w(TAG, "Failed to get saved snapshot data: " + e.getMessage());
				StackTraceElement[] trace = e.getStackTrace();
		        for ( StackTraceElement elem : trace ){
		        	Log.w(TAG, "  ..." + elem.toString());
		        }
		        dispatchStatusEventAsync(e.getLocalizedMessage(), "error");
			}
			return result;
		}
		
	}

	/**
	 * Writes a save with createIfNotFound, resolves conflicts by newest timestamp, and commits it
	 * with an optional cover image. The sequence is open, then write, then commitAndClose; each
	 * step reports saveGame.fail on failure, and the commit handler reports saveGame.success.
	 */
	public final class saveGame implements FREFunction{
		
		/**
		 * Holds the data for one save until the snapshot opens. Conflict rounds return to this
		 * same object through resolveConflict.
		 */
		public class onOpenSnapshotResult implements ResultCallback<Snapshots.OpenSnapshotResult>{
			private byte[] saveData;
			private Bitmap screenshotData;
			private String relPath;
			private String description;
			private int resolveCount = 0;
			private final int MAX_SNAPSHOT_RESOLVE_ATTEMPTS = 30;
			/**
			 * Kept so the commit callback stays referenced alongside this handler.
			 */
			private onCommitSnapshotResult commitHandler = null;
						
			public onOpenSnapshotResult( String relPath, byte[] saveData, Bitmap screenshotData, String description ){
				this.saveData = saveData;
				this.screenshotData = screenshotData;
				this.relPath = relPath;
				this.description = description;
			}
			@Override
			public void onResult(Snapshots.OpenSnapshotResult result) {
				int statusCode = result.getStatus().getStatusCode();
				if ( statusCode == GamesStatusCodes.STATUS_SNAPSHOT_CONFLICT){
					resolveCount++;
					// Gives up on the 31st conflict round, in the same way as loadGame.
					if ( resolveCount > MAX_SNAPSHOT_RESOLVE_ATTEMPTS ){
						dispatchStatusEventAsync("saveGame: Failed to resolve snapshot conflict", "message");
						dispatchStatusEventAsync(relPath, "saveGame.fail");
						if ( resultHandlers.get(relPath) == this ){
							resultHandlers.remove(relPath);
						}
					} else {
						Snapshot snap = result.getSnapshot();
						Snapshot conflict = result.getConflictingSnapshot();
						String conflictId = result.getConflictId();
						Snapshot resolved = snap;
						// The later last-modified time wins the conflict, and ties keep the opened
						// snapshot. The save data is written only after the resolved snapshot
						// comes back as STATUS_OK.
						if ( snap.getMetadata().getLastModifiedTimestamp() < conflict.getMetadata().getLastModifiedTimestamp() ){
							dispatchStatusEventAsync("saveGame: Resolving conflict with newest (conflicting)", "message");
							resolved = conflict;
						} else {
							dispatchStatusEventAsync("saveGame: Resolving conflict with newest (loaded)", "message");
						}
						Games.Snapshots.resolveConflict(mGoogleApiClient, conflictId, resolved).setResultCallback(this);
					}
				} else if ( statusCode == GamesStatusCodes.STATUS_OK ){
					Snapshot snap = result.getSnapshot();
					// A false result means the bytes did not go into the snapshot contents, and
					// the save fails without committing.
					boolean didOK = snap.getSnapshotContents().writeBytes(saveData);
					if ( didOK ){
						SnapshotMetadataChange.Builder metadataChangeBuilder = new SnapshotMetadataChange.Builder()
							.setDescription(description)
							;
						// A null screenshot, including one that could not be decoded, leaves the
						// existing cover image unchanged.
						if ( screenshotData != null ){
							metadataChangeBuilder = metadataChangeBuilder.setCoverImage(screenshotData);
						}
						SnapshotMetadataChange metadataChange = metadataChangeBuilder.build();
						commitHandler = new onCommitSnapshotResult(relPath);
						Games.Snapshots.commitAndClose(mGoogleApiClient, snap, metadataChange).setResultCallback(commitHandler);
						return; // the commit handler removes the result handler
					} else {
						Log.w(TAG, "Failed to write to snapshot " + description);
						dispatchStatusEventAsync("Failed to write snapshot data", "message");
						dispatchStatusEventAsync(relPath, "saveGame.fail");
					}
				} else if ( statusCode == GamesStatusCodes.STATUS_SNAPSHOT_CONTENTS_UNAVAILABLE ){
					String errorMsg = result.getStatus().getStatusMessage();
					if ( errorMsg == null ){
						errorMsg = "Status code " + result.getStatus().getStatusCode();
					}
					Log.w(TAG, "Failed to open snapshot for saving: " + errorMsg);
					dispatchStatusEventAsync(errorMsg, "message");
					dispatchStatusEventAsync(relPath, "saveGame.fail");
				} else {
					String errorMsg = result.getStatus().getStatusMessage();
					if ( errorMsg == null ){
						errorMsg = "Status code " + result.getStatus().getStatusCode();
					}
					Log.w(TAG, "Failed to open snapshot for saving: " + errorMsg);
					dispatchStatusEventAsync(errorMsg, "message" );
					dispatchStatusEventAsync(relPath, "saveGame.fail");
				}
				if ( resultHandlers.get(relPath) == this ){
					resultHandlers.remove(relPath);
				}
			}
			
		}

		/**
		 * Final step of a save. On success it records the new metadata and reports
		 * saveGame.success; listed failure codes report a message and saveGame.fail.
		 */
		public class onCommitSnapshotResult implements ResultCallback<Snapshots.CommitSnapshotResult> {
			private String relPath;
			
			public onCommitSnapshotResult( String relPath ){
				this.relPath = relPath;
			}
			@Override
			public void onResult(Snapshots.CommitSnapshotResult result) {
				int statusCode = result.getStatus().getStatusCode();
				switch ( statusCode ){
				case GamesStatusCodes.STATUS_OK:
					SnapshotMetadata newMeta = result.getSnapshotMetadata();
					// Recording the new metadata lets loadGame and deleteGame use this path at
					// once, without a new enumeration.
					knownGames.put(relPath, newMeta);
					dispatchStatusEventAsync(relPath, "saveGame.success");
					break;
				case GamesStatusCodes.STATUS_INTERNAL_ERROR:
					dispatchStatusEventAsync("Failed to write snapshot data: Internal error", "message" );
					dispatchStatusEventAsync(relPath, "saveGame.fail");
					break;
				case GamesStatusCodes.STATUS_CLIENT_RECONNECT_REQUIRED:
					dispatchStatusEventAsync("Failed to write snapshot data: Reconnect required", "message" );
					dispatchStatusEventAsync(relPath, "saveGame.fail");
					break;
				case 7:
					dispatchStatusEventAsync("Failed to write snapshot data: Internal error", "message" );
					dispatchStatusEventAsync(relPath, "saveGame.fail");
					break;
				case GamesStatusCodes.STATUS_SNAPSHOT_NOT_FOUND:
					dispatchStatusEventAsync("Failed to write snapshot data: Snapshot not found", "message" );
					dispatchStatusEventAsync(relPath, "saveGame.fail");
					break;
				case GamesStatusCodes.STATUS_SNAPSHOT_COMMIT_FAILED:
					dispatchStatusEventAsync("Failed to write snapshot data: Commit failed", "message" );
					dispatchStatusEventAsync(relPath, "saveGame.fail");
					break;
				case GamesStatusCodes.STATUS_SNAPSHOT_CONFLICT:
					dispatchStatusEventAsync("Failed to write snapshot data: Conflict detected", "message" );
					dispatchStatusEventAsync(relPath, "saveGame.fail");
					break;
				}
				// Runs for every status code. Codes with no case above send no event at all, but
				// the entry is still removed.
				resultHandlers.remove(relPath);
				
			}
		};
		
		/**
		 * Open handlers keyed by path while a save is in progress. A later saveGame for the same
		 * path replaces the entry.
		 */
		private HashMap<String, onOpenSnapshotResult> resultHandlers = new HashMap<String, onOpenSnapshotResult>();
	
		/**
		 * Expects four arguments: path, save bytes, screenshot bytes (may be null) and
		 * description. It returns true once the open request is issued, which does not mean the
		 * save succeeded; the outcome arrives as saveGame.success or saveGame.fail.
		 */
		@Override
		public FREObject call(FREContext ctx, FREObject[] argv) {
			FREObject result = null;
			String relPath = "";
			try {
				if ( argv.length > 0 ){
					relPath = argv[0].getAsString();
				}
				// relPath, saveData, screenshotData, description
				if ( argv.length == 4 ){
					// auto-convert device slashes to something unique
					String uniqueName = relPath.replace('/', '~');
					// An argument that is not a ByteArray makes these casts throw, and the catch
					// turns that into saveGame.fail plus an "error" event.
					FREByteArray saveDataBytes = (FREByteArray) argv[1];
					FREByteArray screenshotBytes = (FREByteArray) argv[2];
					String description = argv[3].getAsString();
					
					if ( saveDataBytes != null ){
						saveDataBytes.acquire();
						// The bytes are copied out while the ByteArray is acquired, so the copy is
						// still valid after release and can be handed to the asynchronous open
						// callback.
						byte[] saveData = new byte[(int) saveDataBytes.getLength()];
						ByteBuffer buf = saveDataBytes.getBytes();
						buf.get(saveData);
						saveDataBytes.release();
						Bitmap screenshotData = null;
						if ( screenshotBytes != null ){
							screenshotBytes.acquire();
							byte[] screenshotBytesData = new byte[(int) screenshotBytes.getLength()];
							buf = screenshotBytes.getBytes();
							buf.get(screenshotBytesData);
							screenshotBytes.release();
							BitmapFactory.Options opts = new BitmapFactory.Options();
							// A mutable bitmap is requested from the decoder; decodeByteArray
							// returns null for bytes it cannot decode, and the save then proceeds
							// without a cover.
							opts.inMutable = true;
							screenshotData = BitmapFactory.decodeByteArray(screenshotBytesData, 0, screenshotBytesData.length, opts);							
						}

						onOpenSnapshotResult onRes = new onOpenSnapshotResult( relPath, saveData, screenshotData, description );
						resultHandlers.put(relPath, onRes);
						// true creates the snapshot when no save with this unique name exists, so
						// a first save and an overwrite take the same path through onResult.
						PendingResult<Snapshots.OpenSnapshotResult> pendingRes = Games.Snapshots.open(mGoogleApiClient, uniqueName, true); 
						pendingRes.setResultCallback( onRes );
						result = FREObject.newObject(true);
					} else {
						dispatchStatusEventAsync("Invalid arguments to saveGame", "error");
						dispatchStatusEventAsync(relPath, "saveGame.fail");

					}
				} else {
					dispatchStatusEventAsync("Incorrect number of arguments to saveGame", "error");
					dispatchStatusEventAsync(relPath, "saveGame.fail");
				}
				
			} catch (Exception e){
				Log.w(TAG, "Failed to open saved game for writing: " + e.getMessage());
				StackTraceElement[] trace = e.getStackTrace();
		        for ( StackTraceElement elem : trace ){
		        	Log.w(TAG, "  ..." + elem.toString());
		        }
		        dispatchStatusEventAsync(relPath, "saveGame.fail");
				dispatchStatusEventAsync(e.getLocalizedMessage(), "error");
			}
			return result;
		}
		
	}

	/**
	 * Deletes a save found in knownGames. It returns true when the request was issued, false for
	 * an unknown path and null when reading arguments throws.
	 */
	public final class deleteGame implements FREFunction{
		
		/**
		 * Delete callbacks by path. Each callback removes the entry under its path when it
		 * finishes, whatever the outcome.
		 */
		private HashMap<String, onDeleteSnapshotResult> resultHandlers = new HashMap<String, onDeleteSnapshotResult>();

		public class onDeleteSnapshotResult implements ResultCallback<Snapshots.DeleteSnapshotResult>{
			private String relPath;
						
			public onDeleteSnapshotResult( String relPath ){
				this.relPath = relPath;
			}
			@Override
			public void onResult(Snapshots.DeleteSnapshotResult result) {
				if ( result.getStatus().isSuccess() ){
					// Dropping the metadata makes loadGame and deleteGame treat the path as
					// unknown from now on.
					knownGames.remove(relPath);
					dispatchStatusEventAsync(relPath, "deleteGame.success");
				} else {
					String errorMsg = result.getStatus().getStatusMessage();
					if ( errorMsg == null ){
						errorMsg = "Status code " + result.getStatus().getStatusCode();
					}
					dispatchStatusEventAsync(errorMsg, "message" );
					dispatchStatusEventAsync(relPath, "deleteGame.fail");
				}
				resultHandlers.remove(relPath);
			}
			
		}

		@Override
		public FREObject call(FREContext ctx, FREObject[] argv) {
			try {
				String relPath = argv[0].getAsString();
				boolean ret = false;
				SnapshotMetadata meta = knownGames.get(relPath);
				if ( meta != null ){
					onDeleteSnapshotResult onRes = new onDeleteSnapshotResult(relPath);
					resultHandlers.put(relPath, onRes);
					Games.Snapshots.delete(mGoogleApiClient, meta).setResultCallback(onRes);
					ret = true;
				} else {
					dispatchStatusEventAsync(relPath, "deleteGame.fail");
				}
				return FREObject.newObject(ret);
			} catch (Exception e){
				dispatchStatusEventAsync(e.getLocalizedMessage(), "error");
			}
			return null;
		}
		
	}

	/**
	 * Asks another installed app, through a bound service, for the list of its saved-game paths.
	 * The result is reported as enumerate.remote or enumerate.remote.fail.
	 */
	public final class enumerateSavesFromOtherApp implements FREFunction{
		
		/**
		 * Each path through onServiceConnected unbinds after a single enumeration, so every call
		 * binds anew.
		 */
		private ServiceConnection mConnection = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName className, IBinder service) {
				// The binder is wrapped as IRemoteSavesService, and enumerateSaveGames is called
				// on it directly inside this callback.
				IRemoteSavesService saveService = IRemoteSavesService.Stub.asInterface( service );
				Bundle data = null;
				try {
					data = saveService.enumerateSaveGames();
				}
				catch(RemoteException e){
					Log.w(TAG, "enumerateRemoteSaves threw " + e.getLocalizedMessage());
					dispatchStatusEventAsync("enumerateRemoteSaves: " + e.getLocalizedMessage(), "error");
					dispatchStatusEventAsync("", "enumerate.remote.fail");
					getActivity().unbindService(mConnection);
					return;
				}
				if ( data == null ){
					Log.w(TAG, "enumerateRemoteSaves returned null");
					dispatchStatusEventAsync("enumerateRemoteSaves: null result", "error");
					dispatchStatusEventAsync("", "enumerate.remote.fail");
					getActivity().unbindService(mConnection);
				} else {
					// Only RESPONSE_CODE 0 counts as success, and FILE_LIST is then sent as a JSON
					// array of path strings. A missing list serializes as "null".
					int responseCode = data.getInt("RESPONSE_CODE");
					if ( responseCode == 0 ){				
						ArrayList<String> paths = data.getStringArrayList("FILE_LIST");
						GsonBuilder builder = new GsonBuilder();
						builder.serializeNulls();
						Gson gson = builder.create();
						String json = gson.toJson(paths);
						dispatchStatusEventAsync(json, "enumerate.remote");
					} else {
						dispatchStatusEventAsync("", "enumerate.remote.fail");
					}
					getActivity().unbindService(mConnection);
				}

			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
			}
		};

		@Override
		public FREObject call(FREContext ctx, FREObject[] argv) {
			FREObject retVal = null;
			String otherPackageName = "";
			try {
				otherPackageName = argv[0].getAsString();
			}
			catch(Exception e){
				dispatchStatusEventAsync(e.getLocalizedMessage(), "error");
				try {
					retVal = FREObject.newObject(false);
				}
				catch(Exception ee){
					dispatchStatusEventAsync("enumerateSavesFromOtherApp: failed to create result value: " + ee.getLocalizedMessage(), "error");
				}
				return retVal;
			}
			// The action is "<package>.SAVED_GAMES" and the intent is limited to that package, so
			// it can only bind a service inside the named app.
			Intent intent = new Intent(otherPackageName + ".SAVED_GAMES").setPackage(otherPackageName);
			PackageManager packageManager = ctx.getActivity().getPackageManager();
			List<ResolveInfo> resolveInfos = packageManager.queryIntentServices(intent, 0);
			// A service is bound only when one matches the intent; otherwise a "message" event
			// explains why nothing happens.
			boolean isIntentSafe = resolveInfos != null && resolveInfos.size() > 0;
			try {
				// The return value only says whether binding was attempted; the saves list arrives
				// later as an event.
				retVal = FREObject.newObject(isIntentSafe);
			}
			catch(Exception e){
				dispatchStatusEventAsync("enumerateSavesFromOtherApp: failed to create result value: " + e.getLocalizedMessage(), "error");
			}
			if ( isIntentSafe ){
				dispatchStatusEventAsync("enumerateSavesFromOtherApp: launching enumeration activity", "message");
				ctx.getActivity().bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
			} else {
				dispatchStatusEventAsync("enumerateSavesFromOtherApp: other app does not support loading saves (needs an update?)", "message");
			}
			return retVal;
		}
		
	}

	/**
	 * Loads one save from another app through a bound service and stores it in loadedFiles for
	 * getSaveData. Paths requested before the service connects are queued and loaded together.
	 */
	public final class loadSaveFromOtherApp implements FREFunction{
		
		/**
		 * push and pop both work at the head, so queued paths are served last-in first-out:
		 * queuing "a" then "b" loads "b" first.
		 */
		private ArrayDeque<String> requestPaths = new ArrayDeque<String>();

		private ServiceConnection mConnection = new ServiceConnection(){

			@Override
			public void onServiceConnected(ComponentName className, IBinder service) {
				IRemoteSavesService saveService = IRemoteSavesService.Stub.asInterface( service );
				
				// Drains every queued path over this one connection and then unbinds once.
				while ( ! requestPaths.isEmpty() ){
					String relPath = requestPaths.pop();
					Bundle data = null;
					try {
						data = saveService.loadSavedGame(relPath);
					}
					catch(RemoteException e){
						dispatchStatusEventAsync("loadSaveFromOtherApp: " + e.getLocalizedMessage(), "error");
						dispatchStatusEventAsync("", "load.remote.fail");
						getActivity().unbindService(mConnection);
						// On a remote error, the paths not yet popped stay queued and are served
						// by the next connection.
						return;
					}
					
					// Bundle.getInt returns 0 for a missing key, so a reply without RESPONSE_CODE
					// is treated as success. A null reply counts as failure (code 1).
					int responseCode = ( data != null ) ? data.getInt("RESPONSE_CODE") : 1;
					if ( responseCode == 0 ){
						// A missing SAVE_DATA key is stored as null, which getSaveData answers
						// with false.
						byte[] saveData = data.getByteArray("SAVE_DATA");
						dispatchStatusEventAsync("loadSaveFromOtherApp: storing data for " + relPath, "message");

						loadedFiles.put(relPath, saveData);
						// load.remote.result tells the caller the bytes can now be collected with
						// getSaveData.
						dispatchStatusEventAsync(relPath, "load.remote.result");
					} else {
						dispatchStatusEventAsync(relPath, "load.remote.fail");
					}
				}
				getActivity().unbindService(mConnection);				
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
			}
			
		};

		@Override
		public FREObject call(FREContext ctx, FREObject[] argv) {
			FREObject retVal = null;
			String otherPackageName = "";
			String saveRelPath = "";
			try {
				otherPackageName = argv[0].getAsString();
				saveRelPath = argv[1].getAsString();
			}
			catch(Exception e){
				dispatchStatusEventAsync(e.getLocalizedMessage(), "error");
				try {
					retVal = FREObject.newObject(false);
				}
				catch(Exception ee){
					dispatchStatusEventAsync("loadSaveFromOtherApp: failed to create result value: " + ee.getLocalizedMessage(), "error");
				}
				return retVal;
			}
			// Same service check as enumerateSavesFromOtherApp. The path is queued only when a
			// service matches, so no path is left waiting without a bind.
			Intent intent = new Intent(otherPackageName + ".SAVED_GAMES").setPackage(otherPackageName);
			List<ResolveInfo> resolveInfos = ctx.getActivity().getPackageManager().queryIntentServices(intent, 0);
			boolean isIntentSafe = resolveInfos != null && resolveInfos.size() > 0;
			if ( isIntentSafe ){
				requestPaths.push(saveRelPath);
				ctx.getActivity().bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
			} else {
				dispatchStatusEventAsync("loadSaveFromOtherApp: other app does not support loading saves (needs an update?)", "message");
			}
			try {
				retVal = FREObject.newObject(isIntentSafe);
			}
			catch(Exception e){
				dispatchStatusEventAsync("loadSaveFromOtherApp: failed to create result value: " + e.getLocalizedMessage(), "error");
			}

			return retVal;
		}
		
	}
	
	/**
	 * Submits a score and reports the all-time result as JSON. One object serves as both the
	 * function and the callback for every submission.
	 */
	public final class submitScore implements FREFunction, ResultCallback<Leaderboards.SubmitScoreResult>{
		
		/**
		 * JSON shape of the leaderboards.submitsuccess payload; the field names become the keys.
		 */
		public class ScoreData {
			public String formattedScore;
			public String leaderboardId;
			public String playerId;
			public boolean newBest;
			public int rawScore;
			public String scoreTag;
		}
		
		
		@Override
		public FREObject call(FREContext ctx, FREObject[] argv) {
			if ( mGoogleApiClient.isConnected() ) {
				try {
					String leaderboardId = argv[0].getAsString();
					// The score is read as a 32-bit int and widened to the long the API takes.
					long score = argv[1].getAsInt();
					// submitScoreImmediate sends the score now instead of batching it, and its
					// result reaches onResult.
					PendingResult<Leaderboards.SubmitScoreResult> pendingRes = Games.Leaderboards.submitScoreImmediate(mGoogleApiClient, leaderboardId, score);
					pendingRes.setResultCallback(this);
				}
				catch(Exception e){
					// Failures in call are sent as "leaderboard.submitfailed", while onResult
					// sends "leaderboards.submitfailed"; listeners must handle both spellings.
					dispatchStatusEventAsync(e.getLocalizedMessage(), "leaderboard.submitfailed");
				}
			} else {
				Log.i(TAG, "Cannot submit leaderboard score: not connected");
				dispatchStatusEventAsync("Not connected", "leaderboard.submitfailed");
			}
			return null;
		}

		@Override
		public void onResult(Leaderboards.SubmitScoreResult result) {
			// Only the listed codes produce an event; any other status code is dropped without
			// notice.
			switch ( result.getStatus().getStatusCode() ){
			case GamesStatusCodes.STATUS_OK:
				ScoreSubmissionData data = result.getScoreData();
				// Only the all-time variant of the submission is reported, even when the score
				// also counts for daily or weekly boards.
				ScoreSubmissionData.Result scoreResult = data.getScoreResult(LeaderboardVariant.TIME_SPAN_ALL_TIME);
				ScoreData resultData = new ScoreData();
				resultData.leaderboardId = data.getLeaderboardId();
				resultData.playerId = data.getPlayerId();
				resultData.formattedScore = scoreResult.formattedScore;
				resultData.newBest = scoreResult.newBest;
				resultData.rawScore = (int) scoreResult.rawScore;
				resultData.scoreTag = scoreResult.scoreTag;
				GsonBuilder builder = new GsonBuilder();
				builder.serializeNulls();
				Gson gson = builder.create();
				String scoreResultStr = gson.toJson(resultData);
				
				result.release();
				dispatchStatusEventAsync(scoreResultStr, "leaderboards.submitsuccess" );
				break;
			case GamesStatusCodes.STATUS_INTERNAL_ERROR:
				dispatchStatusEventAsync(result.getStatus().getStatusMessage(), "leaderboards.submitfailed" );
				break;
			case GamesStatusCodes.STATUS_CLIENT_RECONNECT_REQUIRED:
				dispatchStatusEventAsync(result.getStatus().getStatusMessage(), "leaderboards.submitfailed" );
				break;
			case 5:
				dispatchStatusEventAsync(result.getStatus().getStatusMessage(), "leaderboards.submitfailed" );
				break;
			case 7:
				dispatchStatusEventAsync(result.getStatus().getStatusMessage(), "leaderboards.submitfailed" );
				break;
			}
		}

	}

	
	/**
	 * Loads metadata for all leaderboards and sends it as {"data": [...]} under
	 * leaderboard.metadata.
	 */
	public final class loadLeaderboardMetadata implements FREFunction, ResultCallback<Leaderboards.LeaderboardMetadataResult>{
		public class LeaderboardDesc {
			public String displayName;
			public String id;
			public int scoreOrder;
			public String uri;
		};
		/**
		 * Wraps the list so the payload is a JSON object with a single "data" key instead of a
		 * bare array.
		 */
		public class LeaderboardDescWrapper {
			public List<LeaderboardDesc> data;
		};

		@Override
		public FREObject call(FREContext ctx, FREObject[] argv) {
			if ( mGoogleApiClient.isConnected() ) {
				try {
					// true forces a server fetch instead of cached metadata.
					PendingResult<Leaderboards.LeaderboardMetadataResult> leaderboardsResult = Games.Leaderboards.loadLeaderboardMetadata(mGoogleApiClient, true);
					leaderboardsResult.setResultCallback(this);
				}
				catch(Exception e){
					dispatchStatusEventAsync("loadLeaderboardMetadata: " + e.getLocalizedMessage(), "leaderboard.metadataerror");
				}
			} else {
				dispatchStatusEventAsync("loadLeaderboardMetadata: Not connected", "leaderboard.metadataerror");
			}
			return null;
		}

		@Override
		public void onResult(Leaderboards.LeaderboardMetadataResult result) {
			if ( result.getStatus().isSuccess() ){
				LeaderboardBuffer leaderboardsBuffer = result.getLeaderboards();
				int count = leaderboardsBuffer.getCount();
				List<LeaderboardDesc> leaderboards = new ArrayList<LeaderboardDesc>(count);
				for ( Leaderboard l : leaderboardsBuffer ){
					LeaderboardDesc desc = new LeaderboardDesc();
					desc.id = l.getLeaderboardId();
					desc.displayName = l.getDisplayName();
					desc.scoreOrder = l.getScoreOrder();
					Uri iconImageUri = l.getIconImageUri();
					// A missing icon is sent as "" rather than null.
					desc.uri = iconImageUri != null ? iconImageUri.toString() : "";
					leaderboards.add(desc);
				}
				LeaderboardDescWrapper wrap = new LeaderboardDescWrapper();
				wrap.data = leaderboards;
				GsonBuilder builder = new GsonBuilder();
				builder.serializeNulls();
				Gson gson = builder.create();
				String leaderboardsStr = gson.toJson(wrap);
				leaderboardsBuffer.release();
				dispatchStatusEventAsync(leaderboardsStr, "leaderboard.metadata");
			} else {
				String errorMsg = result.getStatus().getStatusMessage();
				Log.w(TAG, "Loading leaderboard metadata failed: " + errorMsg);
				if ( errorMsg == null ){
					errorMsg = "Status code " + result.getStatus().getStatusCode();
				}
				dispatchStatusEventAsync(errorMsg, "leaderboard.metadataerror");
			}
			result.release();
		}
		
	}

	/**
	 * JSON shape of one score, shared by loadTopScores and loadCurrentPlayerScore. Rank and raw
	 * score are stored as int.
	 */
	public class ScoreDesc {
		public String displayRank;
		public String displayScore;
		public int rank;
		public int score;
		public String playerId;
		public String playerDisplayName;
		public String playerHiResImageUrl;
		public String playerIconUrl;
		public long timestamp;
		public String tag;
	};
	
	/**
	 * Loads a page of top scores and also reports the current player's entry when the leaderboard
	 * variant holds it.
	 */
	public final class loadTopScores implements FREFunction {

		public class onTopScores implements ResultCallback<Leaderboards.LoadScoresResult> {

			/**
			 * JSON payload of leaderboard.scores. Gson also writes the package-private playerScore
			 * and scores fields, so they appear in the output like the public ones.
			 */
			public class LeaderboardScoresDesc {
				public boolean global;
				public String leaderboardId;
				public String span;
				public String displayName;
				ScoreDesc playerScore;
				ArrayList<ScoreDesc> scores;
			}
			
			/**
			 * This object is reused for every request with the same cache key. scores and
			 * playerScore are replaced on each result; playerScore stays null unless a matching
			 * variant has player info.
			 */
			private LeaderboardScoresDesc leaderboard = new LeaderboardScoresDesc();

			public onTopScores( String leaderboardId, boolean global, String span ){
				leaderboard.leaderboardId = leaderboardId;
				leaderboard.global = global;
				leaderboard.span = span;
			}
			
			@Override
			public void onResult(Leaderboards.LoadScoresResult result) {
				if ( result.getStatus().isSuccess() ){
					LeaderboardScoreBuffer scores = result.getScores();
					int count = scores.getCount();
					// A new list replaces the previous result, and playerScore is cleared, because
					// this handler is reused for every request with the same key.
					leaderboard.scores = new ArrayList<ScoreDesc>(count);
					leaderboard.playerScore = null;
					
					leaderboard.displayName = result.getLeaderboard().getDisplayName();
					
					for ( LeaderboardScore sc : scores ){
						ScoreDesc desc = new ScoreDesc();
						desc.displayRank = sc.getDisplayRank();
						desc.displayScore = sc.getDisplayScore();
						desc.rank = (int) sc.getRank();
						desc.score = (int) sc.getRawScore();
						Player consolidatedPlayer = sc.getScoreHolder();
						desc.playerId = consolidatedPlayer.getPlayerId();
						desc.playerDisplayName = sc.getScoreHolderDisplayName();
						Uri hiResImgUri = sc.getScoreHolderHiResImageUri();
						desc.playerHiResImageUrl = hiResImgUri != null ? hiResImgUri.toString() : "";
						Uri iconImgUri = sc.getScoreHolderIconImageUri();
						desc.playerIconUrl = iconImgUri != null ? iconImgUri.toString() : "";
						desc.tag = sc.getScoreTag();
						desc.timestamp = sc.getTimestampMillis();
						
						leaderboard.scores.add(desc);
					}
					// check for got-player info
					int requestedSpan = timeSpanStringToTimeSpan(leaderboard.span);
					List<LeaderboardVariant> variants = result.getLeaderboard().getVariants();
					for ( LeaderboardVariant v : variants ){
						if (   (v.getTimeSpan() == requestedSpan)
								&& (v.getCollection() == ((leaderboard.global) ? LeaderboardVariant.COLLECTION_PUBLIC : LeaderboardVariant.COLLECTION_SOCIAL) )
								&& v.hasPlayerInfo() ){
							leaderboard.playerScore = new ScoreDesc();
							leaderboard.playerScore.displayRank = v.getDisplayPlayerRank();
							leaderboard.playerScore.displayScore = v.getDisplayPlayerScore();
							leaderboard.playerScore.rank = (int) v.getPlayerRank();
							leaderboard.playerScore.score = (int) v.getRawPlayerScore();
							leaderboard.playerScore.tag = v.getPlayerScoreTag();
						}
					}
					
					GsonBuilder builder = new GsonBuilder();
					builder.serializeNulls();
					Gson gson = builder.create();
					String leaderboardStr = gson.toJson(leaderboard);
					scores.release();
					dispatchStatusEventAsync(leaderboardStr, "leaderboard.scores");
				} else if ( result.getStatus().getStatusCode() != 5 ){
					String errorMsg = result.getStatus().getStatusMessage();
					Log.w(TAG, "Loading leaderboard scores failed: " + errorMsg);
					if ( errorMsg == null ){
						errorMsg = "Status code " + result.getStatus().getStatusCode();
					}
					dispatchStatusEventAsync(errorMsg, "leaderboard.scoresfailed");
				}
			}
			
		}

		/**
		 * Handlers cached per request key and never removed, so one handler per key is kept for
		 * the life of this function object.
		 */
		HashMap<String, onTopScores> resultHandlers = new HashMap<String, onTopScores>();
		
		@Override
		public FREObject call(FREContext ctx, FREObject[] argv) {
			// loadTopScores, leaderboardId, timeSpan, global, numScores
			if ( mGoogleApiClient.isConnected() ){
				try {
					String leaderboardId = argv[0].getAsString();
					String timeSpanStr = argv[1].getAsString();
					boolean global = argv[2].getAsBool();
					int numScores = argv[3].getAsInt();
					
					int span = timeSpanStringToTimeSpan(timeSpanStr);
					// The key uses the raw span string, for example "board1:week:true". "week" and
					// "WEEK" therefore get separate handlers, although both map to the same span.
					String callbackId = leaderboardId + ":" + timeSpanStr + ":" + String.valueOf(global);
					onTopScores handler = resultHandlers.get(callbackId);
					if ( handler == null ){
						handler = new onTopScores(leaderboardId, global, timeSpanStr);
						resultHandlers.put(callbackId, handler);
					}
					
					// The collection is public when global is true and social otherwise; true
					// forces a server fetch.
					Games.Leaderboards.loadTopScores( mGoogleApiClient, leaderboardId, span, (global) ? LeaderboardVariant.COLLECTION_PUBLIC : LeaderboardVariant.COLLECTION_SOCIAL,
							numScores , true).setResultCallback(handler);
				}
				catch(Exception e){
					dispatchStatusEventAsync("loadTopScores: " + e.getLocalizedMessage(), "leaderboard.scoresfailed");
				}
			} else {
				dispatchStatusEventAsync("loadTopScores: Not connected", "leaderboard.scoresfailed");
			}
			return null;
		}
		
	}

	/**
	 * Loads the signed-in player's own score for a leaderboard, span and collection, and sends it
	 * as leaderboard.playerscore.
	 */
	public final class loadCurrentPlayerScore implements FREFunction {

		public class onPlayerScore implements ResultCallback< Leaderboards.LoadPlayerScoreResult> {

			/**
			 * JSON payload of leaderboard.playerscore. score is null when the player has no entry,
			 * and serializeNulls keeps "score": null in the output.
			 */
			public class PlayerScoreDesc {
				public boolean global;
				public String leaderboardId;
				public String span;
				ScoreDesc score;
			}
			
			/**
			 * Reused for every request with the same key; score is overwritten on each successful
			 * result.
			 */
			private PlayerScoreDesc playerScore = new PlayerScoreDesc();

			public onPlayerScore(  String leaderboardId, boolean global, String span ){
				playerScore.leaderboardId = leaderboardId;
				playerScore.global = global;
				playerScore.span = span;
			}
			
			@Override
			public void onResult( Leaderboards.LoadPlayerScoreResult result) {
				if ( result.getStatus().isSuccess() ){
					LeaderboardScore sc = result.getScore();
					// A successful result with no score still sends an event, with the score field
					// set to null.
					if ( sc != null ){
						playerScore.score = new ScoreDesc();
						playerScore.score.displayRank = sc.getDisplayRank();
						playerScore.score.displayScore = sc.getDisplayScore();
						playerScore.score.rank = (int) sc.getRank();
						playerScore.score.score = (int) sc.getRawScore();
						Player consolidatedPlayer = sc.getScoreHolder();
						playerScore.score.playerId = consolidatedPlayer.getPlayerId();
						playerScore.score.playerDisplayName = sc.getScoreHolderDisplayName();
						Uri hiResImgUri = sc.getScoreHolderHiResImageUri();
						playerScore.score.playerHiResImageUrl = hiResImgUri != null ? hiResImgUri.toString() : "";
						Uri iconImgUri = sc.getScoreHolderIconImageUri();
						playerScore.score.playerIconUrl = iconImgUri != null ? iconImgUri.toString() : "";
						playerScore.score.tag = sc.getScoreTag();
						playerScore.score.timestamp = sc.getTimestampMillis();
					} else {
						playerScore.score = null;
					}
					GsonBuilder builder = new GsonBuilder();
					builder.serializeNulls();
					Gson gson = builder.create();
					String scoreStr = gson.toJson(playerScore);
					dispatchStatusEventAsync(scoreStr, "leaderboard.playerscore");
				} else {
					int errorCode = result.getStatus().getStatusCode();
					// Status code 5 produces no event, in the same way as in loadTopScores.
					if ( errorCode != 5 ){						
						String errorMsg = result.getStatus().getStatusMessage();
						Log.w(TAG, "Loading player score failed: " + errorMsg);
						if ( errorMsg == null ){
							errorMsg = "Status code " + result.getStatus().getStatusCode();
						}
						dispatchStatusEventAsync(errorMsg, "leaderboard.playerscorefailed");
					}
				}
			}
			
		}

		/**
		 * Handlers cached per request key, built the same way as in loadTopScores and likewise
		 * never removed.
		 */
		HashMap<String, onPlayerScore> resultHandlers = new HashMap<String, onPlayerScore>();

		@Override
		public FREObject call(FREContext ctx, FREObject[] argv) {
			if ( mGoogleApiClient.isConnected() ) {
				try {
					String leaderboardId = argv[0].getAsString();
					String timeSpanStr = argv[1].getAsString();
					boolean global = argv[2].getAsBool();
					int span = timeSpanStringToTimeSpan(timeSpanStr);
					// Same key format as loadTopScores, for example "board1:today:false".
					String callbackId = leaderboardId + ":" + timeSpanStr + ":" + String.valueOf(global);

					onPlayerScore handler = resultHandlers.get(callbackId);
					if ( handler == null ){
						handler = new onPlayerScore(leaderboardId, global, timeSpanStr);
						resultHandlers.put(callbackId, handler);
					}

					PendingResult<Leaderboards.LoadPlayerScoreResult> pendingRes = Games.Leaderboards.loadCurrentPlayerLeaderboardScore(mGoogleApiClient,
							leaderboardId, span, (global) ? LeaderboardVariant.COLLECTION_PUBLIC : LeaderboardVariant.COLLECTION_SOCIAL);
					pendingRes.setResultCallback(handler);
				}
				catch(Exception e){
					dispatchStatusEventAsync("loadPlayerScore: " + e.getLocalizedMessage(), "leaderboard.playerscorefailed");
				}
			} else {
				dispatchStatusEventAsync("loadPlayerScore: Not connected", "leaderboard.playerscorefailed");
			}
			return null;
		}
		
	}

	/**
	 * Opens the Games leaderboard screen for one board and span. No event is sent when the screen
	 * closes.
	 */
	public final class showLeaderboardView implements FREFunction {

		@Override
		public FREObject call(FREContext ctx, FREObject[] argv) {
			if ( mGoogleApiClient.isConnected() ) {
				try {
					String leaderboardId = argv[0].getAsString();
					String timeSpanStr = argv[1].getAsString();
					// The flag has the opposite sense of "global" elsewhere: true selects
					// COLLECTION_SOCIAL, false selects COLLECTION_PUBLIC.
					boolean friendsOnly = argv[2].getAsBool();
					int span = timeSpanStringToTimeSpan(timeSpanStr);
					getActivity().startActivityForResult(
							Games.Leaderboards.getLeaderboardIntent(mGoogleApiClient, leaderboardId, span, 
									(friendsOnly) ? LeaderboardVariant.COLLECTION_SOCIAL : LeaderboardVariant.COLLECTION_PUBLIC),
							SHOW_LEADERBOARD_REQUEST_CODE);
				}
				catch(Exception e){
					dispatchStatusEventAsync("showLeaderboardView: " + e.getLocalizedMessage(), "error");
				}
			} else {
				dispatchStatusEventAsync("showLeaderboardView: Not connected", "error");
			}
			return null;
		}
	}

}
