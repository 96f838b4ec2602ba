/*
 * Wraps Swarm login, achievements and leaderboard access for the game behind one shared instance.
 * Achievement calls look up entries by id in the public static achievements map and act on the
 * cached unlocked flag. Leaderboard submits and reads share lb_isBusy, so only one runs at a time.
 * A read clears the shared LeaderboardData, fetches the board by id, then pages through scores in
 * callbacks that fill it, while callers poll LB_IsBusy and read the result through
 * LB_GetScoreData. Sumi.StopFMOD is called before most Swarm work and Sumi.StartFMOD after it, and
 * lb_requestNo lets LB_Cancel make pending callbacks drop their results.
 */
package jp.co.renrero.sumioni_thd;

import android.os.Debug;
import android.util.Log;

import com.swarmconnect.Swarm;
import com.swarmconnect.SwarmAchievement;
import com.swarmconnect.SwarmLeaderboard;
import com.swarmconnect.SwarmLeaderboardScore;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SwarmUtil {
	//アチーブメントリスト
	public static Map<Integer, SwarmAchievement> achievements = new HashMap<Integer, SwarmAchievement>();
	
	//-----------------------------------------
	//	インスタンス
	//-----------------------------------------
	private static SwarmUtil instance = new SwarmUtil();
	
	//-----------------------------------------
	//	リーダーボード定義
	//-----------------------------------------
	private final int RANK_DATA_MAX = 100;
	
	/**
	 * One LeaderboardData is reused by every read; LB_GetRequest clears it at the start, so data
	 * from an earlier read is gone once a new read begins.
	 */
	private LeaderboardData board = new LeaderboardData();
	
	/**
	 * True from a submit or get request until its callback finishes, a caught OutOfMemoryError or
	 * LB_Cancel; while it is true both request methods return false.
	 */
	private boolean lb_isBusy = false;
	
	// LB_Cancel moves it on; callbacks of an earlier request see it changed and do nothing.
	private int lb_requestNo = 0;
	
	//-----------------------------------------
	//	初期化
	//-----------------------------------------
	public SwarmUtil()
	{
		
	}
	
	/**
	 * Returns the eagerly created shared instance; the constructor is public, so any other
	 * instance has its own board and busy state.
	 */
	public static SwarmUtil getInstance()
	{
		return instance;
	}
	
	//-----------------------------------------
	//	ログイン状態参照
	//-----------------------------------------
	public boolean IsSwarmEnable()
	{
		// The achievement methods and both leaderboard request methods check this first and return
		// false when logged out.
		return Swarm.isLoggedIn();
	}
	
	//-----------------------------------------
	//	ユーザー名取得
	//-----------------------------------------
	public String GetUserName()
	{
		// Returns null rather than touching Swarm.user when nobody is logged in.
		if(false == Swarm.isLoggedIn()) return null;
		return Swarm.user.username;
	}
	
	//=========================================
	//	アチーブメント操作
	//=========================================
	//-----------------------------------------
	//	アチーブメントアンロック
	//	【IN】	int	achievementID	アチーブメントID
	//	【OUT】	boolean ok	アンロックリク―エスト成否、
	//							true..アンロック済み or リクエストした
	//							false..アンロックされていない or アンロックのリクエストに失敗
	//			void
	//-----------------------------------------
	public boolean UnlockAchievement(int achievementID)
	{
		boolean	ok = false;
		SwarmAchievement achievement;
		
		//Swarmにログインしているか？
		if(true == Swarm.isLoggedIn())
		{
			Sumi.DBLog("UnlockAchievement " + achievementID);
			
			if(null != achievements)
			{
				//アンロックするアチーブメントIDのアチーブメントが有効かチェック
				achievement = achievements.get(achievementID);
				// An id with no map entry leaves ok false and requests nothing.
				if(null != achievement)
				{
					//アチーブメントはアンロックされているか？
					if(achievement.unlocked)
					{
						//アンロック済みなのでtrue設定
						ok = true;
					}
					else
					{
						//未アンロック状態なのでアンロックする
						
						//----------------------------------------------------------
						//	Swarm系処理はFMODを止める
						//	こうしないとSurface破棄直後のAudioTrack生成のSingletonチェックでコケる
						//----------------------------------------------------------
						Sumi.StopFMOD();
						
						try
						{
							achievement.unlock(new SwarmAchievement.AchievementUnlockedCB() {
							
								@Override
								public void achievementUnlocked(boolean newUnlock) {
									// Runs whether or not newUnlock is true, so FMOD restarts for
									// repeat unlocks as well.
									Sumi.StartFMOD();		//Swarmの処理が終わったらFMODを再開する
								}
							});
							// True means the unlock was requested, not that the server confirmed
							// it.
							ok = true;
						}
						catch(OutOfMemoryError e)
						{
							DumpMemory();
						}
					}
				}
			}
		}
		return ok;
	}
	
	//-----------------------------------------
	//	指定IDのアチーブメントがアンロックされているかを返す
	//	【IN】	int	achievementID	アチーブメントID
	//	【OUT】	boolean unlocked	ture:アンロックされてる false:ロック
	//			void
	//-----------------------------------------
	public boolean IsAchievementUnlocked(int achievementID)
	{
		boolean ok = false;
		if(Swarm.isLoggedIn())
		{
			if(null != achievements)
			{
				Sumi.StopFMOD();
				SwarmAchievement achievement = achievements.get(achievementID);
				Sumi.StartFMOD();
				if(null != achievement)
				{
					// Reads only the cached flag on the map entry; no server query is made.
					ok = achievement.unlocked;
				}
			}
		}
		return ok;
	}
	
	//-----------------------------------------
	//	アチーブメント
	//	【IN】	int	achievementID	アチーブメントID
	//			int	array_size		配列要素数
	//	【OUT】	boolean ok	アンロックリク―エスト成否、
	//							true..全てのアチーブメントを処理した
	//							false..ログインしていない or アンロックのリクエストに失敗
	//			void
	//-----------------------------------------
	public boolean UnlockAchievementArray(int[] achievementID, int array_size)
	{
		boolean	ok = false;
		
		//Swarmにログインしているか？
		if(true == Swarm.isLoggedIn())
		{
			//SwarmAchievementリストが有効かチェック
			if(null != achievements)
			{
				//----------------------------------------------------------
				//	引数に渡された配列で
				//	セットされたアチーブメントIDを順次チェック
				//----------------------------------------------------------
				for(int cnt = 0; cnt < array_size; cnt++)
				{
					//アンロックするアチーブメントIDのアチーブメントが有効かチェック
					SwarmAchievement achievement = achievements.get(achievementID[cnt]);
					if(null != achievement)
					{
						//アチーブメントはアンロックされているか？
						if(false == achievement.unlocked)
						{
							//未アンロック状態なのでアンロックする
							try
							{
								// Unlike UnlockAchievement, this passes no callback and does not
								// stop FMOD.
								achievement.unlock();
							}
							catch(OutOfMemoryError e)
							{
								DumpMemory();
								// Ids before this one have already been requested and stay
								// requested.
								return false;
							}
						}
					}
				}
				// True even when some ids had no map entry or were already unlocked; array_size
				// must not exceed the array length, or indexing throws. For ids {3, 7} with size
				// 2, ids 3 and 7 are looked up in turn.
				ok = true;
			}
		}
		return ok;
	}
	
	//=========================================
	//	リーダーボード操作
	//=========================================
	//-----------------------------------------
	//	リーダーボードに送信中かどうか
	//	【IN】	void
	//	【OUT】	booolean isBusy	true:送信中	false:送信中でない
	//-----------------------------------------
	public boolean LB_IsBusy()
	{
		// Callers poll this until false before reading LB_GetScoreData.
		return lb_isBusy;
	}
	
	//-----------------------------------------
	//	送信したリクエストをキャンセル
	//	【IN】	void
	//	【OUT】	boolean ok ture:成功
	//-----------------------------------------
	public boolean LB_Cancel()
	{
		//送信したリクエストをキャンセル
		lb_isBusy = false;
		// Callbacks compare the number they captured with this, so every request issued before the
		// increment is ignored.
		lb_requestNo++;
		// Restarted here because the ignored callbacks will not restart it.
		Sumi.StartFMOD();
		
		return true;
	}
	
	//-----------------------------------------
	//	リーダーボードスコア送信リクエスト
	//	【IN】	int	leaderboardID	リーダーボードID
	//			int	score			送信スコア
	//	【OUT】	boolean ok 送信リク―エストの成否		
	//-----------------------------------------
	public boolean LB_SubmitRequest(int leaderboardID, int score)
	{
		boolean ok = false;
		
		//Swarmにログインしているか？
		if(Swarm.isLoggedIn())
		{
			//すでに処理中ではないか？
			if(false == lb_isBusy)
			{
				//指定のIDにあたるリーダーボードを取得する＆スコア送信処理
				//これは裏で非同期で行われる
				Sumi.StopFMOD();
				
				// Set before the asynchronous call so a second request is refused at once.
				lb_isBusy = true;
				final int requestNo = lb_requestNo;
				
				//指定のIDにあたるリーダーボードを取得してスコア送信
				try
				{
					SwarmLeaderboard.getLeaderboardById(leaderboardID, new SwarmLeaderboard.GotLeaderboardCB()
					{
						@Override
						public void gotLeaderboard(SwarmLeaderboard board) {
							if(null == board)
							{
								//取得失敗
								if(requestNo == lb_requestNo) lb_isBusy = false;
							}
							else
							{
								//取得したリーダーボードにスコア送信
								board.submitScore(score);
								// The score is still submitted after a cancel; only the busy flag
								// is left to the newer request.
								if(requestNo == lb_requestNo) lb_isBusy = false;
							}
						}
					});
				}
				catch(OutOfMemoryError e)
				{
					DumpMemory();
					// The error is reported through the shared read result, not through the return
					// value.
					board.error = 1;
					lb_isBusy = false;
				}
				
				// Restarted as soon as the request is issued, not when the callback runs.
				Sumi.StartFMOD();
				
				
				// Also true when an OutOfMemoryError was caught above.
				ok = true;
			}
		}
		return ok;
	}
	
	//-----------------------------------------
	//	リーダーボード参照リクエスト
	//	【IN】	int	leaderboardID	リーダーボードID
	//			int	startNum		開始位置
	//			int	getNum			参照数
	//	【OUT】	boolean ok 参照リク―エストの成否		
	//-----------------------------------------
	public boolean LB_GetRequest(int leaderboardID, final int startNum, final int getNum)
	{
		boolean ok = false;
		
		//Swarmにログインしているか？
		if(Swarm.isLoggedIn())
		{
			//すでに処理中ではないか？
			if((leaderboardID >= 0) && (false == lb_isBusy))
			{
				//指定のIDにあたるリーダーボードを取得する＆リーダーボードデータの参照処理
				//これは裏で非同期で行われるのでFMODを止める
				Sumi.StopFMOD();
				
				lb_isBusy = true;
				
				//----------------------------------------------------------
				//	取得するデータをクリア
				//----------------------------------------------------------
				board.Clear();
				
				int work = getNum;
				// Caps the count at the array size: a getNum of 150 becomes 100, while 40 stays
				// 40.
				if(work > RANK_DATA_MAX) work = RANK_DATA_MAX;
				final int limitedGetNum = work;
				final int requestNo = lb_requestNo;
				
				//指定のIDにあたるリーダーボードを取得して参照リクエスト
				SwarmLeaderboard.GotLeaderboardCB gotLeaderboardCB = new SwarmLeaderboard.GotLeaderboardCB() 
				{
					@Override
					public void gotLeaderboard(SwarmLeaderboard board) {
						// A cancel after this request was issued changed lb_requestNo, so the
						// result is dropped.
						if(requestNo != lb_requestNo) return;	//キャンセル済み
						if(null == board)
						{
							//取得失敗
							lb_isBusy = false;
							// On failure the read ends here, since GetScores is never reached.
							Sumi.StartFMOD();
						}
						else
						{
							//取得したリーダーボードで参照リク
							GetScores(board, 0, startNum, limitedGetNum);
						}
					}
				};
				try
				{
					SwarmLeaderboard.getLeaderboardById(leaderboardID, gotLeaderboardCB);
				}
				catch(OutOfMemoryError e)
				{
					DumpMemory();
					board.error = 1;
					lb_isBusy = false;
				}
				
				Sumi.StartFMOD();
				
				ok = true;
			}
		}
		return ok;
	}
	
	//-----------------------------------------
	//	リーダーボードデータ取得
	//	【IN】	void
	//	【OUT】	データ構造体のレファレ、なんちゃってsingleton
	//-----------------------------------------
	public LeaderboardData LB_GetScoreData() {
		// Returns the live object, whose fields change while a read is busy.
		return board;
	}
	
	//-----------------------------------------
	//	SwarmLeaderboardScore取得リクエスト
	//-----------------------------------------
	private void GetScores(final SwarmLeaderboard lb, int pageNum, final int startNum, final int getNum)
	{
		//指定のボードデータを取得、取得リクエストあんど処理
		final int requestNo = lb_requestNo;
		SwarmLeaderboard.GotScoresCB gotScoresCB = new SwarmLeaderboard.GotScoresCB()
		{
			@Override
			public void gotScores(int pageNum, List<SwarmLeaderboardScore> scores)
			{
				if(requestNo != lb_requestNo) return;	//キャンセル済み
				if(SumiConstants.DEBUG_LEVEL != SumiConstants.eDEBUG_LEVEL.MASTER)
				{
					Log.d("Sumi", "gotScores");
					DumpMemory();
				}
				
				//取得したデータの個数はいくつ？
				int pageScoreNum = scores.size();
				// When startNum is at or beyond this page's size, no score from the page is taken.
				if(startNum < pageScoreNum)
				{
					int checkNo = 0;
					//データを受け取る
					for(SwarmLeaderboardScore score : scores)
					{
						// Skips the first startNum scores of the page and stores the rest until
						// getNum entries are held.
						if(checkNo >= startNum)
						{
							//参照するデータ個数を超えたらbreak
							if(board.num >= getNum) break;
							
							// board.num is the next free slot; getNum is at most RANK_DATA_MAX, so
							// the index stays in range.
							board.rank[board.num] = score.rank;
							board.score[board.num] = (int)score.score;
							board.name[board.num] = score.user.username;
							board.num++;
						}
						checkNo++;
					}
				}
					
				// Another page is fetched only while pages are non-empty and the board is not
				// full.
				if((0 != pageScoreNum) && (board.num < getNum))
				{
					//参照したページ数分のスコアが取得されていないので
					//次のページ参照
					int work = startNum - pageScoreNum;
					if(work < 0) work = 0;
					GetScores(lb, (pageNum + 1), work, getNum);
				}
				else
				{
					//取得リクエスト処理終了
					lb_isBusy = false;
					Sumi.StartFMOD();
				}
			}
		};
		if(SumiConstants.DEBUG_LEVEL != SumiConstants.eDEBUG_LEVEL.MASTER)
		{
			Log.d("Sumi", "getPageOfScores");
			DumpMemory();
		}
		try
		{
			lb.getPageOfScores(pageNum, "all", "all", gotScoresCB);
		}
		catch(OutOfMemoryError e)
		{
			DumpMemory();
			board.error = 1;
			lb_isBusy = false;
		}
		
		// Restarted after each page request; the final callback also restarts it.
		Sumi.StartFMOD();
	}
	
	//-----------------------------------------
	//	データ構造体
	//-----------------------------------------
	public class LeaderboardData
	{
		/**
		 * Zero after Clear; the request methods set it to 1 when an OutOfMemoryError is caught.
		 */
		public int error;	//取得に失敗したなど
		/**
		 * Only the first num slots of each array hold scores; later slots keep their defaults.
		 */
		public int num;		//取得データ数
		public int[] rank;	//順位配列
		public int[] score;	//スコア配列
		public String name[];//名前配列
		
		public LeaderboardData()
		{
			Clear();
		}
		
		public void Clear()
		{
			error = 0;
			num = 0;
			// Fresh arrays are made on each clear, so arrays a caller took earlier keep the old
			// values.
			rank = new int[RANK_DATA_MAX];
			score = new int[RANK_DATA_MAX];
			name = new String[RANK_DATA_MAX];
		}
	};
	
	//-----------------------------------------
	//	メモリチェック
	//-----------------------------------------
    public static void DumpMemory()
    {
        // Logs only when the debug level is not MASTER; otherwise nothing is done.
        if(SumiConstants.DEBUG_LEVEL != SumiConstants.eDEBUG_LEVEL.MASTER)
        {
        	final Runtime runtime = Runtime.getRuntime();
        	String str = "";
        	// The format groups digits by thousands with a minimum width of 3.
        	str += "getNativeHeapFreeSize " + String.format("%1$,3d", Debug.getNativeHeapFreeSize());
    		str += " getNativeHeapAllocatedSize " + String.format("%1$,3d", Debug.getNativeHeapAllocatedSize());
    		str += " getNativeHeapSize " + String.format("%1$,3d", Debug.getNativeHeapSize());
    		str += " Runtime.totalMemory " + String.format("%1$,3d", runtime.totalMemory());
    		str += " Runtime.freeMemory " + String.format("%1$,3d", runtime.freeMemory());
    		str += " Runtime.maxMemory " + String.format("%1$,3d", runtime.maxMemory());
    		Log.d("Sumi", str);
        }
	}
};
