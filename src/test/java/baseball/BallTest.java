/*
 * Unit tests drive a Ball through its modes directly, without the emulator: pitches are stepped
 * with update up to a height and then hit, bunted or fielded, and throws are timed to their end.
 * Private fixed-point positions are read through Game.num and turned into whole pixels with
 * FP.toInt.
 */
package baseball;

import static org.junit.Assert.*;

import org.junit.Test;

/*--------------------------------------------------------------------------
  クラス名：BallTest.java
  機能概要：投球・打球・送球の軌道と判定
----------------------------------------------------------------------------*/
public class BallTest
{
    // 投球を Y がiY以上になるまで進める
    static Ball pitchTo(int iTargetX, int iY)
    {
        // Starts a 12-tick pitch toward iTargetX. The loop treats getHittingTime plus 160 as the
        // ball's y and stops once that reaches iY or the ball leaves PITCHING.
        Ball ball = new Ball();
        ball.setMode(Ball.PITCHER);
        ball.pitching(230, iTargetX, 12);
        while ((Ball.PITCHING == ball.getMode()) && (ball.getHittingTime() + 160 < iY))
        {
            ball.update();
        }
        return ball;
    }
    
    /**
     * Twelve updates stay in PITCHING and land on x 242 with hitting time 45, which is y 205 under
     * the 160 offset. The thirteenth update passes the ball to the catcher.
     */
    @Test
    public void pitchReachesTargetInItsTickCount()
    {
        Ball ball = new Ball();
        ball.pitching(230, 242, 12);
        for (int i = 0; i < 12; i++)
        {
            assertEquals(Ball.PITCHING, ball.update());
        }
        assertEquals(242, FP.toInt(Game.num(ball, "m_fpX")));
        assertEquals(205 - 160, ball.getHittingTime());
        assertEquals(Ball.CATCHER, ball.update());
    }
    
    /**
     * x 247 is the last strike and 250 is not one.
     */
    @Test
    public void strikeZoneIsX227To247()
    {
        assertTrue(pitchTo(247, 300).IsStrike());
        assertFalse(pitchTo(250, 300).IsStrike());
    }
    
    /**
     * At y 175, a bat 11 pixels right of the ball misses, while one 10 pixels left connects as a
     * fly.
     */
    @Test
    public void hittingConnectsInItsZoneAndMissesOutside()
    {
        // Y 165 はヒットゾーン(170～200)の手前
        Ball ball = pitchTo(237, 165);
        ball.hitting(237);
        assertEquals(Ball.PITCHING, ball.getMode());
        
        ball = pitchTo(237, 175);
        int iX = FP.toInt(Game.num(ball, "m_fpX"));
        ball.hitting(iX + 11);
        assertEquals(Ball.PITCHING, ball.getMode());
        ball.hitting(iX - 10);
        assertEquals(Ball.HITTING, ball.getMode());
        assertTrue(ball.IsFly());
    }
    
    @Test
    public void buntConnectsOnlyInNarrowerZone()
    {
        // Y 175 はヒットゾーンだがバントゾーン(180～190)の外
        Ball ball = pitchTo(237, 175);
        ball.bunt(237);
        assertEquals(Ball.PITCHING, ball.getMode());
        // One update carries the ball from y 175 into the bunt zone, so the bunt that missed now
        // connects.
        ball.update();
        ball.bunt(237);
        assertEquals(Ball.HITTING, ball.getMode());
    }
    
    /**
     * A pitch at x 210 hits a batter at 245 but not at 244. Resetting the mode clears the
     * dead-ball flag.
     */
    @Test
    public void deadBallNeedsBatterAt245AndBallInside()
    {
        Ball ball = pitchTo(210, 180);
        ball.deadball(244);
        assertEquals(Ball.PITCHING, ball.getMode());
        ball.deadball(245);
        assertEquals(Ball.CATCHER, ball.getMode());
        assertTrue(ball.IsDeadBall());
        ball.setMode(Ball.PITCHER);
        assertFalse(ball.IsDeadBall());
        
        // 内角でないボールは当たらない
        ball = pitchTo(240, 180);
        ball.deadball(247);
        assertEquals(Ball.PITCHING, ball.getMode());
    }
    
    /**
     * A fly within reach is caught for an out. A grounder is fielded once landed: 7 pixels across
     * and 9 up reaches it, 8 across does not. It then stays with fielder 3 for a throw.
     */
    @Test
    public void flyCaughtIsOutAndGrounderGoesToThrow()
    {
        Ball ball = pitchTo(237, 185);
        ball.hitting(237);
        assertTrue(ball.fielding(237, 195, 5));
        assertEquals(Ball.JUDGE, ball.getMode());
        assertTrue(ball.IsOut());
        
        ball = pitchTo(237, 185);
        ball.hitting(237);
        while (ball.IsFly())
        {
            ball.update();
        }
        int iX = FP.toInt(Game.num(ball, "m_fpX"));
        int iY = FP.toInt(Game.num(ball, "m_fpY"));
        assertFalse(ball.fielding(iX + 8, iY, 3));
        assertTrue(ball.fielding(iX + 7, iY - 9, 3));
        assertEquals(Ball.FIELDER, ball.getMode());
        assertFalse(ball.IsOut());
        assertEquals(3, ball.getFielder());
    }
    
    @Test
    public void throwEndsInOutSafeAfterDistanceOverSixTicks()
    {
        Ball ball = new Ball();
        // 距離100 → 16回
        ball.throwing(100, 100, 160, 180, 1, 2);
        for (int i = 0; i < 16; i++)
        {
            assertEquals(Ball.THROWING, ball.update());
        }
        assertEquals(Ball.OUTSAFE, ball.update());
        assertEquals(1, ball.getBase());
        assertEquals(2, ball.getFielder());
        
        // 短い送球でも5回
        ball.throwing(100, 100, 106, 108, 0, 1);
        for (int i = 0; i < 5; i++)
        {
            assertEquals(Ball.THROWING, ball.update());
        }
        assertEquals(Ball.OUTSAFE, ball.update());
    }
}
