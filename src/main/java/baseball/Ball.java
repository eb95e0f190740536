/*
 * Simulates one baseball's flight in 16.16 fixed point for a screen view. pitching, hitting, bunt
 * and throwing each set a position and a per-frame velocity. update then advances the ball one
 * frame in the current mode and returns that mode, so the caller can react to each change. bunt,
 * hitting and deadball test the pitched ball against the batter's zone and, on contact, pick a
 * random trajectory whose landing point calcDownPoint works out in advance. fielding checks
 * whether a fielder at a given spot gets the ball, and the result flags are the state callers read
 * between frames.
 */
package baseball;

import javax.microedition.lcdui.Graphics;

// ボールクラスです
public final class Ball
{
	// ボールのモード
	public static final int PITCHER = 0;
	public static final int PITCHING = 1;
	public static final int CATCHER = 2;
	public static final int HITTING = 3;
	public static final int FIELDER = 4;
	public static final int THROWING = 5;
	public static final int JUDGE = 6;
	public static final int OUTSAFE = 7;
	
	// プライベートメンバー
	private int m_iMode;							// ボールのモード
	/**
	 * Stored as 16.16 fixed point; X and Y are the ground-plane screen position and Z the height,
	 * which draw subtracts from Y to lift the ball above its shadow.
	 */
	private int m_fpX,m_fpY,m_fpZ;			// ボールのＸＹＺ座標
	/**
	 * Per-frame deltas in the same fixed-point units; in flight after a hit, VZ loses FP.ONE per
	 * frame as gravity.
	 */
	private int m_fpVX,m_fpVY,m_fpVZ;		// ボールのＸＹＺ速度
	private int m_fpFallX,m_fpFallY;		// 落下点のＸＹ座標
	/**
	 * m_iDivide is the frame length of the current pitch or throw, or after a hit the frames until
	 * first landing; m_iTime counts frames from the start of that motion.
	 */
	private int m_iDivide,m_iTime;			// 等分と経過時間
	private int m_iBase;							// 投げる先
	private int m_iFielder;						// 投げる人orキャッチする人
	private boolean m_bStrike;					// ストライクか
	private boolean m_bFly;						// 飛球か
	private boolean m_bFoul;					// ファールか
	private boolean m_bOut;						// アウトか
	private boolean m_bDeadBall;				// デッドボールか
	private boolean m_bHomerun;				// ホームランか
	private boolean m_bCatch;					// キャッチャーが取っているか
	
	// モードをセット

	public void setMode(int iMode)
	{
		// Entering PITCHER clears the dead-ball flag for the new pitch and entering FIELDER clears
		// the out flag; other flags keep their values.
		m_iMode = iMode;
		if(m_iMode == PITCHER)
		{
			m_bDeadBall = false;
		}
		else if(m_iMode == FIELDER)
		{
			m_bOut = false;
		}
	}

	// モードを取得
	public int getMode()
	{
		return(m_iMode);
	}

	// ストライクか
	public boolean IsStrike()
	{
		return(m_bStrike);
	}
	
	// 飛球か
	public boolean IsFly()
	{
		return(m_bFly);
	}
	
	// ファールか
	public boolean IsFoul()
	{
		return(m_bFoul);
	}
	
	// デッドボールになったか
	public boolean IsDeadBall()
	{
		return(m_bDeadBall);
	}
	
	// ホームランか
	public boolean IsHomerun()
	{
		return(m_bHomerun);
	}

	// アウトか
	public boolean IsOut()
	{
		return(m_bOut);
	}

	// キャッチャーが取っているか
	public boolean IsCatch()
	{
		return(m_bCatch);
	}

	// 投げる先
	public int getBase()
	{
		return(m_iBase);
	}

	// 投げる人
	public int getFielder()
	{
		return(m_iFielder);
	}

	// 落下点
	public int getFallX()
	{
		return(FP.toInt(m_fpFallX));
	}

	public int getFallY()
	{
		return(FP.toInt(m_fpFallY));
	}
	
	// 落下までの時間
	public int getFallTime()
	{
		// Frames left until the predicted landing, never negative; e.g. m_iDivide 10 and m_iTime 4
		// give 6.
		return(((m_iDivide > m_iTime) ? (m_iDivide - m_iTime) : 0));
	}

