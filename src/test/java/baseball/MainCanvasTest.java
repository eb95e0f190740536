/*
 * Rule tests on the real game: a third strike, a fourth ball forcing runners, the end after the
 * ninth, and save and load with the commit flag. Counts and runners are set by reflection just
 * before a pitch, so one pitch decides each case. Saves are prepared and checked through the
 * record store directly.
 */
package baseball;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.rms.RecordStore;

import org.microemu.MIDletBridge;
import org.microemu.RecordStoreManager;
import org.microemu.app.Common;
import org.microemu.util.MemoryRecordStoreManager;
import org.microemu.util.RecordStoreImpl;

import org.junit.After;
import org.junit.Test;

/*--------------------------------------------------------------------------
  クラス名：MainCanvasTest.java
  機能概要：カウント、試合終了、セーブとロードの規則を実際のゲームで確かめ
           ます。
----------------------------------------------------------------------------*/
public class MainCanvasTest
{
    @After
    public void tearDown()
    {
        Game.stopAll();
    }
    
    // 攻撃側(先攻)で打たずに見送る。種1・種9の初球はストライク・ボール
    static Game atBat(long lSeed, int iStrike, int iBall) throws Exception
    {
        Game game = Game.title(lSeed);
        // The player bats and never swings, so the seed's first pitch decides the count.
        game.choose(0);
        game.set("m_iStrike", iStrike);
        game.set("m_iBall", iBall);
        return game;
    }
    
    @Test
    public void thirdStrikeIsAnOut() throws Exception
    {
        Game game = atBat(1, 2, 1);
        // With two strikes set, seed 1's strike makes an out, clears both counts and leaves the
        // counter at 0.
        game.await(() -> 1 == game.get("m_iOut"), "strike out");
        assertEquals(0, game.get("m_iStrike"));
        assertEquals(0, game.get("m_iBall"));
        assertEquals(0, game.get("m_iInning"));
    }
    
    @Test
    public void fourthBallWalksAndForcesRunners() throws Exception
    {
        // 満塁なら1点入り、満塁のまま
        Game game = atBat(9, 2, 3);
        Runner[] arRunner = (Runner[]) game.obj("m_arRunner");
        arRunner[1].setMode(Runner.FIRST);
        arRunner[2].setMode(Runner.SECOND);
        arRunner[3].setMode(Runner.THIRD);
        // The walk shows as the ball count returning to 0, followed by the next batter coming up.
        game.await(() -> 0 == game.get("m_iBall"), "walk");
        game.await(() -> Ball.PITCHER == game.ballMode(), "next batter");
        assertEquals(0, game.get("m_iStrike"));
        // The forced run adds 1 to entries 0 and 18, and the bases stay loaded.
        assertEquals(1, game.score()[0]);
        assertEquals(1, game.score()[18]);
        assertEquals(Runner.FIRST, game.runner(1));
        assertEquals(Runner.SECOND, game.runner(2));
        assertEquals(Runner.THIRD, game.runner(3));
        
        // 一塁走者だけなら一・二塁
        Game single = atBat(9, 0, 3);
        ((Runner[]) single.obj("m_arRunner"))[1].setMode(Runner.FIRST);
        single.await(() -> 0 == single.get("m_iBall"), "walk");
        single.await(() -> Ball.PITCHER == single.ballMode(), "next batter");
        assertEquals(Runner.FIRST, single.runner(1));
        assertEquals(Runner.SECOND, single.runner(2));
        assertEquals(0, single.runner(3));
        assertEquals(0, single.score()[18]);
    }
    
    // 保存された回から打たずに3アウトまで進め、スコアボードで止める
    static Game playHalfInning(int iPlayer, int iInning, int iScore1, int iScore2) throws Exception
    {
        Game game = Game.title(2);
        // Only the commit flag, side, counter and score entries 18 and 19 are set; the rest stay
        // 0.
        int[] arStore = new int[26];
        arStore[0] = 1;
        arStore[1] = iPlayer;
        arStore[2] = iInning;
        arStore[3 + 18] = iScore1;
        arStore[3 + 19] = iScore2;
        Game.writeStore(arStore);
        game.choose(2);
        game.awaitScoreboard();
        // A counter one higher than the loaded one shows the whole half-inning was played.
        assertEquals(iInning + 1, game.get("m_iInning"));
        return game;
    }
    
    // 試合終了: セーブは同じ攻守の初期状態になり、キーでタイトルへ
    static void assertGameOver(Game game, int iPlayer) throws Exception
    {
        // The save must be a fresh committed game for the same side; holding RIGHT then leads back
        // to the title.
        int[] arStore = new int[26];
        arStore[0] = 1;
        arStore[1] = iPlayer;
        assertArrayEquals(arStore, Game.readStore());
        game.hold(Canvas.RIGHT, () -> Game.TITLE == game.get("m_iProcess"), "title");
    }
    
    @Test
    public void gameEndsAfterNinthInning() throws Exception
    {
        assertGameOver(playHalfInning(1, 17, 5, 0), 1);
    }
    
    @Test
    public void gameEndsAfterTopOfNinthOnlyWhenSecondSideLeads() throws Exception
    {
        // After counter 16, the top of the ninth, the game ends when entry 19 leads 3 to 0. At 3
        // to 3 the save moves to 17 and play goes on.
        assertGameOver(playHalfInning(0, 16, 0, 3), 0);
        
        Game game = playHalfInning(0, 16, 3, 3);
        assertEquals(17, Game.readStore()[2]);
        game.hold(Canvas.UP, () -> Game.PLAY == game.get("m_iProcess"), "bottom of the ninth");
    }
    
    @Test
    public void saveAndLoadRoundTripWithCommitFlag() throws Exception
    {
        Game game = Game.title(1);
        int[] arScore = game.score();
        // arScore is the canvas's own array, so filling it changes what save stores.
        game.set("m_iPlayer", 1);
        game.set("m_iInning", 7);
        for (int i = 0; i < arScore.length; i++)
        {
            arScore[i] = i + 1;
        }
        // save is private and is called with false.
        assertEquals(true, game.call("save", false));
        int[] arSaved = Game.readStore();
        assertEquals(1, arSaved[0]);
        
        game.set("m_iPlayer", 0);
        game.set("m_iInning", 0);
        java.util.Arrays.fill(arScore, 0);
        game.call("load");
        assertEquals(1, game.get("m_iPlayer"));
        assertEquals(7, game.get("m_iInning"));
        // Entry 22 coming back as 23 shows load refills the array the game uses.
        assertEquals(23, arScore[22]);
        
        // コミットされていないストア、またはストアなしは読まない
        arSaved[0] = 0;
        Game.writeStore(arSaved);
        game.set("m_iInning", 0);
        game.call("load");
        assertEquals(0, game.get("m_iInning"));
        RecordStore.deleteRecordStore("baseball");
        game.call("load");
        assertEquals(0, game.get("m_iInning"));
        
        // 容量不足で書けないときは書きかけのストアを閉じて削除する
        Common common = (Common) MIDletBridge.getMicroEmulator();
        RecordStoreManager manager = common.getRecordStoreManager();
        // A manager reporting 0 bytes free makes adding records fail.
        common.setRecordStoreManager(new MemoryRecordStoreManager()
        {
            public int getSizeAvailable(RecordStoreImpl rs)
            {
                return 0;
            }
        });
        try
        {
            assertEquals(true, game.call("save", false));
            // listRecordStores returns null when no store exists.
            assertNull(RecordStore.listRecordStores());
        }
        finally
        {
            // Restored even when an assertion fails, so later tests can store records again.
            common.setRecordStoreManager(manager);
        }
    }
}
