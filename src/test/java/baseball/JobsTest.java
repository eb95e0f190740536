/*
 * End-to-end tests run the real MIDlet in the headless emulator, one per job: start-up, title
 * menu, continue, help, exit, pitching, batting, fielding and change of sides. Each test boots a
 * fresh game through Game, mostly with a fixed seed so plays repeat. It then drives the game with
 * keys and soft-key commands and checks fields, the record store and screen pixels. tearDown
 * interrupts the game thread after every test.
 */
package baseball;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

import org.junit.After;
import org.junit.Test;
import org.microemu.MIDletBridge;

/*--------------------------------------------------------------------------
  クラス名：JobsTest.java
  機能概要：../shared/JOBS.md の各ジョブを、Headless で起動した
           MainMIDlet をキーとコマンドで操作して確かめます。
----------------------------------------------------------------------------*/
public class JobsTest
{
    // カーソル画像の色(選択中 / その他)
    static final int CURSOR_ON = 0xa02828, CURSOR_OFF = 0x505050;
    
    @After
    public void tearDown()
    {
        Game.stopAll();
    }
    
    // メニュー行iIndexのカーソル画像の左端
    static int cursor(Game game, int iIndex)
    {
        return game.pixel(160, 104 + (iIndex * 24));
    }
    
    static void awaitCursor(Game game, int iIndex) throws Exception
    {
        game.await(() -> CURSOR_ON == cursor(game, iIndex), "cursor on line " + iIndex);
    }
    
    // 左右に押し続けると端で止まる
    static void assertMovesWithin(Game game, Object player, int iMin, int iMax) throws Exception
    {
        // Each direction is held until x reaches its bound, then pressed once more for 30 ms; an
        // unchanged x proves the bound is a hard stop.
        int[][] arMove = { { Canvas.LEFT, iMin }, { Canvas.RIGHT, iMax } };
        for (int[] move : arMove)
        {
            game.hold(move[0], () -> move[1] == Game.num(player, "m_iX"), "x " + move[1]);
            game.press(move[0]);
            Thread.sleep(30);
            game.release();
            assertEquals(move[1], Game.num(player, "m_iX"));
        }
    }
    
    // 1. 起動
    @Test
    public void startDrawsLoadingBarThenTitle() throws Exception
    {
        // false keeps the normal sleep so the loading bar can be sampled partway; the sleep is
        // shortened only afterwards.
        Game game = Game.start(false);
        Display display = Display.getDisplay(
            (MainMIDlet) Game.field(MainMIDlet.class, null, "m_MIDlet"));
        game.await(() -> game.m_Canvas == display.getCurrent(), "canvas shown");
        assertEquals(480, game.m_Canvas.getWidth());
        assertEquals(272, game.m_Canvas.getHeight());
        
        // 進捗バー(青)が伸びていく
        game.await(() -> 0x0000ff == game.pixel(88, 160), "progress bar");
        assertEquals(0xff0000, game.pixel(386, 160));
        game.set("m_iSleep", 1);
        
        game.await(() -> Game.TITLE == game.get("m_iProcess"), "title");
        // Every image slot must be filled by the time the title appears.
        for (Image image : (Image[]) game.obj("m_arImage"))
        {
            assertNotNull(image);
        }
        awaitCursor(game, 0);
        assertEquals(CURSOR_OFF, cursor(game, 1));
        assertEquals(CURSOR_OFF, cursor(game, 2));
    }
    
    // 2. タイトルメニュー: カーソルは端で止まり、後攻で開始は m_iPlayer 1
    @Test
    public void titleMenuMovesCursorAndStartsBattingSecond() throws Exception
    {
        Game game = Game.title(1);
        for (int i = 0; i < 3; i++)
        {
            game.tap(Canvas.DOWN);
        }
        awaitCursor(game, 2);
        for (int i = 0; i < 3; i++)
        {
            game.tap(Canvas.UP);
        }
        awaitCursor(game, 0);
        
        game.choose(1);
        assertEquals(1, game.get("m_iPlayer"));
        assertEquals(0, game.get("m_iInning"));
        assertArrayEquals(new int[23], game.score());
    }
    
