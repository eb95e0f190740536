/*
 * Static helpers for 16.16 fixed point in int and long: a value v is stored as v*65536, so ONE is
 * 1.0 and the low 16 bits hold the fraction.
 */
package baseball;

// 固定小数点クラス
public final class FP
{
	public static final int FIXED = 16;

	public static final int ONE = (1 << FIXED);

	public static final int DECIMAL = (0x0000ffff);

	// 固定小数点に変換
	public static int toFP(int x)
	{
		return(x*ONE);	
	}

	// 整数部を取得
	public static int toInt(int x)
	{
		// Integer division truncates toward zero, so -1.5 gives -1, matching the sign rule in
		// toDec.
		return(x/ONE);	
	}

	// 小数部を取得
	public static int toDec(int x)
	{
		// 符号は整数部(toInt)と揃える。-1.5 なら -0.5
		return((x >= 0) ? (x&DECIMAL) : -((-x)&DECIMAL));	
	}

	// 絶対値を計算
	public static int abs(int x)
	{
		return((x >= 0) ? x : -x);
	}
	
	// 加算
	public static int add(int x,int y)
	{
		return((x+y));	
	}
	
	// 加算
	public static long ladd(long x,long y)
	{
		return((x+y));	
	}

	// 減算
	public static int sub(int x,int y)
	{
		return((x-y));	
	}

	// 減算
	public static long lsub(long x,long y)
	{
		return((x-y));	
	}

	// 乗算
	public static int mul(int x,int y)
	{
		// Widens to long before multiplying so the product does not overflow, then rescales; e.g.
		// 2.0*0.5 is 131072*32768/65536 = 65536.
		return((int)((long)x*(long)y/(long)ONE));	
	}
	
	// 乗算
	public static long lmul(long x,long y)
	{
		return((x*y/ONE));	
	}
	
	// 除算
	public static int div(int x,int y)
	{
		// Pre-scales the dividend by ONE in long; a zero divisor throws ArithmeticException.
		return((int)(((long)x*ONE)/(long)y));	
	}

	// 除算
	public static long ldiv(long x,long y)
	{
		return(((x*ONE)/y));	
	}

	// 平方根を求める
	public static int sqrt(int val)
	{
		return((int)lsqrt(val));
	}

	// 平方根を求める
	public static long lsqrt(long val)
	{
		// Zero and negative inputs both return 0.
		if(val == 0)
		{
			return(0);
		}
		else if(val < 0)
		{
			return(0);
		}
		else
		{
			// Newton iteration, now = (val/now + now)/2, starting at the larger of val and 1.0 so
			// estimates fall from above; it stops when a step no longer decreases and returns the
			// previous estimate. For 4.0 the estimates go 2.5, about 2.05, then close to 2.0.
			long now = ((val > ONE) ? val : ONE);
			long old_ans;
			do
			{
				old_ans = now;
				now = lmul(ldiv(val,now)+now,ONE>>1);
			}while(now<old_ans);
			return(old_ans);
		}
	}
}
