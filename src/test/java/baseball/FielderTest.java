/*
 * Unit tests run a Fielder's update by hand: walking and base-cover speed, stopping on a catch,
 * and the throw animation frame read from a private field.
 */
package baseball;

import static org.junit.Assert.*;

import org.junit.Test;

/*--------------------------------------------------------------------------
  クラス名：FielderTest.java
  機能概要：守備の歩行、ベースカバーの速さ、捕球と送球のアニメ
----------------------------------------------------------------------------*/
public class FielderTest
{
    // 到着までの更新回数
    static int walk(Fielder fielder)
    {
        // The cap of 1000 makes a fielder that never arrives fail the assertion instead of hanging
        // the test.
        int iCount = 0;
        while ((1 == fielder.getMode()) && (iCount < 1000))
        {
            fielder.update();
            iCount++;
        }
        return iCount;
    }
    
    @Test
    public void walkingTakesOnePixelAndCoveringThree()
    {
        Fielder fielder = new Fielder(100, 100);
        fielder.setMode(0);
        fielder.moveToXY(110, 95);
        // From (100,100) to (110,95) the longer axis is 10 pixels, so it takes 10 one-pixel
        // updates.
        assertEquals(10, walk(fielder));
        assertEquals(110, fielder.getX());
        assertEquals(95, fielder.getY());
        
        // カバーは3ずつ進み、残りは1ずつで行き過ぎない: 10 = 3+3+3+1
        fielder.m_bCover = true;
        fielder.moveToXY(100, 95);
        assertEquals(4, walk(fielder));
        assertEquals(100, fielder.getX());
    }
    
    @Test
    public void catchStopsWalkingAndThrowAnimates() throws Exception
    {
        Fielder fielder = new Fielder(100, 100);
        fielder.setMode(0);
        fielder.moveToXY(150, 100);
        // One walking update moves x to 101, and the catch then stops the walk at that x.
        fielder.update();
        fielder.catchBall(false);
        fielder.update();
        assertEquals(0, fielder.getMode());
        assertEquals(101, fielder.getX());
        assertTrue(fielder.m_bBall);
        
        // 左へ投げる: 構え、投げ、待機に戻る
        fielder.throwToXY(50, 100);
        assertFalse(fielder.m_bBall);
        fielder.update();
        fielder.update();
        // The throw to the left shows frame 13 after two updates, while a target at x 101 selects
        // frame 16.
        assertEquals(2, fielder.getMode());
        assertEquals(13, Game.num(fielder, "m_iAnim"));
        fielder.update();
        assertEquals(0, fielder.getMode());
        
        fielder.throwToXY(101, 100);
        assertEquals(16, Game.num(fielder, "m_iAnim"));
    }
}
