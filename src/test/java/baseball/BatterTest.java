/*
 * Unit tests step a Batter alone: the clamping of sideways moves, the walk to a target x, and how
 * swing frames advance compared with a bunt.
 */
package baseball;

import static org.junit.Assert.*;

import org.junit.Test;

/*--------------------------------------------------------------------------
  クラス名：BatterTest.java
  機能概要：バッターの移動範囲、スウィングとバントのタイミング
----------------------------------------------------------------------------*/
public class BatterTest
{
    @Test
    public void moveStaysWithinBounds()
    {
        Batter batter = new Batter();
        for (int i = 0; i < 20; i++)
        {
            batter.moveX(-2);
        }
        // Twenty moves of -2 would go 40 left, but the hit point stops at 227.
        assertEquals(237 - 10, batter.getHitPoint());
        
        // 移動先も範囲内に収め、2ずつ歩いて残り1で止まる
        batter.moveToX(300);
        assertEquals(4, batter.getMode());
        int iCount = 0;
        while ((4 == batter.getMode()) && (iCount < 100))
        {
            batter.update();
            iCount++;
        }
        // The target 300 is clamped to 247; from 227 that is 20 pixels, or 10 updates at 2 each.
        assertEquals(10, iCount);
        assertEquals(237 + 10, batter.getHitPoint());
        assertTrue(batter.IsMove());
        batter.setMode(0);
        assertFalse(batter.IsMove());
    }
    
    @Test
    public void swingReachesContactOnThirdFrameAndBuntAlways()
    {
        Batter batter = new Batter();
        batter.setMode(1);
        assertEquals(0, batter.getSwing());
        batter.update();
        assertEquals(1, batter.getSwing());
        batter.update();
        assertEquals(2, batter.getSwing());
        // A swing advances one frame per update and enters mode 3 on the third update; a bunt
        // holds frame 2.
        batter.update();
        assertEquals(3, batter.getMode());
        
        batter.setMode(2);
        assertEquals(2, batter.getSwing());
        batter.update();
        assertEquals(2, batter.getSwing());
    }
}