    // 3. 続きから: 保存された攻守・イニング・スコアから再開
    @Test
    public void continueLoadsSavedGame() throws Exception
    {
        Game game = Game.title(1);
        // The layout is commit flag, side, half-inning counter and 23 scores. With 0 as the top of
        // the first, 5 is the bottom of the third.
        int[] arSaved = new int[26];
        arSaved[0] = 1;         // コミット
        arSaved[1] = 1;         // 後攻
        arSaved[2] = 5;         // 3回裏
        arSaved[3 + 0] = 2;     // 1回表 2点
        arSaved[3 + 3] = 1;     // 2回裏 1点
        arSaved[3 + 18] = 2;
        arSaved[3 + 19] = 1;
        arSaved[3 + 20] = 4;
        arSaved[3 + 21] = 3;
        Game.writeStore(arSaved);
        
        game.choose(2);
        assertEquals(1, game.get("m_iPlayer"));
        assertEquals(5, game.get("m_iInning"));
        int[] arScore = new int[23];
        System.arraycopy(arSaved, 3, arScore, 0, 23);
        assertArrayEquals(arScore, game.score());
    }
    
    // 4. ヘルプ: タイトルとプレイ中でヘルプを表示し、戻るで同じ画面へ
    @Test
    public void helpShowsAndReturnsToSameScreen() throws Exception
    {
        Game game = Game.title(1);
        // The round trip runs from the title and then during play, with choose(0) starting the
        // game between the two.
        int[] arBack = { Game.TITLE, Game.PLAY };
        for (int iBack : arBack)
        {
            // Help turns slot 1 into the back command, and pressing back returns to the screen
            // that opened help.
            Command help = game.command(1);
            assertEquals(Command.HELP, help.getCommandType());
            game.await(() -> Game.HELP == game.get("m_iProcess"), "help");
            Command back = ((Command[]) game.obj("m_arCommand"))[1];
            assertEquals("戻る", back.getLabel());
            game.await(() -> 0xffffff == game.pixel(5, 5), "help text screen");
            
            game.command(1);
            game.await(() -> iBack == game.get("m_iProcess"), "back");
            assertEquals("ヘルプ", ((Command[]) game.obj("m_arCommand"))[1].getLabel());
            
            if (Game.TITLE == iBack)
            {
                game.choose(0);
            }
        }
    }
    
    // 5. 終了
    @Test
    public void exitEndsTheMidlet() throws Exception
    {
        Game game = Game.title(1);
        Object midlet = Game.field(MainMIDlet.class, null, "m_MIDlet");
        assertSame(midlet, MIDletBridge.getCurrentMIDlet());
        
        Command exit = game.command(0);
        assertEquals(Command.EXIT, exit.getCommandType());
        // Exit is shown by the emulator no longer reporting this MIDlet as current.
        assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
    }
    
    // 6. ピッチング: 210～230 の間を移動し、上でスローボール
    @Test
    public void pitchingMovesWithinBoundsAndThrows() throws Exception
    {
        Game game = Game.title(3);
        game.choose(1);
        Pitcher pitcher = (Pitcher) game.obj("m_Pitcher");
        
        assertMovesWithin(game, pitcher, 210, 230);
        
        game.hold(Canvas.UP, () -> 0 != game.ballMode(), "pitch");
        assertTrue(pitcher.m_bSpeed);
        
        // 投球の結果(打球またはカウント)とランプ
        game.await(() -> (3 <= game.ballMode()) || (0 < game.get("m_iStrike") + game.get("m_iBall") + game.get("m_iOut")), "pitch result");
        game.await(() -> 0 == game.ballMode(), "next pitch");
        Thread.sleep(30);
        int[] arCount = { game.get("m_iStrike"), game.get("m_iBall"), game.get("m_iOut") };
        assertEquals(1, arCount[0] + arCount[1] + arCount[2]);
        for (int iRow = 0; iRow < 3; iRow++)
        {
            for (int iLamp = 0; iLamp < 3; iLamp++)
            {
                // Row 0 is strikes, 1 balls and 2 outs. A lamp must differ from the unlit colour
                // exactly when its index is below that row's count.
                assertEquals("lamp " + iRow + "/" + iLamp, iLamp < arCount[iRow],
                    0x1e1e1e != game.pixel(400 + 12 + (iLamp * 14) + 2, 145 + 1 + (iRow * 20) + 2));
            }
        }
    }
    
