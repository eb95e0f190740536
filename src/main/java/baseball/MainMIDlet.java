/*
 * Entry point the host calls: on first start it creates the game canvas, makes it the current
 * screen and runs it on its own thread. A static reference to the single instance lets code
 * without one end the application through terminate.
 */
package baseball;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/*--------------------------------------------------------------------------
  クラス名：MainMIDlet.java
  機能概要：メインMIDletクラス
           MainMIDletクラスはホストから呼ばれ、MainCanvasを起動します。
----------------------------------------------------------------------------*/
public final class MainMIDlet extends MIDlet
{
    /* クラス変数定義 */
    // MIDlet
    private static MainMIDlet m_MIDlet = null;
    
    // メインキャンバス
    private MainCanvas m_MainCanvas = null;
    
    /*--------------------------------------------------------------------------
      関数名：MainMIDlet
      機能概要：コンストラクタです。
      戻り値：なし
    ----------------------------------------------------------------------------*/
    public MainMIDlet()
    {
        // Kept in a static field so the static terminate can reach the instance; terminate would
        // throw NullPointerException if called before construction.
        m_MIDlet = this;
    }
    
    /*--------------------------------------------------------------------------
      関数名：startApp
      機能概要：アプリケーションを開始します。キャンバスを表示し、スレッドを
               開始します。再開時は何もしません。
      戻り値：なし
    ----------------------------------------------------------------------------*/
    protected void startApp()
    {
        // The null check makes a resume after pauseApp keep the running canvas instead of starting
        // a second canvas and thread.
        if (null == m_MainCanvas)
        {
            // キャンバスを表示する
            m_MainCanvas = new MainCanvas();
            // MainCanvas must implement Runnable, since the same object is handed to the Thread
            // below.
            Display.getDisplay(this).setCurrent(m_MainCanvas);
            
            // スレッドを開始する
            new Thread(m_MainCanvas).start();
        }
    }
    
    /*--------------------------------------------------------------------------
      関数名：pauseApp
      機能概要：アプリケーションを一時停止します。
      戻り値：なし
    ----------------------------------------------------------------------------*/
    protected void pauseApp()
    {
    }
    
    /*--------------------------------------------------------------------------
      関数名：destroyApp
      機能概要：アプリケーションを破棄します。
      戻り値：なし
      引数  ：無条件に終了する場合はtrue
    ----------------------------------------------------------------------------*/
    protected void destroyApp(boolean unconditional)
    {
    }
    
    /*--------------------------------------------------------------------------
      関数名：terminate
      機能概要：アプリケーションを終了します。
      戻り値：なし
    ----------------------------------------------------------------------------*/
    public static void terminate()
    {
        // destroyApp is called explicitly because notifyDestroyed only reports the destroyed
        // state, and the application manager then does not call destroyApp itself.
        m_MIDlet.destroyApp(true);
        m_MIDlet.notifyDestroyed();
    }
}