	// 投げる
	public void pitching(int iStartX,int iQuarter,int iTime)
	{
		// Moves the ball in a straight line from (iStartX, 85, height 30) to (iQuarter, 205,
		// height 40) in iTime frames; for iTime 30 the Y step is (205-85)/30 = 4 px per frame.
		// iTime must be positive, since zero makes FP.div throw ArithmeticException.
		m_iMode = PITCHING;
		m_fpX = FP.toFP(iStartX);
		m_fpY = FP.toFP(85);
		m_fpZ = FP.toFP(30);
		int fpTime = FP.toFP(iTime);
		m_fpVX = FP.div(FP.toFP(iQuarter)-m_fpX,fpTime);
		m_fpVY = FP.div(FP.toFP(205)-m_fpY,fpTime);
		m_fpVZ = FP.div(FP.toFP(40)-m_fpZ,fpTime);
		m_iDivide = iTime;
		m_iTime = 0;
	}
	
	// 守備時の取得
	public boolean fielding(int iX,int iY,int iFielder)
	{
		boolean bReturn = false;
		
		// Only a ball below height 20 can be fielded, and only within 7 px in X and 9 px in Y of
		// the fielder at (iX, iY).
		if(FP.toInt(m_fpZ) < 20)
		{
			int iBX = FP.toInt(m_fpX)-iX;
			iBX = (iBX < 0) ? -iBX : iBX;
			int iBY = FP.toInt(m_fpY)-iY;
			iBY = (iBY < 0) ? -iBY : iBY;
			
			if((iBX <= 7) && (iBY <= 9))
			{
				// m_bFly is cleared on the first bounce in update, so only a catch before the ball
				// touches the ground is an out; a grounder goes to FIELDER mode instead.
				if(m_bFly)
				{
					m_iMode = JUDGE;
					m_bOut = true;		// キャッチしたらアウト
				}
				else
				{
					m_iMode = FIELDER;
				}
				m_iFielder = iFielder;
				m_bCatch = true;			// キャッチ状態
				bReturn = true;
			}
		}
		// true tells the caller that iFielder now holds the ball.
		return(bReturn);
	}
	
	// 投球時の取得
	public void throwing(int iX,int iY,int iTX,int iTY,int iBase,int iFielder)
	{
		// A throw travels at constant height 10 with no vertical speed.
		m_iMode = THROWING;
		m_fpX = FP.toFP(iX);
		m_fpY = FP.toFP(iY);
		m_fpZ = FP.toFP(10);
		long lfpDX = FP.toFP(iTX-iX);
		long lfpDY = FP.toFP(iTY-iY);
		// lmul keeps the squares scaled by ONE, so lsqrt returns the distance in the same
		// fixed-point units.
		long dist = FP.lsqrt(FP.lmul(lfpDX,lfpDX)+FP.lmul(lfpDY,lfpDY));
		// Flight frames are the distance divided by 6, about 6 px per frame, with a floor of 5;
		// e.g. from (100,100) to (160,180) the distance is about 100, giving 16 frames and an X
		// step of 60/16 = 3.75. A 20 px throw gives 3, raised to 5.
		m_iDivide = FP.toInt((int)dist)/6;
		if(m_iDivide < 5)
		{
			m_iDivide = 5;
		}
		// Velocity is chosen so the ball reaches (iTX, iTY) when m_iTime reaches m_iDivide; update
		// then switches to OUTSAFE.
		int fpIDIV = FP.toFP(m_iDivide);
		m_fpVX = FP.div(FP.toFP(iTX)-m_fpX,fpIDIV);
		m_fpVY = FP.div(FP.toFP(iTY)-m_fpY,fpIDIV);
		m_fpVZ = 0;
		m_iTime = 0;
		m_iBase = iBase;
		m_iFielder = iFielder;
	}

	// 落下点を計算
	private void calcDownPoint()
	{
		// Runs the same per-frame rule as the HITTING branch of update on copies of the state
		// (move, then subtract FP.ONE from VZ while above ground) until height reaches zero, so
		// the stored landing point and frame count match update up to the first bounce. E.g. Z 10
		// and VZ 3 rise to 16 and land on the 10th step at Z -5. The loop always ends because VZ
		// drops every step.
		int fpX = m_fpX;
		int fpY = m_fpY;
		int fpZ = m_fpZ;
		int fpVX = m_fpVX;
		int fpVY = m_fpVY;
		int fpVZ = m_fpVZ;
		int iDivNow = 0;
		do
		{
			iDivNow++;
			fpX = fpX+fpVX;
			fpY = fpY+fpVY;
			fpZ = fpZ+fpVZ;
			
			if(fpZ <= 0)
			{
				break;
			}
			
			fpVZ -= FP.ONE;		// 重力
		}while(true);

		// 落下点
		m_fpFallX = fpX;
		m_fpFallY = fpY;
		// 時間
		m_iDivide = iDivNow;
	}
	
