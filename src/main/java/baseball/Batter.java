/*
 * Holds the batter's horizontal position (138-158) and a small mode-driven animation. setMode
 * starts a state, update advances it once per frame, and draw picks a sprite frame from m_iTime.
 * getHitPoint maps the batter's X into the 227-247 range around the ball's centre line at 237.
 */
package baseball;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// バッタークラスです
public final class Batter
{
	// バッターの移動範囲
	public static final int MOVEX_MIN = 138;
	public static final int MOVEX_MAX = 158;

	// プライベートメンバー
	private int m_iX = (MOVEX_MAX+MOVEX_MIN)/2;			// スイングのＸ位置
	private int m_iY = 100;		// スイングのＹ位置
	private int m_iMode = 0;	// モード
	private int m_iTime = 0;	// アニメの時間
	private int m_iTX = m_iX;	// ターゲット
	private boolean m_bMove = false;	// 動いているか

	// スイングをセット
	public void setMode(int iMode)
	{
		// Resets the animation counter and any pending move target; only mode 0 clears the moved
		// flag.
		m_iMode = iMode;
		if(m_iMode == 0)
		{
			m_bMove = false;
		}
		m_iTX = m_iX;
		m_iTime = 0;
	}

	// コマンドを取得
	public int getMode()
	{
		return(m_iMode);
	}
	
	// 動いたか？
	public boolean IsMove()
	{
		return(m_bMove);
	}
	
	// スイングを取得
	public int getSwing()
	{
		// Mode 2 reports 2; other modes report the animation counter.
		return((m_iMode == 2) ? 2 : m_iTime);
	}
	
	// ヒットＸ位置
	public int getHitPoint()
	{
		// Shifts X so centre 148 maps to 237; the limits 138 and 158 map to 227 and 247.
		return(237+m_iX-148);
	}

	// バッターを移動
	public void moveX(int iDir)
	{
		m_iX = m_iX + iDir;
		if(m_iX < MOVEX_MIN)		{	m_iX = MOVEX_MIN;			}
		if(m_iX > MOVEX_MAX)		{	m_iX = MOVEX_MAX;		}
	}

	// バッターを移動
	public void moveToX(int iX)
	{
		// Clamps the target into the move range and starts mode 4; asking for the current X does
		// nothing.
		if(m_iX != iX)
		{
			m_iTX = iX;
			if(m_iTX < MOVEX_MIN)		{	m_iTX = MOVEX_MIN;			}
			if(m_iTX > MOVEX_MAX)		{	m_iTX = MOVEX_MAX;		}
			m_iMode = 4;
		}
	}
	
	// 移動
	public void update()
	{
		if(m_iMode == 1)
		{
			m_iTime++;
			// Mode 1 counts three frames, then settles in mode 3.
			if(m_iTime >= 3)	// 構え
			{
				m_iMode = 3;
			}
		}
		else if(m_iMode == 2)	// スイング中
		{
			m_iTime = 4;
		}
		else if(m_iMode == 4)	// 平行移動
		{
			if(m_iX > m_iTX)
			{
				// Steps 2 px per frame and 1 px for an odd final gap, e.g. 148 to 153 goes 150,
				// 152, 153, then mode 0; m_bMove stays true until setMode(0).
				m_iX -= ((m_iX-m_iTX >= 2) ? 2 : 1);
			}
			else if(m_iX < m_iTX)
			{
				m_iX += ((m_iTX-m_iX >= 2) ? 2 : 1);
			}
			if(m_iX == m_iTX)
			{
				m_iMode = 0;
			}
			m_bMove = true;
		}

	}
	
	// スイングを描画
	public void draw(Graphics g,Image[] Img,boolean bAttack)
	{
		// Frame is a base index plus m_iTime.
		g.drawImage(Img[((bAttack) ? MainCanvas.IMAGE_BATTER2 : MainCanvas.IMAGE_BATTER1)+m_iTime],m_iX,m_iY,Graphics.TOP|Graphics.LEFT);
	}
}
