/*
 * Tracks a pitcher's horizontal position and pitching frame, one step per update call. Mode 1
 * counts m_iTime up to 4 and then hands off to mode 2, which lets it climb to 6. Mode 3 slides
 * m_iX toward the target from moveToX and drops to mode 0 on arrival. draw adds m_iTime to the
 * image base, so the animation step is the frame offset.
 */
package baseball;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Pitcher
{
	public static final int MOVEX_MIN = 210, MOVEX_MAX = 230;
	
	private int m_iMode = 0;
	private int m_iX = 220, m_iY = 40, m_iTX = m_iX;
	private int m_iTime = 0;
	public boolean m_bSpeed;
	
	public void setMode(int iMode)
	{
		m_iMode = iMode;
		m_iTime = 0;
	}
	
	public int getMode()
	{
		return m_iMode;
	}
	
	public int getThrowX()
	{
		return (m_iX + 10);
	}
	
	public int getTargetX()
	{
		// Shifts 237 by the pitcher's offset from 220, e.g. m_iX 215 gives 232.
		return (237 + (m_iX - 220));
	}
	
	public void moveX(int iOffset)
	{
		m_iX += iOffset;
		if (m_iX < MOVEX_MIN)
			m_iX = MOVEX_MIN;
		if (m_iX > MOVEX_MAX)
			m_iX = MOVEX_MAX;
	}
	
	public void moveToX(int iX)
	{
		if (m_iX != iX)
		{
			m_iTX = iX;
			m_iMode = 3;
		}
	}
	
	public void update()
	{
		if (m_iMode == 1)
		{
			// pitching motion
			m_iTime++;
			if (m_iTime >= 4)
				m_iMode = 2;
		}
			else if (m_iMode == 2)
			{
				// pitching motion - ride out
				if (m_iTime < 6)
					m_iTime++;
			}
			else if (m_iMode == 3)
			{
				// motion = move
				if (m_iX > m_iTX)
					m_iX -= ((m_iX - m_iTX) < 2 ? 1 : 2);
				else
					m_iX += ((m_iTX - m_iX) < 2 ? 1 : 2);
				// arrive at?
				if (m_iX == m_iTX)
					m_iMode = 0;
			}
	}
	
	public void draw(Graphics g, Image[] pImg, boolean bAttack)
	{
		g.drawImage(pImg[(bAttack ? MainCanvas.IMAGE_PITCHER1 : MainCanvas.IMAGE_PITCHER2) + m_iTime], m_iX, m_iY, Graphics.TOP | Graphics.LEFT);
	}
}