	// ヒットする軌道を計算
	public void bunt(int iBatterX)
	{
		
		// Contact only when the ball's Y is within 5 px of MainCanvas.HITPOINT_MINY+15 and its X
		// within MainCanvas.HITPOINT_HALFW of iBatterX; otherwise nothing changes and the pitch
		// continues.
		int iX = FP.toInt(m_fpX);
		int iY = FP.toInt(m_fpY);
		int iDistX = ((iX > iBatterX) ? (iX-iBatterX) : (iBatterX-iX));

		int iBunts = 5;
		int iCent = 15;
		int iMargin = 5;

		if((iY >= MainCanvas.HITPOINT_MINY+iCent-iMargin) && (iY <= MainCanvas.HITPOINT_MINY+iCent+iMargin) && (iDistX <= MainCanvas.HITPOINT_HALFW))
		{
			// On contact the ball restarts from the fixed hit point (237, 195, height 10) with
			// every result flag reset.
			m_iMode = HITTING;
			m_fpX = FP.toFP(237);
			m_fpY = FP.toFP(195);
			m_fpZ = FP.toFP(10);
	
			m_bFly = true;								// 飛球
			// A foul is drawn with MainCanvas.rand(4) when the bat is within 3 px of the ball and
			// rand(2) otherwise, so a centred bunt fouls less often.
			m_bFoul = (MainCanvas.rand(((iDistX <= 3) ? 4 : 2)) == 0);				// ファール発生
			m_bOut = false;
			m_bHomerun = false;
			m_bCatch = false;

			if(m_bFoul)										// ファールは低い弾道
			{
				// Each velocity is target minus start divided by the frame count, i.e. where the
				// ball would be after that many straight-line frames; the real landing spot, which
				// also depends on VZ, comes from calcDownPoint.
				int fpTime = FP.toFP(20);
				m_fpVZ = FP.toFP(1+MainCanvas.rand(3));							// 1-3
				m_fpVY = FP.div(FP.toFP(140+MainCanvas.rand(41))-m_fpY,fpTime);		// 140-180
				if(MainCanvas.rand(2) == 0)
				{
					m_fpVX = FP.div(FP.toFP(20+MainCanvas.rand(41))-m_fpX,fpTime);	// 左
				}
				else
				{
					m_fpVX = FP.div(FP.toFP(455-MainCanvas.rand(41))-m_fpX,fpTime);	// 右
				}
			}
			else
			{
				int fpTime = FP.toFP(10);
				m_fpVZ = FP.toFP(MainCanvas.rand(3));								// 0-2
				m_fpVY = FP.div(FP.toFP(120+MainCanvas.rand(31))-m_fpY,fpTime);		// 120-150
				// A bunt within 5 px of centre is pushed to either side; a wider one goes toward X
				// 207-267, in front of the catcher.
				if(iDistX <= iBunts)
				{
					if(MainCanvas.rand(2) == 0)
					{
						m_fpVX = FP.div(FP.toFP(170+MainCanvas.rand(41))-m_fpX,fpTime);	// 左
					}
					else
					{
						m_fpVX = FP.div(FP.toFP(305-MainCanvas.rand(41))-m_fpX,fpTime);	// 右
					}
				}
				else
				{
					m_fpVX = FP.div(FP.toFP(207+MainCanvas.rand(61))-m_fpX,fpTime);	// キャッチャー前あたり
				}
			}
			// calcDownPoint overwrites m_iDivide with the landing frame count, and m_iTime is
			// reset so getFallTime counts down from it.
			calcDownPoint();
			m_iTime = 0;
		}
	}

