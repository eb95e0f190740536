/*
 * Checks the 16.16 fixed-point helpers: products and quotients keep sixteen fraction bits, toInt
 * and toDec split negatives, division by zero throws, and square roots converge or give 0 for
 * negatives.
 */
package baseball;

import static org.junit.Assert.*;

import org.junit.Test;

/*--------------------------------------------------------------------------
  クラス名：FPTest.java
  機能概要：固定小数点(16.16)の乗算・除算・平方根
----------------------------------------------------------------------------*/
public class FPTest
{
    @Test
    public void mulAndDivKeepSixteenBitFraction()
    {
        // 300.0 × 300.0 は32ビットを超えても正しい
        assertEquals(FP.toFP(90000), FP.mul(FP.toFP(300), FP.toFP(300)));
        assertEquals(FP.ONE + FP.ONE / 2, FP.mul(FP.toFP(3), FP.ONE / 2));
        assertEquals(-FP.ONE * 3 / 4, FP.div(FP.toFP(-3), FP.toFP(4)));
        // -1.5 splits into -1 and -0.5, so both parts keep the sign.
        assertEquals(-1, FP.toInt(-FP.ONE * 3 / 2));
        assertEquals(-FP.ONE / 2, FP.toDec(-FP.ONE * 3 / 2));
    }
    
    @Test(expected = ArithmeticException.class)
    public void divByZeroThrows()
    {
        FP.div(FP.ONE, 0);
    }
    
    @Test
    public void sqrtConvergesAndClampsNegative()
    {
        assertEquals(FP.toFP(2), FP.sqrt(FP.toFP(4)));
        assertEquals(FP.toFP(100), FP.lsqrt(FP.toFP(10000)));
        // 0.25 の平方根は 0.5(初期値 1.0 から下がる)
        assertEquals(FP.ONE / 2, FP.sqrt(FP.ONE / 4));
        assertEquals(0, FP.sqrt(-FP.ONE));
    }
}
