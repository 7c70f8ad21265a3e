/*
 * Routes the game's requests for Google Play Games leaderboards and achievements onto the Android
 * UI thread of the shared activity. Each public static entry point fetches the GameCenter instance
 * stored in the activity's gameCenter field and calls the matching underscore method, so that
 * instance must exist before any static call. Every underscore method only posts a Runnable with
 * runOnUiThread and returns at once, so the real work runs later on the main thread. Show methods
 * open a Play Games screen only while the activity's Google API client is connected, and otherwise
 * ask it to connect. Submit and increase methods turn an integer code into a string resource ID
 * and pass it, with the client, to the shared progress object.
 */
package gallatia.orig;

import static gallatia.orig.GallaTiaOriginal._activity;
import static gallatia.orig.GallaTiaOriginal.progress;

import com.google.android.gms.games.Games;
import com.ilyon.crosspromotion.CrossPromotion;

/**
 * Has no fields of its own: the client, the achievements flag and the progress object all live on
 * GallaTiaOriginal and are reached through the static imports.
 */
public class GameCenter {

	/**
	 * Static bridge with no receiver. If _activity or its gameCenter field is still null, the call
	 * throws NullPointerException on the calling thread before anything is posted.
	 */
	public static void showClassicLeaderBoard() {
		_activity.gameCenter._showClassicLeaderBoard();
	}