	// 打つ
	public void hitting(int iBatterX)
	{
		
		// The ball's Y compared with the same band bunt uses (HITPOINT_MINY+10 to +20) decides
		// early, late or on-time swing, and the X distance to iBatterX decides the spread. Outside
		// the HITPOINT_MINY to HITPOINT_MAXY zone nothing changes.
		int iX = FP.toInt(m_fpX);
		int iY = FP.toInt(m_fpY);
		int iDistX = ((iX > iBatterX) ? (iX-iBatterX) : (iBatterX-iX));
	
		// ヒットゾーン
		if((iY >= MainCanvas.HITPOINT_MINY)&&(iY <= MainCanvas.HITPOINT_MAXY)&&(iDistX <= MainCanvas.HITPOINT_HALFW))
		{
		
			int iHits = 5;
			int iCent = 15;
			int iMargin = 5;
			int iMin = MainCanvas.HITPOINT_MINY+iCent-iMargin;
			int iMax = MainCanvas.HITPOINT_MINY+iCent+iMargin;
			int iBunts = 5;
			
	
			m_iMode = HITTING;
			m_fpX = FP.toFP(237);
			m_fpY = FP.toFP(195);
			m_fpZ = FP.toFP(10);
	
			m_bFly = true;			// 飛球
			m_bFoul = false;			// ファール発生
			m_bOut = false;
			m_bHomerun = false;
			m_bCatch = false;
	
			// An early swing (ball Y still under iMin) sends the ball toward X targets left of the
			// 237 start, such as 170-210.
			if(iY < iMin)		// 早いスイング
			{
				// Within 5 px of centre the ball goes to nearer targets (Y 90-150) with mixed
				// heights; farther off, a zero draw from rand(3) is a foul toward the left edge
				// and the rest are low grounders.
				if(iDistX <= iBunts)		// キャッチャ前に多め
				{
					if(MainCanvas.rand(4) == 0)
					{
						if(MainCanvas.rand(2) == 0)
						{
							int fpTime = FP.toFP(15);
							m_fpVX = FP.div(FP.toFP(170+MainCanvas.rand(41))-m_fpX,fpTime);	// 170-210
							m_fpVY = FP.div(FP.toFP(120+MainCanvas.rand(31))-m_fpY,fpTime);	// 120-150
							m_fpVZ = FP.toFP(9+MainCanvas.rand(4));							// 9-12
						}
						else
						{
							int fpTime = FP.toFP(10);
							m_fpVX = FP.div(FP.toFP(170+MainCanvas.rand(41))-m_fpX,fpTime);	// 170-210
							m_fpVY = FP.div(FP.toFP(120+MainCanvas.rand(31))-m_fpY,fpTime);	// 120-150
							m_fpVZ = FP.toFP(3+MainCanvas.rand(3));							// 3-5
						}
					}
					else
					{
						if(MainCanvas.rand(2) == 0)
						{
							int fpTime = FP.toFP(20);
							m_fpVX = FP.div(FP.toFP(115+MainCanvas.rand(51))-m_fpX,fpTime);	// 115-165
							m_fpVY = FP.div(FP.toFP(90+MainCanvas.rand(31))-m_fpY,fpTime);	// 90-120
							m_fpVZ = FP.toFP(7+MainCanvas.rand(4));							// 7-10
						}
						else
						{
							int fpTime = FP.toFP(12);
							m_fpVX = FP.div(FP.toFP(115+MainCanvas.rand(41))-m_fpX,fpTime);	// 115-155
							m_fpVY = FP.div(FP.toFP(90+MainCanvas.rand(31))-m_fpY,fpTime);	// 90-120
							m_fpVZ = FP.toFP(3+MainCanvas.rand(2));							// 3-4
						}
					}
				}
				else
				{
					if(MainCanvas.rand(3) == 0)
					{
						int fpTime = FP.toFP(20);
						m_fpVX = FP.div(FP.toFP(20+MainCanvas.rand(40))-m_fpX,fpTime);	// 20-59
						m_fpVY = FP.div(FP.toFP(140+MainCanvas.rand(40))-m_fpY,fpTime);	// 140-179
						m_fpVZ = FP.toFP(6+MainCanvas.rand(3));							// 6-8
						m_bFoul = true;
					}
					else
					{
						int fpTime = FP.toFP(10);
						m_fpVX = FP.div(FP.toFP(170+MainCanvas.rand(41))-m_fpX,fpTime);		// 170-210
						m_fpVY = FP.div(FP.toFP(120+MainCanvas.rand(31))-m_fpY,fpTime);		// 120-150
						m_fpVZ = FP.toFP(MainCanvas.rand(3));							// 0-2
					}
				}
			}
			else if(iY > iMax)	// 遅いスイング
			{
			
				// Mirror of the early-swing branch: same odds, frame counts and Y ranges, with X
				// targets to the right of 237, such as 265-305.
				if(iDistX <= iBunts)		// キャッチャ前に多め
				{
					if(MainCanvas.rand(4) == 0)
					{
						if(MainCanvas.rand(2) == 0)
						{
							int fpTime = FP.toFP(15);
							m_fpVX = FP.div(FP.toFP(305-MainCanvas.rand(41))-m_fpX,fpTime);	// 265-305
							m_fpVY = FP.div(FP.toFP(120+MainCanvas.rand(31))-m_fpY,fpTime);	// 120-150
							m_fpVZ = FP.toFP(9+MainCanvas.rand(4));							// 9-12
						}
						else
						{
							int fpTime = FP.toFP(10);
							m_fpVX = FP.div(FP.toFP(305-MainCanvas.rand(41))-m_fpX,fpTime);	// 265-305
							m_fpVY = FP.div(FP.toFP(120+MainCanvas.rand(31))-m_fpY,fpTime);	// 120-150
							m_fpVZ = FP.toFP(3+MainCanvas.rand(3));							// 3-5
						}
					}
					else
					{
						if(MainCanvas.rand(2) == 0)
						{
							int fpTime = FP.toFP(20);
							m_fpVX = FP.div(FP.toFP(360-MainCanvas.rand(51))-m_fpX,fpTime);	// 310-360
							m_fpVY = FP.div(FP.toFP(90+MainCanvas.rand(31))-m_fpY,fpTime);	// 90-120
							m_fpVZ = FP.toFP(7+MainCanvas.rand(4));							// 7-10
						}
						else
						{
							int fpTime = FP.toFP(12);
							m_fpVX = FP.div(FP.toFP(360-MainCanvas.rand(41))-m_fpX,fpTime);	// 320-360
							m_fpVY = FP.div(FP.toFP(90+MainCanvas.rand(31))-m_fpY,fpTime);	// 90-120
							m_fpVZ = FP.toFP(3+MainCanvas.rand(2));							// 3-4
						}
					}
				}
				else
				{
					if(MainCanvas.rand(3) == 0)
					{
						int fpTime = FP.toFP(20);
						m_fpVX = FP.div(FP.toFP(455-MainCanvas.rand(40))-m_fpX,fpTime);	// 416-455
						m_fpVY = FP.div(FP.toFP(140+MainCanvas.rand(40))-m_fpY,fpTime);	// 140-179
						m_fpVZ = FP.toFP(6+MainCanvas.rand(3));							// 6-8
						m_bFoul = true;
					}
					else
					{
						int fpTime = FP.toFP(10);
						m_fpVX = FP.div(FP.toFP(305-MainCanvas.rand(41))-m_fpX,fpTime);		// 265-305
						m_fpVY = FP.div(FP.toFP(120+MainCanvas.rand(31))-m_fpY,fpTime);		// 120-150
						m_fpVZ = FP.toFP(MainCanvas.rand(3));							// 0-2
					}
				}
			}
			else					// 普通にヒット
			{
				
				// A dead-centre hit becomes a home run on a zero draw from rand(6), aimed deep to
				// Y 5-44 at either corner; otherwise a high ball toward Y 60-100 in front of the
				// catcher.
				if(iDistX == 0)
				{
					if(MainCanvas.rand(6) == 0)
					{
						int fpTime = FP.toFP(20);
						if(MainCanvas.rand(2) == 0)
						{
							m_fpVX = FP.div(FP.toFP(5+MainCanvas.rand(40))-m_fpX,fpTime);	// 左
						}
						else
						{
							m_fpVX = FP.div(FP.toFP(430+MainCanvas.rand(40))-m_fpX,fpTime);	// 右
						}
						m_fpVY = FP.div(FP.toFP(5+MainCanvas.rand(40))-m_fpY,fpTime);	// 5-44
						m_fpVZ = FP.toFP(10);									// 10
						// m_bHomerun makes update end the flight in JUDGE on the first bounce, as
						// a foul does.
						m_bHomerun = true;
					}
					else
					{
						int fpTime = FP.toFP(18);
						m_fpVX = FP.div(FP.toFP(202+MainCanvas.rand(71))-m_fpX,fpTime);	// キャッチャ正面
						m_fpVY = FP.div(FP.toFP(60+MainCanvas.rand(41))-m_fpY,fpTime);	// 60-100
						m_fpVZ = FP.toFP(6+MainCanvas.rand(3));							// 6-8
					}
				}
				else if(iDistX <= iHits)		// ヒット
				{
				
					if(MainCanvas.rand(2) == 0)
					{
						int fpTime = FP.toFP(18);
						m_fpVX = FP.div(FP.toFP(202+MainCanvas.rand(71))-m_fpX,fpTime);	// キャッチャ正面
						m_fpVY = FP.div(FP.toFP(60+MainCanvas.rand(41))-m_fpY,fpTime);	// 60-100
						m_fpVZ = FP.toFP(6+MainCanvas.rand(3));							// 6-8
					}
					else
					{
						int fpTime = FP.toFP(15);
						if(MainCanvas.rand(2) == 0)
						{
							m_fpVX = FP.div(FP.toFP(170+MainCanvas.rand(41))-m_fpX,fpTime);	// 170-210
						}
						else
						{
							m_fpVX = FP.div(FP.toFP(305-MainCanvas.rand(41))-m_fpX,fpTime);	// 265-305
						}
						m_fpVY = FP.div(FP.toFP(60+MainCanvas.rand(31))-m_fpY,fpTime);	// 60-90
						m_fpVZ = FP.toFP(MainCanvas.rand(5));								// 0-4
					}
				}
				else
				{
					// Beyond iHits px, a zero draw from rand(3) is a foul to one side; otherwise a
					// low liner to X 170-210 or 265-305.
					if(MainCanvas.rand(3) == 0)
					{
						int fpTime = FP.toFP(20);
						if(MainCanvas.rand(2) == 0)
						{
							m_fpVX = FP.div(FP.toFP(20+MainCanvas.rand(40))-m_fpX,fpTime);	// 20-59
						}
						else
						{
							m_fpVX = FP.div(FP.toFP(455-MainCanvas.rand(40))-m_fpX,fpTime);	// 416-455
						}
						m_fpVY = FP.div(FP.toFP(140+MainCanvas.rand(40))-m_fpY,fpTime);	// 140-179
						m_fpVZ = FP.toFP(6+MainCanvas.rand(3));							// 6-8
						m_bFoul = true;
					}
					else
					{
						int fpTime = FP.toFP(10);
						if(MainCanvas.rand(2) == 0)
						{
							m_fpVX = FP.div(FP.toFP(170+MainCanvas.rand(41))-m_fpX,fpTime);	// 170-210
						}
						else
						{
							m_fpVX = FP.div(FP.toFP(305-MainCanvas.rand(41))-m_fpX,fpTime);		// 265-305
						}
						m_fpVY = FP.div(FP.toFP(60+MainCanvas.rand(31))-m_fpY,fpTime);		// 60-90
						m_fpVZ = FP.toFP(MainCanvas.rand(3));							// 0-2
					}
				}
			}

			calcDownPoint();
			m_iTime = 0;
		}
	}
	
