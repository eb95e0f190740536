package baseball;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Fielder
{
	/**
	 * Mode 0 stands, 1 walks toward (m_iTX, m_iTY), 2 throws; update and draw branch on these
	 * values.
	 */
	private int m_iMode = 0;
	private int m_iSX, m_iSY, m_iX, m_iY, m_iTX, m_iTY;
	public boolean m_bBall, m_bFly, m_bCover;
	private int m_iTime = 0;
	private int m_iAnim = 0;
	
	public Fielder(int iX, int iY)
	{
		m_iSX = iX;
		m_iSY = iY;
	}
	
	public void setMode(int iMode)
	{
		m_iMode = iMode;
		m_iTime = 0;
		
		// Mode 0 returns the fielder to the start position passed to the constructor and clears
		// the ball and cover flags.
		if (m_iMode == 0)
		{
			m_bBall = false;
			m_bCover = false;
			
			m_iX = m_iSX;
			m_iY = m_iSY;
			m_iTX = m_iX;
			m_iTY = m_iY;
		}
	}
	
	public int getMode()
	{
		return m_iMode;
	}
	
	public int getX()
	{
		return m_iX;
	}
	
	public int getY()
	{
		return m_iY;
	}
	
	public void setXY(int x, int y)
	{
		m_iX = x;
		m_iY = y;
		m_iTX = m_iX;
		m_iTY = m_iY;
		m_iMode = 0;
	}
	
	public void moveToXY(int x, int y)
	{
		m_iTX = x;
		m_iTY = y;
		m_iMode = 1;
	}
	
	public void throwToXY(int x, int y)
	{
		m_bBall = false;
		m_iMode = 2;
		m_iTime = 0;
		
		// A target at the same x also throws to the right.
		if (x < m_iX)
			m_iAnim = 12; // throw to left
		else
			m_iAnim = 16; // throw to right
	}
	
	public void catchBall(boolean bFly)
	{
		m_bBall = true;
		m_bFly = bFly;
		// Pinning the target to the current spot makes a walking fielder stop on the next update.
		m_iTX = m_iX;
		m_iTY = m_iY;
	}
	
	public void releaseBall()
	{
		m_bBall = false;
	}
	
	public void update()
	{
		int f = 0;
		
		if (m_iMode == 1)
		{
			// motion
			if (m_iY > m_iTY)
			{
				if (m_bCover)
				{
					// Covering runs 3 px per update and finishes with 1 px steps, so it never
					// passes the target.
					if ((m_iY - m_iTY) < 3)
						m_iY--;
					else
						m_iY -= 3;
				}
				else
					m_iY--;
				f = (m_iTime == 4 ? 5 : 4);
			}
			else if (m_iY < m_iTY)
			{
				if (m_bCover)
				{
					if ((m_iTY - m_iY) < 3)
						m_iY++;
					else
						m_iY += 3;
				}
				else
					m_iY++;
				f = (m_iTime == 0 ? 1 : 0);
			}
			
			if (m_iX > m_iTX)
			{
				if (m_bCover)
				{
					if ((m_iX - m_iTX) < 3)
						m_iX--;
					else
						m_iX -= 3;
				}
				else
					m_iX--;
				// The x checks run after the y checks, so on a diagonal the left/right frame pair
				// wins.
				f = (m_iTime == 2 ? 3 : 2);
			}
			else if (m_iX < m_iTX)
			{
				if (m_bCover)
				{
					if ((m_iTX - m_iX) < 3)
						m_iX++;
					else
						m_iX += 3;
				}
				else
					m_iX++;
				f = (m_iTime == 6 ? 7 : 6);
			}
			// arrive at
			if ((m_iX == m_iTX) && (m_iY == m_iTY))
			{
				m_iMode = 0;
				m_iTime = 0;
			}
			else
				m_iTime = f;
		}
		else if (m_iMode == 2)
		{
			// throwing
			switch(m_iTime)
			{
				case 0:
					// ready to throw
					break;
				case 1:
					// throw
					m_iAnim++;
					break;
				default:
					m_iMode = 0;
					m_iTime = 0;
					return;
			}
			
			// Runs after cases 0 and 1, so a throw spans three updates: ready, frame advance, back
			// to mode 0 standing.
			m_iTime++;
		}
	}
	
	public void draw(Graphics g, Image[] pImg, boolean bAttack)
	{
		// Fielders below y 194 are not drawn.
		if (m_iY > 194)
			return;
			
		int f;
			
		// Frame is base 43 or 86, plus 11 for a fly catch or 12 for other catches, else plus 3 and
		// m_iTime 0..7 when walking, or m_iAnim 12..17 when throwing, e.g. 43 + 3 + 13 = 59.
		if (bAttack)
		{
			// striped uniforms
			if (m_iMode != 2)
			{
				// not throwing
				if (m_bBall)
					// ball
					f = MainCanvas.IMAGE_FIELDER1 + (m_bFly ? 11 : 12);
				else
					// no ball
					f = MainCanvas.IMAGE_FIELDER1 + 3 + m_iTime;
			}
			else
				// throwing
				f = MainCanvas.IMAGE_FIELDER1 + 3 + m_iAnim;
		}
		else
		{
			// white uniforms
			if (m_iMode != 2)
			{
				// not throwing
				if (m_bBall)
					// ball
					f = MainCanvas.IMAGE_FIELDER2 + (m_bFly ? 11 : 12);
				else
					// no ball
					f = MainCanvas.IMAGE_FIELDER2 + 3 + m_iTime;
			}
			else
				// throwing
				f = MainCanvas.IMAGE_FIELDER2 + 3 + m_iAnim;
		}
		
		// (m_iX, m_iY) is the sprite centre.
		g.drawImage(pImg[f], m_iX - pImg[f].getWidth() / 2, m_iY - pImg[f].getHeight() / 2, Graphics.TOP | Graphics.LEFT);
	}
}
