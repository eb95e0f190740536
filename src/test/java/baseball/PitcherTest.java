/*
 * Checks the pitcher with JUnit: repeated sideways moves must stop at a limit and shift the aim
 * with them, a CPU walk must end back in mode 0, and a wind-up in mode 1 must last three updates
 * before mode 2.
 */
package baseball;

import static org.junit.Assert.*;

import org.junit.Test;

/*--------------------------------------------------------------------------
  クラス名：PitcherTest.java
  機能概要：ピッチャーの移動範囲と投球のタイミング
----------------------------------------------------------------------------*/
public class PitcherTest
{
    @Test
    public void moveStaysWithinBoundsAndShiftsTarget()
    {
        Pitcher pitcher = new Pitcher();
        // Twenty steps of 2 push past the edge, so throw x is expected to hold at 240 and target x
        // at 247.
        for (int i = 0; i < 20; i++)
        {
            pitcher.moveX(2);
        }
        assertEquals(230 + 10, pitcher.getThrowX());
        assertEquals(247, pitcher.getTargetX());
        for (int i = 0; i < 20; i++)
        {
            pitcher.moveX(-2);
        }
        assertEquals(227, pitcher.getTargetX());
        
        // CPUの狙い: 2ずつ歩き、残り1で止まる
        pitcher.moveToX(215);
        for (int i = 0; i < 3; i++)
        {
            pitcher.update();
        }
        // Three updates are expected to finish the walk, returning to mode 0 with the target at
        // 232.
        assertEquals(0, pitcher.getMode());
        assertEquals(232, pitcher.getTargetX());
    }
    
    @Test
    public void windUpTakesFourFramesBeforeRelease()
    {
        Pitcher pitcher = new Pitcher();
        pitcher.setMode(1);
        // Each of the first three updates must leave mode 1 unchanged, and the fourth releases
        // into mode 2.
        for (int i = 0; i < 3; i++)
        {
            pitcher.update();
            assertEquals(1, pitcher.getMode());
        }
        pitcher.update();
        assertEquals(2, pitcher.getMode());
    }
}
