/*
 * Holds fixed build settings: the debug level that selects native libraries and logging, the Swarm
 * identifiers, and the expansion file versions and sizes.
 */
package jp.co.renrero.sumioni_thd;

public class SumiConstants {
	
	public static enum eDEBUG_LEVEL {
		MASTER,
		DEBUG_OPTIMIZED,
		DEBUG,
	}
	
	public static final int SWARM_APP_ID = 1015;
	public static final String SWARM_APP_KEY = "YOUR_SWARM_APP_KEY";
	public static final int LEADERBOARD_ID = 1788;
	
	public static final long patchXAPKSize = 0L;		///< パッチファイルのサイズ
	public static final int patchXAPKVersion = 0;		///< パッチファイルのバージョン
	public static final eDEBUG_LEVEL DEBUG_LEVEL = eDEBUG_LEVEL.MASTER;
	
	public static final int mainXAPKVersion = 2;		///< メインファイルのバージョン
	/**
	 * The expected main file size depends on DEBUG_LEVEL; at MASTER the first value is used.
	 */
	public static final long mainXAPKSize =
			( DEBUG_LEVEL == eDEBUG_LEVEL.MASTER ) ?
					440872746L :	///< メインファイルのサイズ(Master用)
					441431397L;		///< メインファイルのサイズ(その他)
}
