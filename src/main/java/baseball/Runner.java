/*
 * Moves one base runner around the diamond, one leg at a time. setMode puts the runner at a leg's
 * start with a target, or on a base with no target. update steps toward the target and, on
 * arrival, bumps the mode to the next constant, which is the base that leg ends at. draw3D and
 * draw2D pick images for the two views from the mode.
 */
package baseball;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Runner
{
	public static final int HOME_FIRST = 1, FIRST = 2, FIRST_SECOND = 3, SECOND = 4, SECOND_THIRD = 5, THIRD = 6, THIRD_HOME = 7, HOME = 8;
	
	private int m_iMode = 0;
	private int m_iX, m_iY, m_iTX, m_iTY;
	private int m_iTime = 0;
	
	public void setMode(int iMode)
	{
		m_iMode = iMode;
		m_iTime = 0;
		
		switch (m_iMode)
		{
			case HOME_FIRST:
				// home plate
				m_iX = 237;
				m_iY = 187;
				// first base
				m_iTX = 313;
				m_iTY = 149;
				break;
			case FIRST:
				// first base
				m_iX =  313;
				m_iY = 147;
				m_iTX = m_iX;
				m_iTY = m_iY;
				break;
			case FIRST_SECOND:
				// first base
				m_iX =  313;
				m_iY = 147;
				// second base
				m_iTX = 239;
				m_iTY = 110;
				break;
			case SECOND:
				// second base
				m_iX = 233;
				m_iY = 110;
				m_iTX = m_iX;
				m_iTY = m_iY;
			case SECOND_THIRD:
				// second base
				m_iX = 233;
				m_iY = 110;
				// third base
				m_iTX = 159;
				m_iTY = 147;
				break;
			case THIRD:
				// third base
				m_iX =  159;
				m_iY = 149;
				m_iTX = m_iX;
				m_iTY = m_iY;
			case THIRD_HOME:
				// third base
				m_iX =  159;
				m_iY = 149;
				// home base
				m_iTX = 235;
				m_iTY = 187;
				break;
			case HOME:
				// home base
				m_iX = 237;
				m_iY = 188;
				m_iTX = m_iX;
				m_iTY = m_iY;
				break;
		}
	}
	
	public int getMode()
	{
		return m_iMode;
	}
	
	public void update()
	{
		if ((m_iMode == HOME_FIRST) || (m_iMode == FIRST_SECOND) || (m_iMode == SECOND_THIRD) || (m_iMode == THIRD_HOME))
		{
			// motion
			if (m_iY > m_iTY)
				m_iY--;
			else if (m_iY < m_iTY)
				m_iY++;
			
			// x moves up to 2 per update while y moves 1, so on the home-to-first leg (dx 76, dy
			// 38) both reach the target after 38 updates.
			if (m_iX > m_iTX)
				m_iX -= ((m_iX - m_iTX) < 2 ? 1 : 2);
			else if (m_iX < m_iTX)
				m_iX += ((m_iTX - m_iX) < 2 ? 1 : 2);
				
			// running animation
			int f = 0;
			// Each leg toggles between its own pair of frames, e.g. HOME_FIRST alternates 0 and 1.
			if (m_iMode == HOME_FIRST)
				f = (m_iTime == 0 ? 1 : 0);
			else if (m_iMode == FIRST_SECOND)
				f = (m_iTime == 2 ? 3 : 2);
			else if (m_iMode == SECOND_THIRD)
				f = (m_iTime == 4 ? 5 : 4);
			else if (m_iMode == THIRD_HOME)
				f = (m_iTime == 6 ? 7 : 6);
			
			// arrive at?
			if ((m_iX == m_iTX) && (m_iY == m_iTY))
			{
				// Each leg constant is one less than the base it reaches, so this turns THIRD_HOME
				// (7) into HOME (8). A base mode is not in the motion test above, so the runner
				// then stays put.
				m_iMode++;
				m_iTime = 0;
			}
			else
				m_iTime = f;
		}
	}
	
	public void draw3D(Graphics g, Image[] pImg, boolean bAttack)
	{
		if ((m_iMode != FIRST) && (m_iMode != SECOND) && (m_iMode != THIRD))
			return;
		
		int f = (bAttack ? MainCanvas.IMAGE_RUNNER2 : MainCanvas.IMAGE_RUNNER1);
		int x, y;
		
		// 3D offsets
		if (m_iMode == FIRST)
		{
			x = 427;
			y = 55;
		}
		else if (m_iMode == SECOND)
		{
			x = 214;
			y = 26;
			f++;
		}
		else
		{
			x = 5;
			y = 55;
		}
		
		g.drawImage(pImg[f], x, y, Graphics.TOP | Graphics.LEFT);
	}
	
	public void draw2D(Graphics g, Image[] pImg, boolean bAttack)
	{		
		if ((m_iMode == 0) || (m_iMode == HOME))
			return;
		
		// standing frame on a base
		if (m_iMode == FIRST)
			m_iTime = 2;
		else if (m_iMode == SECOND)
			m_iTime = 4;
		else if (m_iMode == THIRD)
			m_iTime = 6;
		
		// m_iTime was just overwritten with the base's standing frame, so a runner on first draws
		// image base + 4.
		int f = (bAttack ? MainCanvas.IMAGE_RUNNER2 : MainCanvas.IMAGE_RUNNER1) + 2 + m_iTime;
		
		g.drawImage(pImg[f], m_iX - pImg[f].getWidth() / 2, m_iY - pImg[f].getHeight() / 2, Graphics.TOP | Graphics.LEFT);
	}
}