	// キャッチャー前までの時間
	public int getHittingTime()
	{
		// Returns the ball's Y minus 160 in whole pixels; it is negative while Y is under 160.
		return(FP.toInt(m_fpY)-160);
	}
	
	// デッドボールを受ける
	public void deadball(int iBatterX)
	{
		// A dead ball needs iBatterX of at least 245, the ball in the bunt band and the ball's X
		// at 220 or less; it then jumps straight to CATCHER.
		if(iBatterX < 245)
		{
			return;
		}

		int iX = FP.toInt(m_fpX);
		int iY = FP.toInt(m_fpY);
		
		int iCent = 15;
		int iMargin = 5;
	
		// でっドボールゾーン
		if((iY >= MainCanvas.HITPOINT_MINY+iCent-iMargin)&&(iY <= MainCanvas.HITPOINT_MINY+iCent+iMargin)&&(iX <= 220))
		{
			m_iMode = CATCHER;
			m_bDeadBall = true;		// デッドボール発生
		}
	}
	
	// 移動
	public int update()
	{
		// Each branch advances one frame; the returned mode lets the caller detect changes such as
		// PITCHING to CATCHER or THROWING to OUTSAFE. Other modes leave the ball still.
		if(m_iMode == PITCHING)
		{
			// The switch to CATCHER comes on the call after the last of m_iDivide steps, so a
			// pitch takes m_iDivide+1 calls.
			if(m_iTime < m_iDivide)
			{
				m_fpX = m_fpX+m_fpVX;
				m_fpY = m_fpY+m_fpVY;
				m_fpZ = m_fpZ+m_fpVZ;
				int iY = FP.toInt(m_fpY);
				// m_bStrike is written only while Y is in 175-195, so the last frame inside that
				// band decides it: X 227-247 makes it a strike.
				if((iY >= 175)&&(iY <= 195))		// ストライクゾーン
				{
					int iX = FP.toInt(m_fpX);
					m_bStrike = ((iX >= 227)&&(iX <= 247));
				}
				m_iTime++;
			}
			else
			{
				m_iMode = CATCHER;
			}
		}
		else if(m_iMode == HITTING)
		{
			m_fpX = m_fpX+m_fpVX;
			m_fpY = m_fpY+m_fpVY;
			m_fpZ = m_fpZ+m_fpVZ;
			// On contact the ball is clamped to height 0, horizontal speed is scaled by
			// 45871/65536 (about 0.7), and the downward VZ becomes an upward one a quarter as
			// large, e.g. -8 becomes 2. A rebound under 1 px per frame becomes 0; the ball then
			// stays at height 0 and each frame scales its speed by 0.7 again, so it rolls to a
			// stop.
			if(m_fpZ <= 0)
			{
				m_fpZ = 0;
				m_fpVX = FP.mul(m_fpVX,45871);			// 横は0.7
				m_fpVY = FP.mul(m_fpVY,45871);			// 縦は0.7
				m_fpVZ = FP.mul(m_fpVZ,-16384);		// -0.25
				if(m_fpVZ < FP.ONE)	// はずむ
				{
					m_fpVZ = 0;		// はずみ終ったら落下
				}
				// After the first bounce fielding can no longer make an out; a foul or home run
				// ends here in JUDGE.
				m_bFly = false;
				if((m_bFoul)||(m_bHomerun))
				{
					m_iMode = JUDGE;
				}
			}
			else
			{
				m_fpVZ -= FP.ONE;		// 重力
			}
			
			// Once grounded, the fall point follows the ball, so getFallX and getFallY report
			// where a rolling ball is.
			if(!m_bFly)
			{
				m_fpFallX = m_fpX;
				m_fpFallY = m_fpY;
			}
			m_iTime++;
		}
		else if(m_iMode == THROWING)
		{
			// Like a pitch, a throw switches to OUTSAFE on the call after its m_iDivide steps.
			if(m_iTime < m_iDivide)
			{
				m_fpX = m_fpX+m_fpVX;
				m_fpY = m_fpY+m_fpVY;
				m_fpZ = m_fpZ+m_fpVZ;
				m_iTime++;
			}
			else
			{
				m_iMode = OUTSAFE;
			}
		}
		return(m_iMode);
	}
	