	/**
	 * The check and the launch both run inside the posted Runnable, so the connection state is
	 * read when the UI thread runs it, not when the caller asks.
	 */
	public void _showClassicLeaderBoard() {
		_activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// The null test comes first, so isConnected is never called on a missing client. A
				// null client falls through both branches and nothing happens.
				if (_activity.mGoogleApiClient != null && _activity.mGoogleApiClient.isConnected()) {
                    // Tells the cross-promotion library that a native screen is opening, just
                    // before the leaderboard activity is started.
                    CrossPromotion.nativeOpened();
                    // All three leaderboard screens use request code 1, so the activity's result
                    // handler cannot tell them apart by code alone.
                    _activity.startActivityForResult(Games.Leaderboards.getLeaderboardIntent(_activity.mGoogleApiClient, _activity.getResources().getString(R.string.leaderboard_high_scores__classic_mode)), 1);
                } else if (_activity.mGoogleApiClient != null) {
                	// Only starts a connection. No pending flag is set here, so nothing in this
                	// method reopens the leaderboard after the connection completes. The caller
                	// has to ask again.
                	_activity.mGoogleApiClient.connect();
                }
			}
		});
	}

	/**
	 * Static entry for the puzzle leaderboard; it follows the same null rules as
	 * showClassicLeaderBoard.
	 */
	public static void showPuzzleLeaderBoard() {
		_activity.gameCenter._showPuzzleLeaderBoard();
	}

	public void _showPuzzleLeaderBoard() {
		_activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (_activity.mGoogleApiClient != null && _activity.mGoogleApiClient.isConnected()) {
                    CrossPromotion.nativeOpened();
                    // The puzzle screen is opened with the resource named
                    // leaderboard_highest_level__levels_mode, the same ID that _submitScorePuzzle
                    // writes to.
                    _activity.startActivityForResult(Games.Leaderboards.getLeaderboardIntent(_activity.mGoogleApiClient, _activity.getResources().getString(R.string.leaderboard_highest_level__levels_mode)), 1);
                } else if (_activity.mGoogleApiClient != null) {
                	_activity.mGoogleApiClient.connect();
                }
			}
		});
	}

	public static void showLevelsLeaderBoard() {
		_activity.gameCenter._showLevelsLeaderBoard();
	}

	/**
	 * Same flow as _showClassicLeaderBoard, pointed at a different leaderboard resource.
	 */
	public void _showLevelsLeaderBoard() {
		_activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (_activity.mGoogleApiClient != null && _activity.mGoogleApiClient.isConnected()) {
                    CrossPromotion.nativeOpened();
                    // The levels screen uses the arcade_mode resource, the same ID that
                    // _submitScoreLevels writes to.
                    _activity.startActivityForResult(Games.Leaderboards.getLeaderboardIntent(_activity.mGoogleApiClient, _activity.getResources().getString(R.string.leaderboard_highest_level__arcade_mode)), 1);
                } else if (_activity.mGoogleApiClient != null) {
                	_activity.mGoogleApiClient.connect();
                }
			}
		});
	}

	public static void showAchievements() {
		_activity.gameCenter._showAchievements();
	}

	public void _showAchievements() {
		_activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (_activity.mGoogleApiClient != null && _activity.mGoogleApiClient.isConnected()) {
                    CrossPromotion.nativeOpened();
                    // Request code 100 keeps the achievements screen apart from the leaderboards,
                    // which all use 1.
                    _activity.startActivityForResult(Games.Achievements.getAchievementsIntent(_activity.mGoogleApiClient), 100);
                } else {
                	// Unlike the leaderboard methods, this records on the activity that the screen
                	// was wanted. The flag is set in every not-connected case, including a null
                	// client where no connection is even tried.
                	_activity.mShowAchievements = true;
                	if (_activity.mGoogleApiClient != null) {
                		_activity.mGoogleApiClient.connect();
                	}
                }
			}
		});
	}

	/**
	 * Fire-and-forget: the code is captured as final and handled later on the UI thread.
	 */
	static public void submitAchievement(final int achieve) {
		_activity.gameCenter._submitAchievement(achieve);
	}

	public void _submitAchievement(final int achieve) {
		_activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {

				// Maps one-shot achievement codes to resource IDs. There is no default, so any
				// code not listed, such as 18 to 22 or 35 to 39, does nothing here. Those codes
				// are handled as incremental achievements by _increaseAchieve. Example:
				// submitAchievement(3) publishes achievement_total_score__100k.
				switch (achieve) {
				// Codes 0 and 1 both resolve to achievement_total_score__1k, so either one
				// publishes the same achievement.
				case 0: progress.PublishAchievement(_activity.mGoogleApiClient, _activity.getResources().getString(R.string.achievement_total_score__1k));
					break;
				case 1: progress.PublishAchievement(_activity.mGoogleApiClient, _activity.getResources().getString(R.string.achievement_total_score__1k));
					break;
				case 2: progress.PublishAchievement(_activity.mGoogleApiClient, _activity.getResources().getString(R.string.achievement_total_score__50k));
					break;
				case 3: progress.PublishAchievement(_activity.mGoogleApiClient, _activity.getResources().getString(R.string.achievement_total_score__100k));
					break;
				case 4: progress.PublishAchievement(_activity.mGoogleApiClient, _activity.getResources().getString(R.string.achievement_total_score__200k));
					break;
				case 5: progress.PublishAchievement(_activity.mGoogleApiClient, _activity.getResources().getString(R.string.achievement_total_score__500k));
					break;
				case 6: progress.PublishAchievement(_activity.mGoogleApiClient, _activity.getResources().getString(R.string.achievement_total_score__1m));
					break;
				case 7: progress.PublishAchievement(_activity.mGoogleApiClient, _activity.getResources().getString(R.string.achievement_total_score__5m));
					break;
				case 8: progress.PublishAchievement(_activity.mGoogleApiClient, _activity.getResources().getString(R.string.achievement_total_score__10m));
					break;
				// Codes 9 to 17 cover the high-score achievements from 500 up to 5m. The 500k step
				// sits apart, under code 44.
				case 9: progress.PublishAchievement(_activity.mGoogleApiClient, _activity.getResources().getString(R.string.achievement_high_score__500));
					break;
				case 10: progress.PublishAchievement(_activity.mGoogleApiClient, _activity.getResources().getString(R.string.achievement_high_score__2k));
					break;
				case 11: progress.PublishAchievement(_activity.mGoogleApiClient, _activity.getResources().getString(R.string.achievement_high_score__5k));
					break;
				case 12: progress.PublishAchievement(_activity.mGoogleApiClient, _activity.getResources().getString(R.string.achievement_high_score__10k));
					break;
				case 13: progress.PublishAchievement(_activity.mGoogleApiClient, _activity.getResources().getString(R.string.achievement_high_score__50k));
					break;
				case 14: progress.PublishAchievement(_activity.mGoogleApiClient, _activity.getResources().getString(R.string.achievement_high_score__100k));
					break;
				case 15: progress.PublishAchievement(_activity.mGoogleApiClient, _activity.getResources().getString(R.string.achievement_high_score__200k));
					break;
				case 16: progress.PublishAchievement(_activity.mGoogleApiClient, _activity.getResources().getString(R.string.achievement_high_score__1m));
					break;
				case 17: progress.PublishAchievement(_activity.mGoogleApiClient, _activity.getResources().getString(R.string.achievement_high_score__5m));
					break;
				// Combo codes 23 to 28 run x10, x15, x20, x30, x40, x50. The x25 step was added
				// later as code 45.
				case 23: progress.PublishAchievement(_activity.mGoogleApiClient, _activity.getResources().getString(R.string.achievement_combo_x10));
					break;
				case 24: progress.PublishAchievement(_activity.mGoogleApiClient, _activity.getResources().getString(R.string.achievement_combo_x15));
					break;
				case 25: progress.PublishAchievement(_activity.mGoogleApiClient, _activity.getResources().getString(R.string.achievement_combo_x20));
					break;
				case 26: progress.PublishAchievement(_activity.mGoogleApiClient, _activity.getResources().getString(R.string.achievement_combo_x30));
					break;
				case 27: progress.PublishAchievement(_activity.mGoogleApiClient, _activity.getResources().getString(R.string.achievement_combo_x40));
					break;
				case 28: progress.PublishAchievement(_activity.mGoogleApiClient, _activity.getResources().getString(R.string.achievement_combo_x50));
					break;
				case 29: progress.PublishAchievement(_activity.mGoogleApiClient, _activity.getResources().getString(R.string.achievement_bursting_sequences_3));
					break;
				case 30: progress.PublishAchievement(_activity.mGoogleApiClient, _activity.getResources().getString(R.string.achievement_bursting_sequences_5));
					break;
				case 31: progress.PublishAchievement(_activity.mGoogleApiClient, _activity.getResources().getString(R.string.achievement_bursting_sequences_7));
					break;
				case 32: progress.PublishAchievement(_activity.mGoogleApiClient, _activity.getResources().getString(R.string.achievement_bursting_sequences_10));
					break;
				case 33: progress.PublishAchievement(_activity.mGoogleApiClient, _activity.getResources().getString(R.string.achievement_bursting_sequences_20));
					break;
				// Code 34 also appears in _increaseAchieve. Here the achievement is published
				// outright, while there it gets an increment of 1.
				case 34: progress.PublishAchievement(_activity.mGoogleApiClient, _activity.getResources().getString(R.string.achievement_clearing_screen_1_time));
					break;
				// Codes 40 to 43 go down in threshold, from 25k to 3k, as the code number goes up.
				case 40: progress.PublishAchievement(_activity.mGoogleApiClient, _activity.getResources().getString(R.string.achievement_minimal_win_25k));
					break;
				case 41: progress.PublishAchievement(_activity.mGoogleApiClient, _activity.getResources().getString(R.string.achievement_minimal_win_10k));
					break;
				case 42: progress.PublishAchievement(_activity.mGoogleApiClient, _activity.getResources().getString(R.string.achievement_minimal_win_5k));
					break;
				case 43: progress.PublishAchievement(_activity.mGoogleApiClient, _activity.getResources().getString(R.string.achievement_minimal_win_3k));
					break;
				// Fills the 500k gap in the high-score series, which otherwise runs through codes
				// 9 to 17.
				case 44: progress.PublishAchievement(_activity.mGoogleApiClient, _activity.getResources().getString(R.string.achievement_high_score__500k));
					break;
				// Highest code in this switch. Any larger value falls through with no effect.
				case 45: progress.PublishAchievement(_activity.mGoogleApiClient, _activity.getResources().getString(R.string.achievement_combo_x25));
					break;
				}
			}
		});
	}

	/**
	 * Static bridge for step-based achievements. Each call adds exactly one step.
	 */
	static public void increaseAchieve(final int achieve) {
		_activity.gameCenter._increaseAchieve(achieve);
	}

	public void _increaseAchieve(final int achieve) {
		_activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {

				// Every case passes a step count of 1, so reaching a target of N steps takes N
				// separate calls. There is no default, so codes outside 18 to 22, 34 to 39 and 46
				// are ignored. Example: calling increaseAchieve(35) three times sends three
				// increments of 1 for achievement_clearing_screen_10_times.
				switch (achieve) {
				case 18: progress.IncrementAchievement(_activity.mGoogleApiClient, _activity.getResources().getString(R.string.achievement_score_sequence_5_times_10k), 1);
					break;
				case 19: progress.IncrementAchievement(_activity.mGoogleApiClient, _activity.getResources().getString(R.string.achievement_score_sequence_5_times_50k), 1);
					break;
				case 20: progress.IncrementAchievement(_activity.mGoogleApiClient, _activity.getResources().getString(R.string.achievement_score_sequence_5_times_100k), 1);
					break;
				case 21: progress.IncrementAchievement(_activity.mGoogleApiClient, _activity.getResources().getString(R.string.achievement_score_sequence_5_times_1m), 1);
					break;
				case 22: progress.IncrementAchievement(_activity.mGoogleApiClient, _activity.getResources().getString(R.string.achievement_score_sequence_5_times_5m), 1);
					break;
				// The same resource as submitAchievement(34), but added one step at a time.
				case 34: progress.IncrementAchievement(_activity.mGoogleApiClient, _activity.getResources().getString(R.string.achievement_clearing_screen_1_time), 1);
					break;
				case 35: progress.IncrementAchievement(_activity.mGoogleApiClient, _activity.getResources().getString(R.string.achievement_clearing_screen_10_times), 1);
					break;
				case 36: progress.IncrementAchievement(_activity.mGoogleApiClient, _activity.getResources().getString(R.string.achievement_clearing_screen_25_times), 1);
					break;
				case 37: progress.IncrementAchievement(_activity.mGoogleApiClient, _activity.getResources().getString(R.string.achievement_clearing_screen_100_times), 1);
					break;
				case 38: progress.IncrementAchievement(_activity.mGoogleApiClient, _activity.getResources().getString(R.string.achievement_clearing_screen_500_times), 1);
					break;
				case 39: progress.IncrementAchievement(_activity.mGoogleApiClient, _activity.getResources().getString(R.string.achievement_clearing_screen_1000_times), 1);
					break;
				// The 50-times clearing step is code 46, out of sequence with 35 to 39.
				case 46: progress.IncrementAchievement(_activity.mGoogleApiClient, _activity.getResources().getString(R.string.achievement_clearing_screen_50_times), 1);
					break;
				}
			}
		});
	}

    /**
     * The score is passed on unchanged as an int. No comparison with a previous best is made in
     * this class.
     */
    public static void submitScoreClassic(final int score) {
        _activity.gameCenter._submitScoreClassic(score);
    }

    public void _submitScoreClassic(final int score) {
    	_activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				 // Writes to the classic leaderboard, the same resource that
				 // _showClassicLeaderBoard opens.
				 progress.SubmitScore(_activity.mGoogleApiClient, _activity.getResources().getString(R.string.leaderboard_high_scores__classic_mode), score);
			}
		});
    }

    /**
     * Levels scores go to the arcade_mode leaderboard resource, not the levels_mode one.
     */
    public static void submitScoreLevels(final int score) {
        _activity.gameCenter._submitScoreLevels(score);
    }

    public void _submitScoreLevels(final int score) {
    	_activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				 // Same resource that _showLevelsLeaderBoard displays, so scores submitted here
				 // appear on that screen.
				 progress.SubmitScore(_activity.mGoogleApiClient, _activity.getResources().getString(R.string.leaderboard_highest_level__arcade_mode), score);
			}
		});
    }

    /**
     * Puzzle scores go to the levels_mode leaderboard resource.
     */
    public static void submitScorePuzzle(final int score) {
        _activity.gameCenter._submitScorePuzzle(score);
    }

    public void _submitScorePuzzle(final int score) {
    	_activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				 // Same resource that _showPuzzleLeaderBoard displays.
				 progress.SubmitScore(_activity.mGoogleApiClient, _activity.getResources().getString(R.string.leaderboard_highest_level__levels_mode), score);
			}
		});
    }

	/**
	 * Despite the parameter name, the value is matched as a level number against fixed milestones,
	 * not as a score.
	 */
	public static void submitScoreForAchieve(int score) {
		_activity.gameCenter._submitScoreForAchieve(score);
    }

	public void _submitScoreForAchieve(final int score) {
		_activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// Matching is exact, not a threshold. A milestone publishes only when this exact
				// value is sent, so a caller that jumps from 24 to 26 never sends 25 and never
				// unlocks level_25. Example: 20 publishes achievement_level_20, while 21 does
				// nothing.
				switch (score) {
				case 3:  progress.PublishAchievement(_activity.mGoogleApiClient, _activity.getResources().getString(R.string.achievement_level_3));
						break;
				case 5:  progress.PublishAchievement(_activity.mGoogleApiClient, _activity.getResources().getString(R.string.achievement_level_5));
						break;
				case 10: progress.PublishAchievement(_activity.mGoogleApiClient, _activity.getResources().getString(R.string.achievement_level_10));
						break;
				case 20: progress.PublishAchievement(_activity.mGoogleApiClient, _activity.getResources().getString(R.string.achievement_level_20));
						break;
				case 25: progress.PublishAchievement(_activity.mGoogleApiClient, _activity.getResources().getString(R.string.achievement_level_25));
						break;
				case 30: progress.PublishAchievement(_activity.mGoogleApiClient, _activity.getResources().getString(R.string.achievement_level_30));
						break;
				case 50: progress.PublishAchievement(_activity.mGoogleApiClient, _activity.getResources().getString(R.string.achievement_level_50));
						break;
				case 70: progress.PublishAchievement(_activity.mGoogleApiClient, _activity.getResources().getString(R.string.achievement_level_70));
					break;
				// Above 100 the milestones are spaced 50 apart, up to 400. Higher values match no
				// case.
				case 100: progress.PublishAchievement(_activity.mGoogleApiClient, _activity.getResources().getString(R.string.achievement_level_100));
						break;
				case 150: progress.PublishAchievement(_activity.mGoogleApiClient, _activity.getResources().getString(R.string.achievement_level_150));
						break;
				case 200: progress.PublishAchievement(_activity.mGoogleApiClient, _activity.getResources().getString(R.string.achievement_level_200));
						break;
				case 250: progress.PublishAchievement(_activity.mGoogleApiClient, _activity.getResources().getString(R.string.achievement_level_250));
						break;
				case 300: progress.PublishAchievement(_activity.mGoogleApiClient, _activity.getResources().getString(R.string.achievement_level_300));
						break;
				case 350: progress.PublishAchievement(_activity.mGoogleApiClient, _activity.getResources().getString(R.string.achievement_level_350));
						break;
				case 400: progress.PublishAchievement(_activity.mGoogleApiClient, _activity.getResources().getString(R.string.achievement_level_400));
						break;
				};
			}
		});
	}

	/**
	 * Puzzle counterpart of submitScoreForAchieve, with its own milestone table that reaches
	 * further.
	 */
	public static void submitScoreForAchievePuzzle(int score) {
		_activity.gameCenter._submitScoreForAchievePuzzle(score);
    }

	public void _submitScoreForAchievePuzzle(final int score) {
		_activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// Positive values are exact puzzle-level milestones from 3 to 900, spaced 50 apart
				// from 100 upward. Zero and negative values are not levels but select the four
				// christmas achievements. Example: 450 publishes achievement_puzzle_level_450_won,
				// and 451 does nothing.
				switch (score) {
				case 3:  progress.PublishAchievement(_activity.mGoogleApiClient, _activity.getResources().getString(R.string.achievement_puzzle_level_3_won));
					break;
				case 5:  progress.PublishAchievement(_activity.mGoogleApiClient, _activity.getResources().getString(R.string.achievement_puzzle_level_5_won));
						break;
				case 10: progress.PublishAchievement(_activity.mGoogleApiClient, _activity.getResources().getString(R.string.achievement_puzzle_level_10_won));
						break;
				case 20: progress.PublishAchievement(_activity.mGoogleApiClient, _activity.getResources().getString(R.string.achievement_puzzle_level_20_won));
						break;
				case 25: progress.PublishAchievement(_activity.mGoogleApiClient, _activity.getResources().getString(R.string.achievement_puzzle_level_25_won));
						break;
				case 30: progress.PublishAchievement(_activity.mGoogleApiClient, _activity.getResources().getString(R.string.achievement_puzzle_level_30_won));
						break;
				case 50: progress.PublishAchievement(_activity.mGoogleApiClient, _activity.getResources().getString(R.string.achievement_puzzle_level_50_won));
						break;
				case 70: progress.PublishAchievement(_activity.mGoogleApiClient, _activity.getResources().getString(R.string.achievement_puzzle_level_70_won));
						break;
				case 100: progress.PublishAchievement(_activity.mGoogleApiClient, _activity.getResources().getString(R.string.achievement_puzzle_level_100_won));
						break;
				case 150: progress.PublishAchievement(_activity.mGoogleApiClient, _activity.getResources().getString(R.string.achievement_puzzle_level_150_won));
						break;
				case 200: progress.PublishAchievement(_activity.mGoogleApiClient, _activity.getResources().getString(R.string.achievement_puzzle_level_200_won));
						break;
				case 250: progress.PublishAchievement(_activity.mGoogleApiClient, _activity.getResources().getString(R.string.achievement_puzzle_level_250_won));
						break;
				case 300: progress.PublishAchievement(_activity.mGoogleApiClient, _activity.getResources().getString(R.string.achievement_puzzle_level_300_won));
						break;
				case 350: progress.PublishAchievement(_activity.mGoogleApiClient, _activity.getResources().getString(R.string.achievement_puzzle_level_350_won));
						break;
				case 400: progress.PublishAchievement(_activity.mGoogleApiClient, _activity.getResources().getString(R.string.achievement_puzzle_level_400_won));
						break;
				case 450: progress.PublishAchievement(_activity.mGoogleApiClient, _activity.getResources().getString(R.string.achievement_puzzle_level_450_won));
						break;
				case 500: progress.PublishAchievement(_activity.mGoogleApiClient, _activity.getResources().getString(R.string.achievement_puzzle_level_500_won));
						break;
				case 550: progress.PublishAchievement(_activity.mGoogleApiClient, _activity.getResources().getString(R.string.achievement_puzzle_level_550_won));
						break;
				case 600: progress.PublishAchievement(_activity.mGoogleApiClient, _activity.getResources().getString(R.string.achievement_puzzle_level_600_won));
						break;
				case 650: progress.PublishAchievement(_activity.mGoogleApiClient, _activity.getResources().getString(R.string.achievement_puzzle_level_650_won));
						break;
				case 700: progress.PublishAchievement(_activity.mGoogleApiClient, _activity.getResources().getString(R.string.achievement_puzzle_level_700_won));
						break;
				case 750: progress.PublishAchievement(_activity.mGoogleApiClient, _activity.getResources().getString(R.string.achievement_puzzle_level_750_won));
						break;
				case 800: progress.PublishAchievement(_activity.mGoogleApiClient, _activity.getResources().getString(R.string.achievement_puzzle_level_800_won));
						break;
				case 850: progress.PublishAchievement(_activity.mGoogleApiClient, _activity.getResources().getString(R.string.achievement_puzzle_level_850_won));
						break;
				case 900: progress.PublishAchievement(_activity.mGoogleApiClient, _activity.getResources().getString(R.string.achievement_puzzle_level_900_won));
						break;
				// From here on, 0, -1, -2 and -3 are used as codes, in order novice, competitor,
				// hero and champion. Any other negative value is ignored.
				case 0: progress.PublishAchievement(_activity.mGoogleApiClient, _activity.getResources().getString(R.string.achievement_christmas_novice));
						break;
				case -1: progress.PublishAchievement(_activity.mGoogleApiClient, _activity.getResources().getString(R.string.achievement_christmas_competitor));
						break;
				case -2: progress.PublishAchievement(_activity.mGoogleApiClient, _activity.getResources().getString(R.string.achievement_christmas_hero));
						break;
				// Lowest code handled. Values below -3 match no case and publish nothing.
				case -3: progress.PublishAchievement(_activity.mGoogleApiClient, _activity.getResources().getString(R.string.achievement_christmas_champion));
						break;
				};
			}
		});
	}

}