    // 7. バッティング: 上でスウィングしてヒットゾーンで当てる、左右は 138～158、下でバント
    @Test
    public void battingSwingsMovesAndBunts() throws Exception
    {
        Game game = Game.title(1);
        game.choose(0);
        Ball ball = (Ball) game.obj("m_Ball");
        Batter batter = (Batter) game.obj("m_Batter");
        
        // 押すのが遅れて空振りした時は次の球でもう一度
        for (int iPitch = 0; Ball.HITTING != ball.getMode(); iPitch++)
        {
            assertTrue("no contact in 3 pitches", iPitch < 3);
            game.await(() -> Ball.PITCHER == ball.getMode(), "next pitch");
            game.await(() -> (Ball.PITCHING == ball.getMode())
                             && (150 <= FP.toInt(Game.num(ball, "m_fpY"))), "pitch near the plate");
            game.hold(Canvas.UP, () -> 0 != batter.getMode(), "swing");
            game.await(() -> Ball.PITCHING != ball.getMode(), "contact");
        }
        game.await(() -> Ball.PITCHER == ball.getMode(), "next pitch");
        
        assertMovesWithin(game, batter, 138, 158);
        
        // Holding DOWN until mode 2 starts a bunt, and once hold releases the key the batter
        // returns to mode 0.
        game.hold(Canvas.DOWN, () -> 2 == batter.getMode(), "bunt");
        game.await(() -> 0 == batter.getMode(), "bunt released");
    }
    
    // 8. 守備と走塁: 右で一塁へ送球、走り終えた打者はセーフ、三塁走者が生還して得点と安打
    @Test
    public void fieldingThrowsAndRunnersScore() throws Exception
    {
        Game game = Game.title(2);
        game.choose(1);
        ((Runner[]) game.obj("m_arRunner"))[3].setMode(Runner.THIRD);
        Ball ball = (Ball) game.obj("m_Ball");
        
        game.hold(Canvas.UP, () -> Ball.PITCHER != ball.getMode(), "pitch");
        game.await(() -> Ball.PITCHING != ball.getMode(), "batted");
        assertEquals(Ball.HITTING, ball.getMode());
        game.hold(Canvas.RIGHT, () -> Ball.THROWING == ball.getMode(), "throw");
        assertEquals(0, ball.getBase());
        game.await(() -> Ball.PITCHER == ball.getMode(), "play over");
        
        // The batter is safe at first, the runner from third leaves the bases, and score entries
        // 0, 18 and 20 each rise to 1.
        assertEquals(0, game.get("m_iOut"));
        assertEquals(Runner.FIRST, game.runner(1));
        assertEquals(0, game.runner(3));
        int[] arScore = game.score();
        assertEquals(1, arScore[0]);
        assertEquals(1, arScore[18]);
        assertEquals(1, arScore[20]);
    }
    
    // 9. 攻守交替: 3アウトでスコアボード、セーブ、ヘルプから戻り、キーで次の回へ
    @Test
    public void thirdOutShowsScoreboardSavesAndGoesOn() throws Exception
    {
        Game game = Game.title(2);
        game.choose(0);
        // With seed 2, three outs pass without a swing. The save shows side 0 and a counter
        // already advanced to 1.
        game.awaitScoreboard();
        int[] arStore = Game.readStore();
        assertEquals(26, arStore.length);
        assertEquals(1, arStore[0]);
        assertEquals(0, arStore[1]);
        assertEquals(1, arStore[2]);
        
        // Help opened over the scoreboard must redraw the board when closed.
        game.command(1);
        game.await(() -> Game.HELP == game.get("m_iProcess"), "help");
        game.command(1);
        game.await(() -> 0x00802e == game.pixel(100, 60), "scoreboard again");
        
        game.hold(Canvas.FIRE, () -> Game.PLAY == game.get("m_iProcess"), "next half-inning");
        assertEquals(1, game.get("m_iInning"));
        assertEquals(0, game.get("m_iOut"));
    }
}