	// 描画
	public void draw(Graphics g)
	{
		int iX = FP.toInt(m_fpX);
		int iY = FP.toInt(m_fpY);
		int iZ = FP.toInt(m_fpZ);
	
		int iEdge = 2;
		
		if(m_iMode == PITCHING)
		{
			// A pitched ball grows as it nears: Y/30 from Y 90, e.g. 5 px at Y 150, else 2 px.
			// Shadow and ball are each hidden once their lower edge reaches Y 203.
			int iBigEdge = ((iY >= 90) ? iY/30 : iEdge);
			// 影
			if(iY+iBigEdge/2 < 203)
			{
				g.setColor(64,64,64);
				g.fillArc(iX-iBigEdge/2,iY-iBigEdge/2,iBigEdge,iBigEdge,0,360);
			}
			// ボール
			if(iY-iZ+iBigEdge/2 < 203)
			{
				g.setColor(255,255,255);
				g.fillArc(iX-iBigEdge/2,iY-iZ-iBigEdge/2,iBigEdge,iBigEdge,0,360);
			}
		}
		else if((m_iMode == HITTING)||(m_iMode == THROWING))
		{
			// Size grows with height, 2+Z/10 (5 px at Z 30), while the 3 px shadow stays at ground
			// position and the ball is drawn Z pixels higher.
			iEdge = 2+iZ/10;
			// 影
			g.setColor(64,64,64);
			g.fillArc(iX-1,iY-1,3,3,0,360);
			
			// ボール
			g.setColor(255,255,255);
			g.fillArc(iX-iEdge/2,iY-iZ-iEdge/2,iEdge,iEdge,0,360);
		}
	}

}
