/*
 * Runs a baseball game on a MIDP Canvas. run() loads every image, then loops between the title
 * menu and the game; each loop draws a frame into a 475x234 off-screen image and calls repaint(),
 * and paint() copies that image to the display while holding a lock on it. Key and command
 * callbacks only store the last key code or set flags, which the loops poll and clear. During play
 * the Ball's mode picks which control step runs, and all steps share the inning, the count and a
 * 23-slot score array. Each change of sides writes the inning and score (zeroed once the game
 * ends) to a record store that the title's third menu entry reads back.
 */
package baseball;

import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

/*--------------------------------------------------------------------------
  クラス名：MainCanvas.java
  機能概要：メインキャンバスクラス
           MainCanvasクラスはメインクラスです。
----------------------------------------------------------------------------*/
public final class MainCanvas extends Canvas implements Runnable,
                                                        CommandListener
{
    /* 定数定義 */
    // デバッグモード
    public static final boolean _DEBUG = false;
    
    // スリープ時間(ミリ秒)
    public static final int SLEEP_TIME = 50;
    
    // 判定時間(フレーム数)
    public static final int JUDGE_TIME = 15;
    
    // ヒットポイントY座標範囲
    public static final int HITPOINT_MINY = 170;
    public static final int HITPOINT_MAXY = 200;
    
    // ヒットポイント幅半分
    public static final int HITPOINT_HALFW = 10;
    
    // コマンド数
    public static final int COMMAND_MAX = 4;
    
    /* クラス変数定義 */
    // 表示クリア
    private boolean m_bClear = false;
    
    // 表示幅
    private int m_iDisplayW;
    private int m_iDisplayH;
    
    // 野球画面表示サイズ
    private int m_iScreenW;
    private int m_iScreenH;
    
    // グラフィックス
    private Graphics m_Graphics;
    private Image m_ScreenImage;
    
    // フォント
    private Font m_Font;
    
    // コマンド
    private Command[] m_arCommand;
    
    // 画像番号
    public static final int IMAGE_TITLE     = 0;
    /**
     * Each image index is the previous index plus the size of the previous group, so these
     * constants must match the order and counts of m_arImageName. For example, IMAGE_LAMP = 5
     * covers lamp.png and the three count lamps at 5..8, which puts IMAGE_NUM at 9.
     */
    public static final int IMAGE_STADIUM3D = IMAGE_TITLE + 1;
    public static final int IMAGE_STADIUM2D = IMAGE_STADIUM3D + 1;
    public static final int IMAGE_YOU       = IMAGE_STADIUM2D + 1;
    public static final int IMAGE_COM       = IMAGE_YOU + 1;
    public static final int IMAGE_LAMP      = IMAGE_COM + 1;
    public static final int IMAGE_NUM       = IMAGE_LAMP + 4;
    /**
     * Digits 0..9 sit at IMAGE_NUM + digit, which drawNumber relies on. IMAGE_NUM + 10 is the line
     * image that drawScore draws between the two totals, so the group holds 11 images and
     * IMAGE_CURSOR = 20.
     */
    public static final int IMAGE_CURSOR    = IMAGE_NUM + 11; // 数字とライン
    /**
     * The nine judge images are indexed by doGame's message code: 0 strike, 1 ball, 2 out, 3 safe,
     * 4 foul, 5 change, 6 four-ball, 7 dead ball, 8 home run. Reordering either the file names or
     * the codes changes which call appears on screen.
     */
    public static final int IMAGE_JUDGE     = IMAGE_CURSOR + 2;
    /**
     * Each team's sprites span 43 indices: 7 pitcher, 5 batter, 21 fielder and 10 runner images.
     * The team-2 constants therefore repeat team 1's layout 43 higher; for example IMAGE_PITCHER2
     * = 31 + 43 = 74.
     */
    public static final int IMAGE_PITCHER1  = IMAGE_JUDGE + 9;
    public static final int IMAGE_BATTER1   = IMAGE_PITCHER1 + 7;
    /**
     * doGame draws the first three images of the fielder group (offsets 0, 1 and 2) as the fixed
     * background figures of the 3D view. The remaining 18 images follow them in the same group.
     */
    public static final int IMAGE_FIELDER1  = IMAGE_BATTER1 + 5;
    public static final int IMAGE_RUNNER1   = IMAGE_FIELDER1 + 21;
    public static final int IMAGE_PITCHER2  = IMAGE_RUNNER1 + 10;
    public static final int IMAGE_BATTER2   = IMAGE_PITCHER2 + 7;
    public static final int IMAGE_FIELDER2  = IMAGE_BATTER2 + 5;
    public static final int IMAGE_RUNNER2   = IMAGE_FIELDER2 + 21;
    /**
     * IMAGE_MAX = 117 sizes m_arImage and bounds the loading loop, which reads
     * m_arImageName[0..116]. The name array must therefore hold at least that many entries, in
     * index order.
     */
    public static final int IMAGE_MAX       = IMAGE_RUNNER2 + 10;
    
    /**
     * Names are resolved against the /baseball/ resource folder, because initApplication prepends
     * that path. The position of each name in this array is the image index that the constants
     * above refer to.
     */
    private static final String[] m_arImageName =
    {
        "title.png", // "タイトル"
        "stadium1.png", // "球場1"
        "stadium2.png", // "球場2"
        "you.png", // "あなた"
        "com.png", // "com"
        "lamp.png", // "ランプ"
        "lamps.png", // "カウントランプ_ストライク"
        "lampb.png", // "カウントランプ_ボール"
        "lampo.png", // "カウントランプ_アウト"
        "0.png", // "数字_0"
        "1.png", // "数字_1"
        "2.png", // "数字_2"
        "3.png", // "数字_3"
        "4.png", // "数字_4"
        "5.png", // "数字_5"
        "6.png", // "数字_6"
        "7.png", // "数字_7"
        "8.png", // "数字_8"
        "9.png", // "数字_9"
        "line.png", // "ライン"
        "cursor1.png", // "カーソル1"
        "cursor2.png", // "カーソル2"
        "strike.png", // "ストライク"
        "ball.png", // "ボール"
        "out.png", // "アウト"
        "safe.png", // "セーフ"
        "foul.png", // "ファール"
        "change.png", // "攻守交替"
        "fourball.png", // "フォアボール"
        "deadball.png", // "デッドボール"
        "homerun.png", // "ホームラン"
        
        // チーム1
        "bpc1.png", // "投手1"
        "bpc2.png", // "投手2"
        "bpc3.png", // "投手3"
        "bpc4.png", // "投手4"
        "bpc5.png", // "投手5"
        "bpc6.png", // "投手6"
        "bpc7.png", // "投手7"
        
        "bbt1.png", // "打者1"
        "bbt2.png", // "打者2"
        "bbt3.png", // "打者3"
        "bbt4.png", // "打者4"
        "bbt5.png", // "打者5"
        
        "bfdb.png", // "守備"
        "bfdm.png", // "守備"
        "bfds.png", // "守備"
        
        "bfd1.png", // "守備1"
        "bfd2.png", // "守備2"
        "bfd3.png", // "守備3"
        "bfd4.png", // "守備4"
        "bfd5.png", // "守備5"
        "bfd6.png", // "守備6"
        "bfd7.png", // "守備7"
        "bfd8.png", // "守備8"
        "bfd9.png", // "守備9"
        
        "bfd10.png", // "守備10"
        "bfd11.png", // "守備11"
        "bfd12.png", // "守備12"
        "bfd13.png", // "守備13"
        "bfd14.png", // "守備14"
        "bfd15.png", // "守備15"
        "bfd16.png", // "守備16"
        "bfd17.png", // "守備17"
        "bfd18.png", // "守備18"
        
        "brnb.png", // "走者"
        "brnm.png", // "走者"
        
        "brn1.png", // "走者1"
        "brn2.png", // "走者2"
        "brn3.png", // "走者3"
        "brn4.png", // "走者4"
        "brn5.png", // "走者5"
        "brn6.png", // "走者6"
        "brn7.png", // "走者7"
        "brn8.png", // "走者8"
        
        // チーム2
        "rpc1.png", // "投手1"
        "rpc2.png", // "投手2"
        "rpc3.png", // "投手3"
        "rpc4.png", // "投手4"
        "rpc5.png", // "投手5"
        "rpc6.png", // "投手6"
        "rpc7.png", // "投手7"
        
        "rbt1.png", // "打者1"
        "rbt2.png", // "打者2"
        "rbt3.png", // "打者3"
        "rbt4.png", // "打者4"
        "rbt5.png", // "打者5"
        
        "rfdb.png", // "守備"
        "rfdm.png", // "守備"
        "rfds.png", // "守備"
        
        "rfd1.png", // "守備1"
        "rfd2.png", // "守備2"
        "rfd3.png", // "守備3"
        "rfd4.png", // "守備4"
        "rfd5.png", // "守備5"
        "rfd6.png", // "守備6"
        "rfd7.png", // "守備7"
        "rfd8.png", // "守備8"
        "rfd9.png", // "守備9"
        
        "rfd10.png", // "守備10"
        "rfd11.png", // "守備11"
        "rfd12.png", // "守備12"
        "rfd13.png", // "守備13"
        "rfd14.png", // "守備14"
        "rfd15.png", // "守備15"
        "rfd16.png", // "守備16"
        "rfd17.png", // "守備17"
        "rfd18.png", // "守備18"
        
        "rrnb.png", // "走者"
        "rrnm.png", // "走者"
        
        "rrn1.png", // "走者1"
        "rrn2.png", // "走者2"
        "rrn3.png", // "走者3"
        "rrn4.png", // "走者4"
        "rrn5.png", // "走者5"
        "rrn6.png", // "走者6"
        "rrn7.png", // "走者7"
        "rrn8.png" // "走者8"
    };
    
    // 処理
    private static final int PROC_TITLE  = 0;
    /**
     * These codes are stored in m_iProcess. commandAction ignores every command while m_iProcess
     * is still its initial -1, which lasts until doTitle first runs after all images are loaded.
     */
    private static final int PROC_GAME   = PROC_TITLE + 1;
    private static final int PROC_HELP   = PROC_GAME + 1;
    private static final int PROC_CHANGE = PROC_HELP + 1;
    
    // ランダムクラス
    private static Random m_Random = new Random();
    
    /*--------------------------------------------------------------------------
      関数名：rand
      機能概要：0以上Xより小さい乱数の取得
      戻り値：int
    ----------------------------------------------------------------------------*/
    public static int rand(int max)
    {
        // 乱数を処理する
        int iRand = m_Random.nextInt() % max;
        
        // 負の値の場合は正の値に変換する
        return (0 <= iRand) ? iRand : -iRand;
    }
    
    // フォント
    private Font m_FontSmall;
    
    // 処理
    private int m_iProcess = -1;
    
    // キーコード
    private int m_iKeyCode = 0;
    
    // スリープ時間(ミリ秒)
    private int m_iSleep = SLEEP_TIME;
    
    // ヘルプモード
    private boolean m_bHelpMode = false;
    
    // セーブモード
    private boolean m_bSaveMode = false;
    
    // ロードモード
    private boolean m_bLoadMode = false;
    
    // 野球画面
    private Image[] m_arImage;
    /**
     * Frame countdown for the computer pitcher. -1 means no aim has been chosen yet, values 30..1
     * count down, and 0 starts the pitch. Every new-pitch setup in doGame puts it back to -1.
     */
    private int m_iTimer;
    /**
     * The ball's mode drives doGame's state machine: each frame the switch on m_Ball.getMode()
     * decides which objects are updated and whether the 3D or the 2D field is drawn.
     */
    private Ball m_Ball;
    private Pitcher m_Pitcher;
    private Batter m_Batter;
    /**
     * There are nine fielders, indexed like m_arPosition: 0 catcher, 1 first, 2 second, 3
     * shortstop, 4 third, 5 pitcher, 6 right, 7 center, 8 left. controlHitting hard-codes these
     * indices when it assigns base coverage.
     */
    private Fielder[] m_arFielder;
    /**
     * There are four runner slots. Slot 0 is the batter leaving home, and slots 1..3 hold the
     * runners starting from first, second and third. At the end of a play the code moves each
     * occupant one slot forward when it reaches the next base.
     */
    private Runner[] m_arRunner;
    
    // プレイヤー
    private int m_iPlayer;
    
    // イニング
    private int m_iInning;
    
    // カウント
    private int m_iStrike;
    /**
     * These are the counts for the current batter. Three strikes make an out and four balls make a
     * walk, and both reset the counts to 0 in the same frame. m_iOut returns to 0 only at a change
     * of sides.
     */
    private int m_iBall;
    private int m_iOut;
    
    // スコア(0～17:各回の得点, 18～19:合計得点, 20～21:安打数)
    private int[] m_arScore = new int[23];
    
    // メニューテキスト
    private static final String[] m_arMenu =
    {
        "先攻で開始",
        "後攻で開始",
        "続きから開始"
    };
    
    private static final String[] m_arHelp =
    {
        "■ ルール",
        "・一般的な野球ゲームです。",
        "・攻守交替の時に自動的にセーブされます。",
        "■ バッティング",
        "  [←][→]  バッターを左右に移動",
        "  [↑][↓]  フルスウィング / バント",
        "■ ピッチング",
        "  [←][→]  ピッチャーを左右に移動",
        "  [↑][↓]  スローボール / ファストボール",
        "■ フィールディング",
        "  [→]  １塁に送球      [↑]  ２塁に送球",
        "  [←]  ３塁に送球      [↓]  本塁に送球"
    };
    
    // 2D用配置(守備)
    private static final int[] m_arPosition =
    {
        237, 205, // "捕手"
        300, 145, // "一塁手"
        279, 105, // "二塁手"
        195, 105, // "遊撃手"
        174, 145, // "三塁手"
        237, 150, // "投手"
        356,  75, // "右翼手"
        237,  50, // "中堅手"
        118,  75  // "左翼手"
    };
    
    // 2D用配置(塁)
    private static final int[] m_arBase2D =
    {
        237, 187, // "本塁"
        316, 145, // "一塁"
        237, 105, // "二塁"
        158, 145  // "三塁"
    };
    
    /*--------------------------------------------------------------------------
      関数名：MainCanvas
      機能概要：コンストラクタです。コンストラクタはMainCanvasクラスを初期化し
               ます。
      戻り値：なし
    ----------------------------------------------------------------------------*/
    public MainCanvas()
    {
        // 表示幅
        m_iDisplayW = getWidth();
        // The display size is read once, in the constructor. paint uses it to blank the display on
        // its first call and to position the 475x234 game screen.
        m_iDisplayH = getHeight();
        
        // 野球画面
        m_iScreenW = 475;
        // All drawing coordinates in this class are in this fixed 475x234 space, independent of
        // the device display. paint only shifts the finished image into place.
        m_iScreenH = 234;
        
        // グラフィックス
        m_ScreenImage = Image.createImage(m_iScreenW, m_iScreenH);
        // Every draw call in the game thread goes through m_Graphics onto this off-screen image.
        // The display is only touched by paint, which copies the finished image.
        m_Graphics = m_ScreenImage.getGraphics();
        
        // スクリーン
        m_Graphics.setColor(0, 0, 0);
        m_Graphics.fillRect(0, 0, m_iScreenW, m_iScreenH);
        
        // フォント
        m_Font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
        // The medium font is the default for the off-screen image. doHelp switches to the small
        // font and sets this one back when help closes.
        m_Graphics.setFont(m_Font);
        
        // コマンド
        m_arCommand = new Command[COMMAND_MAX];
        
        // All four command slots start out null, so the first setCommand call for any slot has
        // nothing to remove.
        for (int iIndex = 0;iIndex < COMMAND_MAX;iIndex++)
        {
            m_arCommand[iIndex] = null;
        }
        
        // The listener is registered here, so the commands that setCommand adds later are
        // delivered to commandAction.
        setCommandListener(this);
    }
    
    /*--------------------------------------------------------------------------
      関数名：run
      機能概要：スレッドの処理を行います。runメソッドはスレッドに関する処理を行
               います。runメソッドはオーバーライドしなくてはいけません。
      戻り値：なし
    ----------------------------------------------------------------------------*/
    public void run()
    {
        // An exception thrown while loading images or inside a loop prints its stack trace and
        // ends the thread. Nothing restarts it.
        try
        {
            // アプリケーションを初期化する
            initApplication();
            
            // The game alternates between the title and the game. Both doTitle and doGame return
            // false at their end, so this cycle continues until the thread ends another way, for
            // example through the exit command or an exception.
            for ( ; true; )
            {
                // タイトルを処理する
                System.gc();
                // A garbage-collection hint and a pause of one frame (m_iSleep, 50 ms) separate
                // the phases. The same pair also follows every help screen and every change of
                // sides.
                Thread.sleep(m_iSleep);
                if (true == doTitle()) return;
                
                // ゲームを処理する
                System.gc();
                Thread.sleep(m_iSleep);
                if (true == doGame()) break;
            }
        }
        catch (Exception e)
        {
            // 例外のスタックトレースを出力
            e.printStackTrace();
        }
    }
    
    /*--------------------------------------------------------------------------
      関数名：paint
      機能概要：画面更新の処理を行います。paintメソッドは画面更新に関する処理を
               行います。
      戻り値：なし
      引数  ：グラフィックス
    ----------------------------------------------------------------------------*/
    public synchronized void paint(Graphics g)
    {
        // Only the first paint fills the whole display with black. Later paints copy just the
        // screen image, so any area outside the 475x234 picture keeps that black.
        if (false == m_bClear)
        {
            // 画面を黒で塗りつぶす
            m_bClear = true;
            g.setColor(0, 0, 0);
            g.fillRect(0, 0, m_iDisplayW, m_iDisplayH);
        }
        
        // 画面を描画する
        int iX = (m_iDisplayW / 2) - (m_iScreenW / 2);
        // The screen is centered horizontally and aligned to the bottom of the display. For
        // example, on a 480x272 display iX = 240 - 237 = 3 and iY = 272 - 234 = 38. On a display
        // narrower than 475, iX is negative and both edges are clipped.
        int iY = (m_iDisplayH - m_iScreenH);
        // paint takes the same lock on m_ScreenImage that every drawing block in the game thread
        // holds, so a frame is never copied while it is half drawn.
        synchronized (m_ScreenImage)
        {
            g.drawImage(m_ScreenImage, iX, iY, Graphics.TOP | Graphics.LEFT);
        }
    }
    
    /*--------------------------------------------------------------------------
      関数名：commandAction
      機能概要：コマンドイベントの処理を行います。commandActionメソッドは
               コマンドイベントの発生を通知します。commandActionメソッドは
               オーバーライドしなくてはいけません。
      戻り値：なし
      引数  ：コマンド
             表示可能オブジェクト
    ----------------------------------------------------------------------------*/
    public synchronized void commandAction(Command command,
                                           Displayable displayable)
    {
        // 処理開始前は無視する
        if (0 > m_iProcess) return;
        
        // コマンドタイプ
        int iType = command.getCommandType();
        
        // The action depends on the command type, not its label. HELP turns on help mode and puts
        // a "戻る" command of type SCREEN into slot 1, so pressing that slot again arrives as SCREEN
        // and turns help off. The game loops see m_bHelpMode and run doHelp, which returns once
        // the flag is cleared.
        if (Command.HELP == iType)
        {
            // ヘルプを有効にする
            m_bHelpMode = true;
            setCommand(1, "戻る", Command.SCREEN, 1);
        }
        else if (Command.SCREEN == iType)
        {
            // ヘルプを無効にする
            m_bHelpMode = false;
            setCommand(1, "ヘルプ", Command.HELP, 1);
        }
        else if (Command.EXIT == iType)
        {
            // アプリケーションを終了する
            MainMIDlet.terminate();
        }
        else if (Command.OK == iType)
        {
            // ゲームをセーブする
            m_bSaveMode = true;
        }
        else if (Command.CANCEL == iType)
        {
            // ゲームをロードする
            m_bLoadMode = true;
        }
    }
    
    /*--------------------------------------------------------------------------
      関数名：keyPressed
      機能概要：キーイベントの処理を行います。keyPressedメソッドは
               キーが押されたことを通知します。
      戻り値：なし
      引数  ：キーコード
    ----------------------------------------------------------------------------*/
    public synchronized void keyPressed(int keyCode)
    {
        // Only the latest key code is kept, so a new press overwrites one that no loop has read
        // yet. The game loops read this field once per frame.
        m_iKeyCode = keyCode;
    }
    
    /*--------------------------------------------------------------------------
      関数名：keyRepeated
      機能概要：キーイベントの処理を行います。keyRepeatedメソッドは
               キーが押し続けられたことを通知します。
      戻り値：なし
      引数  ：キーコード
    ----------------------------------------------------------------------------*/
    public synchronized void keyRepeated(int keyCode)
    {
        // Repeat events from a held key keep the field non-zero. In doGame, which does not clear
        // it every frame, this keeps a held arrow moving the batter or pitcher.
        m_iKeyCode = keyCode;
    }
    
    /*--------------------------------------------------------------------------
      関数名：keyReleased
      機能概要：キーイベントの処理を行います。keyReleasedメソッドは
               キーが離されたことを通知します。
      戻り値：なし
      引数  ：キーコード
    ----------------------------------------------------------------------------*/
    public synchronized void keyReleased(int keyCode)
    {
        // A release clears the code whichever key was released. With two keys held, releasing one
        // also stops the action of the other until the next press or repeat.
        m_iKeyCode = 0;
    }
    
	/*--------------------------------------------------------------------------
	  関数名：setCommand
	  機能概要：コマンドの設定を行います。setCommandメソッドはコマンドの設定を
	           行います。
	  戻り値：なし
	  引数  ：コマンド番号
	         表示文字列
	         コマンドタイプ
	         プライオリティ
	----------------------------------------------------------------------------*/
	private void setCommand(int iCommand, String strLabel, int iType,
	                        int iPriority)
	{
	    // 設定済みの場合は解除する
	    if (null != m_arCommand[iCommand])
	    {
	        // Commands are managed by slot. An existing command in the slot is removed before it
	        // is replaced, so each slot contributes at most one command to the canvas.
	        removeCommand(m_arCommand[iCommand]);
	        m_arCommand[iCommand] = null;
	    }
	    
	    // A null or empty label leaves the slot empty after the removal above, which gives a way
	    // to remove a command without adding a new one.
	    if ((null != strLabel)&&(strLabel.length() > 0))
	    {
	        m_arCommand[iCommand] = new Command(strLabel, iType, iPriority);
	        addCommand(m_arCommand[iCommand]);
	    }
	}
	
	/*--------------------------------------------------------------------------
    	関数名：initApplication
    	機能概要：アプリケーションを初期化します。initApplicationはアプリケーション
    	         を初期化します。
    	戻り値：なし
    	引数  ：なし
    ----------------------------------------------------------------------------*/
    private void initApplication()
        throws Exception
    {
        // ロードメッセージ
        String[] arMessage =
        {
            "データをロード中です",
            "しばらくお待ちください"
        };
        
        // 画像を読み込む
        m_arImage = new Image[IMAGE_MAX];
        
        // Images are loaded in index order, and the loading screen is redrawn after each one. If a
        // resource is missing, createImage throws, and run() prints the trace and stops.
        for (int iIndex = 0;
                 iIndex < IMAGE_MAX;iIndex++)
        {
            m_arImage[iIndex] =
                Image.createImage("/baseball/" + m_arImageName[iIndex]);
            
            synchronized (m_ScreenImage)
            {
                // 画面を黒で塗りつぶす
                m_Graphics.setColor(0, 0, 0);
                m_Graphics.fillRect(0, 0, m_iScreenW, m_iScreenH);
                
                // ロードメッセージを表示する
                m_Graphics.setColor(255, 255, 255);
                // Each message line is centered on the 475-pixel screen: x = 237 - width / 2,
                // using the medium font's string width.
                m_Graphics.drawString(arMessage[0],
                    (m_iScreenW / 2) - (m_Font.stringWidth(arMessage[0]) / 2),
                     70, Graphics.TOP | Graphics.LEFT);
                m_Graphics.drawString(arMessage[1],
                    (m_iScreenW / 2) - (m_Font.stringWidth(arMessage[1]) / 2),
                     30 * 3, Graphics.TOP | Graphics.LEFT);
                
                // 進捗バーを表示する
                final int iBarX = 87;
                final int iBarY = 151;
                final int iBarW = 300;
                final int iBarH = 20;
                m_Graphics.drawRect(iBarX - 1, iBarY - 1,
                    iBarW + 1, iBarH + 1);
                m_Graphics.setColor(255, 0, 0);
                m_Graphics.fillRect(iBarX, iBarY, iBarW, iBarH);
                m_Graphics.setColor(0, 0, 255);
                // The blue part of the bar grows with the number of images loaded: width = 300 *
                // (i + 1) / 117. After the first image it is 2 pixels, after image 59 it is 151,
                // and after the last it covers the whole 300-pixel red track.
                m_Graphics.fillRect(iBarX, iBarY,
                    (iBarW * (iIndex + 1)) / IMAGE_MAX,
                    iBarH);
            }
            
            // A repaint and a frame pause follow each image, so the bar visibly advances. Loading
            // takes at least 117 * 50 ms, about 5.9 seconds, plus the time to decode the images.
            repaint();
			Thread.sleep(m_iSleep);
        }
        
        // フォント
        m_FontSmall = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
                                   Font.SIZE_SMALL);
        
        // ボール
        m_Ball = new Ball();
        
        // ピッチャー
        m_Pitcher = new Pitcher();
        
        // バッター
        m_Batter = new Batter();
        
        // フィールダー
        m_arFielder = new Fielder[9];
        // Fielder i starts at (m_arPosition[2i], m_arPosition[2i+1]). For example, index 5, the
        // pitcher, starts at (237, 150).
        for (int iIndex = 0;iIndex < m_arFielder.length;iIndex++)
        {
            m_arFielder[iIndex] = new Fielder(m_arPosition[(iIndex * 2) + 0],
                                              m_arPosition[(iIndex * 2) + 1]);
        }
        
        // ランナー
        m_arRunner = new Runner[4];
        for (int iIndex = 0;iIndex < m_arRunner.length;iIndex++)
        {
            // All four runner slots exist from here on. doGame sets their modes before every game
            // and after every play.
            m_arRunner[iIndex] = new Runner();
        }
    }
    
    /*--------------------------------------------------------------------------
      関数名：doHelp
      機能概要：ヘルプの処理を行います。doHelpメソッドはヘルプの処理を行います。
      戻り値：なし
      引数  ：なし
    ----------------------------------------------------------------------------*/
    private void doHelp()
        throws Exception
    {
        // 処理
        m_iProcess = PROC_HELP;
        
        // フォント
        m_Graphics.setFont(m_FontSmall);
        
        // ヘルプを処理する
        final int iHelpY = 15;
        // The bottom 31 pixels are painted dark blue as a separate bar, and the help text is drawn
        // on the white area above it.
        final int iMenuW = 31;
        // Keys are ignored on the help screen. The loop runs until commandAction clears
        // m_bHelpMode through the SCREEN command, redrawing and pausing one frame each time.
        for ( ; true == m_bHelpMode; )
        {
            synchronized (m_ScreenImage)
            {
                // ヘルプ画面を表示する
                m_Graphics.setColor(255, 255, 255);
                m_Graphics.fillRect(0, 0,
                    m_iScreenW, m_iScreenH - iMenuW);
                m_Graphics.setColor(51, 56, 104);
                m_Graphics.fillRect(0, m_iScreenH - iMenuW,
                    m_iScreenW, iMenuW);
                
                // Line i is drawn at y = i * 15 + 8, at x = 100. The text color is still the dark
                // blue set for the bar, so the text appears in that color on white.
                for (int iIndex = 0;iIndex < m_arHelp.length;iIndex++)
                {
                    m_Graphics.drawString(m_arHelp[iIndex],
                        100,
                        (iIndex * iHelpY) + 8, Graphics.TOP | Graphics.LEFT);
                }
            }
            
            repaint();
			Thread.sleep(m_iSleep);
        }
        
        // フォント
        m_Graphics.setFont(m_Font);
    }
    
    /*--------------------------------------------------------------------------
      関数名：doTitle
      機能概要：タイトルの処理を行います。doTitleメソッドはタイトルの処理を行い
               ます。
      戻り値：アプリケーションを終了する場合はtrue
      引数  ：なし
    ----------------------------------------------------------------------------*/
    private boolean doTitle()
        throws Exception
    {
        // 処理
        m_iProcess = PROC_TITLE;
        
        // コマンド
        setCommand(0, "終了", Command.EXIT, 0);
        // Slot 0 holds the exit command and slot 1 the help command. Only slot 1 is relabelled
        // when help is toggled.
        setCommand(1, "ヘルプ", Command.HELP, 1);
        
        // メニューを処理する
        int iMenu = 0;
        // The key code is cleared on entry, so a key still held from the previous screen does not
        // immediately select a menu entry.
        m_iKeyCode = 0;
        boolean bExit = false;
        for ( ; false == bExit; )
        {
            // ヘルプを処理する
            if (true == m_bHelpMode)
            {
                // doHelp blocks until help is turned off. Afterwards the process code is set back
                // to title and the key code is cleared, so the key that left help does not also
                // act on the menu.
                doHelp();
                System.gc();
                Thread.sleep(m_iSleep);
                m_iProcess = PROC_TITLE;
                m_iKeyCode = 0;
            }
            
            // At most one key is acted on per frame. Because the key code is cleared after each
            // frame, a held key acts again only when keyRepeated stores it again.
            if (0 != m_iKeyCode)
            {
                int iAction = getGameAction(m_iKeyCode);
                
                // UP and DOWN move the cursor within 0..2 and stop at either end rather than
                // wrapping around.
                if (Canvas.UP == iAction)
                {
                    // カーソルを上へ移動させる
                    iMenu = iMenu > 0 ? --iMenu : 0;
                }
                else if (Canvas.DOWN == iAction)
                {
                    // カーソルを下へ移動させる
                    iMenu = iMenu < 2 ? ++iMenu : 2;
                }
                else if (Canvas.LEFT == iAction
                         || Canvas.RIGHT == iAction
                         || Canvas.FIRE == iAction)
                {
                    // LEFT, RIGHT or FIRE confirms the current entry. Before the game starts, the
                    // side, inning, counts and all 23 score slots are reset.
                    m_iPlayer = 0;
                    
                    // イニング
                    m_iInning = 0;
                    
                    // ストライク
                    m_iStrike = 0;
                    
                    // ボール
                    m_iBall = 0;
                    
                    // アウト
                    m_iOut = 0;
                    
                    // スコア
                    for (int iIndex = 0;iIndex < m_arScore.length;iIndex++)
                    {
                        m_arScore[iIndex] = 0;
                    }
                    
                    // Entry 0 makes the player bat first (m_iPlayer 0) and entry 1 makes the
                    // player bat second. Entry 2 calls load, which overwrites the side, inning and
                    // scores only when a committed save exists; otherwise the zeroed state with
                    // player 0 is kept.
                    if (iMenu < 2)
                    {
                        m_iPlayer = iMenu;
                    }
                    else
                    {
                        // ゲームをロードする
                        load();
                    }
                    
                    bExit = true;
                }
            }
            
            m_iKeyCode = 0;
            
            synchronized (m_ScreenImage)
            {
                // タイトル画面を表示する
                m_Graphics.drawImage(m_arImage[IMAGE_STADIUM2D],
                                     0, 0, Graphics.TOP | Graphics.LEFT);
                
                m_Graphics.drawImage(m_arImage[IMAGE_TITLE],
                    (m_iScreenW / 2) - (m_arImage[IMAGE_TITLE].getWidth() / 2),
                    5 * 2, Graphics.TOP | Graphics.LEFT);
                
                // Menu rows are drawn at y = 102, 126 and 150. The selected row gets the second
                // cursor image and yellow text, and the other rows get the first cursor image and
                // white text.
                final int iMenuY = 51 * 2;
                for (int iIndex = 0;iIndex < m_arMenu.length;iIndex++)
                {
                    if (iMenu == iIndex)
                    {
                        m_Graphics.drawImage(
                            m_arImage[IMAGE_CURSOR + 1],
                            (m_iScreenW / 2) -
                                (m_arImage[IMAGE_CURSOR + 1].getWidth() / 2),
                            iMenuY + (iIndex * 24),
                            Graphics.TOP | Graphics.LEFT);
                        m_Graphics.setColor(255, 255, 0);
                    }
                    else
                    {
                        m_Graphics.drawImage(
                            m_arImage[IMAGE_CURSOR + 0],
                            (m_iScreenW / 2) -
                                (m_arImage[IMAGE_CURSOR + 0].getWidth() / 2),
                            iMenuY + (iIndex * 24),
                            Graphics.TOP | Graphics.LEFT);
                        m_Graphics.setColor(255, 255, 255);
                    }
                    
                    m_Graphics.drawString(m_arMenu[iIndex],
                        (m_iScreenW / 2) - (m_Font.stringWidth(m_arMenu[iIndex]) / 2),
                        iMenuY + (iIndex * 24), Graphics.TOP | Graphics.LEFT);
                }
            }
            
            repaint();
			Thread.sleep(m_iSleep);
        }
        
        // The title screen only returns false, so run() goes on to doGame.
        return false;
    }
    
    /*--------------------------------------------------------------------------
      関数名：doChange
      機能概要：攻守交替の処理を行います。doChangeメソッドは攻守交替の処理をを行
               います。
      戻り値：ゲームを続ける場合はtrue
      引数  ：なし
    ----------------------------------------------------------------------------*/
    private boolean doChange()
        throws Exception
    {
        // 処理
        m_iProcess = PROC_CHANGE;
        
        // 攻守交替を処理する
        boolean bRun = (m_iInning < 9 * 2);
        // m_iInning has already been incremented by the caller, so it counts finished
        // half-innings. At 18 all nine innings are done and bRun is false. At 17, the top of the
        // ninth has just ended, and if the second-batting team's total (index 19) is higher, the
        // bottom half is skipped.
        if ((9 * 2 - 1) == m_iInning)
        {
            // 9回表終了時に後攻がリードしていれば試合終了
            if (m_arScore[18 + 0] < m_arScore[18 + 1])
            {
                bRun = false;
            }
        }
        
        // ゲームをセーブする
        save(false == bRun);
        
        // The scoreboard stays on screen until an arrow key or FIRE is pressed. Help can be opened
        // from here as well.
        m_iKeyCode = 0;
        boolean bExit = false;
        for ( ; false == bExit; )
        {
            // ヘルプを処理する
            if (true == m_bHelpMode)
            {
                doHelp();
                System.gc();
                Thread.sleep(m_iSleep);
                m_iProcess = PROC_TITLE;
                m_iKeyCode = 0;
            }
            
            if (0 != m_iKeyCode)
            {
                int iAction = getGameAction(m_iKeyCode);
                
                // Any direction or FIRE leaves the scoreboard. The key code is cleared each frame,
                // so only a press made while the scoreboard is shown counts.
                if ((Canvas.UP == iAction)||
                    (Canvas.DOWN == iAction)||
                    (Canvas.LEFT == iAction)||
                    (Canvas.RIGHT == iAction)||
                    (Canvas.FIRE == iAction))
                {
                    bExit = true;
                }
            }
            
            m_iKeyCode = 0;
            
            synchronized (m_ScreenImage)
            {
                // スタジアム
                m_Graphics.drawImage(m_arImage[IMAGE_STADIUM3D],
                                     0, 0, Graphics.TOP | Graphics.LEFT);
                
                // スコアボード
                m_Graphics.setColor(0, 0, 0);
                // The board is drawn as a black rectangle 2 pixels down and to the right of the
                // green one, which gives a drop shadow.
                m_Graphics.fillRect(59, 57, 361, 89);
                m_Graphics.setColor(0, 128, 46);
                m_Graphics.fillRect(57, 55, 361, 89);
                
                m_Graphics.setColor(0, 0, 0);
                m_Graphics.fillRect(30 * 2, 39 * 2, 29 * 2, 15 * 2);
                m_Graphics.fillRect(30 * 2, 55 * 2 + 1, 29 * 2, 15 * 2);
                
                // The top row is labelled with the team batting first: "you" when m_iPlayer is 0,
                // "com" otherwise. The bottom row gets the other label.
                m_Graphics.drawImage(
                    m_arImage[(m_iPlayer == 0) ? IMAGE_YOU : IMAGE_COM],
                    40 * 2, 83, Graphics.TOP | Graphics.LEFT);
                m_Graphics.drawImage(
                    m_arImage[(m_iPlayer == 0) ? IMAGE_COM : IMAGE_YOU],
                    40 * 2, 58 * 2, Graphics.TOP | Graphics.LEFT);
                
                // 回・得点(R)・安打(H)の枠を表示する
                int iX = 60 * 2 + 1;
                // Eleven columns start at x = 121 and are spaced 27 pixels apart: innings 1..9,
                // then R at x = 364 and H at x = 391. Each column has two black 24x30 cells, one
                // for each team.
                for (int iIndex = 0;iIndex < 11;++iIndex)
                {
                    m_Graphics.setColor(0, 0, 0);
                    m_Graphics.fillRect(iX, 39 * 2, 12 * 2, 15 * 2);
                    m_Graphics.fillRect(iX, 55 * 2 + 1, 12 * 2, 15 * 2);
                    m_Graphics.setColor(255, 255, 255);
                    if (iIndex < 9)
                    {
                        m_Graphics.drawString(String.valueOf(iIndex + 1),
                                              iX + 4 * 2, 57,
                                              Graphics.TOP | Graphics.LEFT);
                    }
                    else if (iIndex == 9)
                    {
                        m_Graphics.drawString("R", iX + 4 * 2, 57,
                                              Graphics.TOP | Graphics.LEFT);
                    }
                    else
                    {
                        m_Graphics.drawString("H", iX + 4 * 2, 57,
                                              Graphics.TOP | Graphics.LEFT);
                    }
                    iX += 13 * 2 + 1;
                }
                
                // When the game ends after the top of the ninth because the second-batting team
                // leads, an "X" fills that team's ninth-inning cell.
                if ((false == bRun)&&((9 * 2 - 1) == m_iInning))
                {
                    m_Graphics.drawString("X", 347, 118,
                                          Graphics.TOP | Graphics.LEFT);
                }
                
                // 各回の得点を表示する
                iX = 60 * 2 + 1;
                // Half-innings are paired into columns. Even indices go to the top row (y = 93)
                // and odd indices to the bottom row (y = 126), and x moves on by 27 only after an
                // odd index. For example, index 0 and index 1 both sit at x = 133, and index 2 at
                // x = 160.
                for (int iIndex = 0;iIndex < m_iInning;iIndex++)
                {
                    drawNumber(m_arScore[iIndex],
                               iX + 12, (iIndex % 2 == 0) ? 93 : 126);
                    iX += (iIndex % 2 == 0) ? 0 : 13 * 2 + 1;
                }
                
                // 合計得点
                drawNumber(m_arScore[18], 376, 93);
                // The totals come from score slots 18 and 19 and the hit counts from slots 20 and
                // 21. They are centered at x = 376 and x = 403, inside the R and H columns.
                drawNumber(m_arScore[19], 376, 126);
                
                // 安打数
                drawNumber(m_arScore[20], 403, 93);
                drawNumber(m_arScore[21], 403, 126);
            }
            
            repaint();
			Thread.sleep(m_iSleep);
        }
        
        // Returns false when the game is over. doGame then leaves its loop, and run() returns to
        // the title screen.
        return bRun;
    }
    
    /*--------------------------------------------------------------------------
      関数名：controlPitcher
      機能概要：ピッチャーの制御を行います。controlPitcherメソッドはピッチャーの
               制御を行います。
      戻り値：なし
      引数  ：なし
    ----------------------------------------------------------------------------*/
    private void controlPitcher()
    {
        // Only pitcher modes 0 (waiting) and 2 (releasing) need input or a decision here. In every
        // mode, the pitcher, batter and ball are then updated in that order.
        switch (m_Pitcher.getMode())
        {
            case 0:
            {
                // 待機
                
                // 投球準備を処理する
                if (m_iInning % 2 == m_iPlayer)
                {
                    // When the player bats, the computer pitches. On the first waiting frame
                    // (timer -1) it aims at one of 11 positions, MOVEX_MIN plus 0, 2, ..., 20, and
                    // starts a 30-frame wait.
                    if (0 > m_iTimer)
                    {
                        // 狙う位置をランダムに決める
                        m_Pitcher.moveToX(Pitcher.MOVEX_MIN + rand(11) * 2);
                        
                        m_iTimer = 30;
                    }
                    else if (0 == m_iTimer)
                    {
                        // 投球を開始する
                        m_Pitcher.setMode(1);
                        // When the countdown reaches 0, the pitch starts, and each of the two
                        // speeds is chosen with a 1-in-2 chance. The timer goes back to -1 so the
                        // next pitch picks a new aim.
                        m_Pitcher.m_bSpeed = (0 == rand(2));
                        
                        m_iTimer = -1;
                    }
                    else
                    {
                        m_iTimer--;
                    }
                }
                else
                {
                    // 左右に移動する
                    int iAction = 0;
                    
                    if (0 != m_iKeyCode)
                    {
                        iAction = getGameAction(m_iKeyCode);
                    }
                    
                    // When the player pitches, UP throws with m_bSpeed true and DOWN with m_bSpeed
                    // false. LEFT and RIGHT move the aim 2 pixels for as long as the key code
                    // stays set.
                    if (Canvas.UP == iAction)
                    {
                        // スローボールを投げる
                        m_Pitcher.setMode(1);
                        m_Pitcher.m_bSpeed = true;
                    }
                    else if (Canvas.DOWN == iAction)
                    {
                        // ファストボールを投げる
                        m_Pitcher.setMode(1);
                        m_Pitcher.m_bSpeed = false;
                    }
                    else if (Canvas.LEFT == iAction)
                    {
                        // カーソルを左へ移動させる
                        m_Pitcher.moveX(-2);
                    }
                    else if (Canvas.RIGHT == iAction)
                    {
                        // カーソルを右へ移動させる
                        m_Pitcher.moveX(2);
                    }
                }
                
                break;
            }
            // The pitch lands within a window around the aim. With m_bSpeed true the window is 10
            // wide, so the spread is target - 5 .. target + 5; otherwise it is 20 wide, giving
            // target - 10 .. target + 10. The speed argument is 15 or 12 respectively.
            case 2:
            {
                // 投球
                
                // ヒットポイント幅
                final int iHitPointW = m_Pitcher.m_bSpeed
                                ? HITPOINT_HALFW : HITPOINT_HALFW * 2;
                
                // 投球する
                m_Ball.pitching(m_Pitcher.getThrowX(),
                                m_Pitcher.getTargetX() - (iHitPointW / 2) +
                                    rand(iHitPointW + 1),
                                (m_Pitcher.m_bSpeed) ? 15 : 12);
                
                break;
            }
        }
        
        // ピッチャーを更新する
        m_Pitcher.update();
        
        // バッターを更新する(バッティング準備)
        if (m_iInning % 2 == m_iPlayer)
        {
            // Before the pitch, the batting player can hold DOWN for the bunt stance or move with
            // LEFT and RIGHT. Once no key is held, a bunt stance drops back to waiting, so the
            // bunt lasts only while the key is down.
            if (0 != m_iKeyCode)
            {
                // 左右に移動する
                int iAction = getGameAction(m_iKeyCode);
                
                if (Canvas.DOWN == iAction)
                {
                    // バントを行う
                    m_Batter.setMode(2);
                }
                else if (Canvas.LEFT == iAction)
                {
                    // カーソルを左へ移動させる
                    m_Batter.moveX(-2);
                }
                else if (Canvas.RIGHT == iAction)
                {
                    // カーソルを右へ移動させる
                    m_Batter.moveX(2);
                }
            }
            else if (2 == m_Batter.getMode())
            {
                // バントをやめて待機する
                m_Batter.setMode(0);
            }
        }
        else
        {
            // When the computer bats, the batter is moved to x = 148 before every pitch.
            m_Batter.moveToX(148);
        }
        
        // バッターを更新する
        m_Batter.update();
        
        // ボールを更新する
        m_Ball.update();
    }
    
    /*--------------------------------------------------------------------------
      関数名：controlPitching
      機能概要：投球の制御を行います。controlPichingメソッドは投球の制御を行いま
               す。
      戻り値：なし
      引数  ：なし
    ----------------------------------------------------------------------------*/
    private void controlPitching()
    {
        // The batter's hit point is read before any mode change in this frame, so a swing or bunt
        // reaching swing stage 2 uses the position from the start of the frame.
        final int iHitPointX = m_Batter.getHitPoint();
        
        int iMode = m_Batter.getMode();
        
        // スウィング(1)またはバント(2)
        if ((1 == iMode)||
            (2 == iMode))
        {
            // Contact is attempted only when the swing reaches stage 2. In mode 2 the ball is
            // bunted and in mode 1 it is hit, both at the batter's hit point.
            if (2 == m_Batter.getSwing())
            {
                if (2 == iMode)
                {
                    // バント
                    m_Ball.bunt(iHitPointX);
                }
                else
                {
                    // ヒット
                    m_Ball.hitting(iHitPointX);
                }
            }
        }
        else
        {
            final int iRand = 5;
            
            // While the batter is neither swinging nor bunting, Ball.deadball is called on a
            // random 1 in 5 of the frames. Whether a hit-by-pitch actually happens is decided
            // inside Ball.
            if (0 == rand(iRand))
            {
                // デッドボール
                m_Ball.deadball(iHitPointX);
            }
        }
        
        // ボールを更新する
        m_Ball.update();
        
        // ピッチャーを更新する(投球終了)
        m_Pitcher.update();
        
        // 投球中の場合
        if (Ball.PITCHING == m_Ball.getMode())
        {
            // バッターを更新する(打撃準備)
            iMode = m_Batter.getMode();
            
            // If the ball is still in flight after this frame's update, the batting player can
            // swing (UP), bunt (DOWN) or move, but only from the waiting or bunt stance. Releasing
            // every key while in the bunt stance returns the batter to waiting.
            if (m_iInning % 2 == m_iPlayer)
            {
                // 待機またはバント
                if ((0 == iMode)||
                    (2 == iMode))
                {
                    if (0 != m_iKeyCode)
                    {
                        // 左右に移動する
                        int iAction = getGameAction(m_iKeyCode);
                        
                        if (Canvas.UP == iAction)
                        {
                            // フルスウィングを行う
                            m_Batter.setMode(1);
                        }
                        else if (Canvas.DOWN == iAction)
                        {
                            // バントを行う
                            m_Batter.setMode(2);
                        }
                        else if (Canvas.LEFT == iAction)
                        {
                            // カーソルを左へ移動させる
                            m_Batter.moveX(-2);
                        }
                        else if (Canvas.RIGHT == iAction)
                        {
                            // カーソルを右へ移動させる
                            m_Batter.moveX(2);
                        }
                    }
                    else if (2 == iMode)
                    {
                        // バントをやめて待機する
                        m_Batter.setMode(0);
                    }
                }
            }
            else
            {
                // iWidth is how far the pitcher aimed from x = 237, the center of the screen and
                // the home-plate x used in the 2D field. The computer batter bases both its swing
                // chance and its position on this offset.
                int iHittingTime = m_Ball.getHittingTime();
                
                // 狙う位置のずれ
                final int iWidth = m_Pitcher.getTargetX() - 237;
                
                // バットに当たるを管理する
                final int iCheckTime = 15 + 5;
                
                // Within hitting times 0..20, the computer batter rolls each frame to swing. A
                // pitch aimed within 4 pixels of center gives a 1-in-2 chance per frame, within 8
                // pixels 1 in 4, and otherwise 1 in 8. Even at 1 in 8, the chance of swinging at
                // some point in 21 frames is 1 - (7/8)^21, about 94%.
                if ((iHittingTime >= 0)&&
                    (iHittingTime <= iCheckTime))
                {
                    if ((0 == iMode)||
                        (2 == iMode)||
                        (4 == iMode))
                    {
                        // バッティングを行う
                        
                        // ずれる量
                        int iRand = 8;
                        
                        // Examples: aiming at 241 gives iWidth 4 and a 1-in-2 chance; 245 gives 8
                        // and a 1-in-4 chance; 250 gives 13 and a 1-in-8 chance.
                        if ((iWidth >= -4)&&
                            (iWidth <= 4))
                        {
                            iRand = 2;
                        }
                        else if ((iWidth >= -8)&&
                                 (iWidth <= 8))
                        {
                            iRand = 4;
                        }
                        
                        // バットに当てる
                        if (0 == rand(iRand))
                        {
                            // バットを振る
                            m_Batter.setMode(1);
                        }
                    }
                }
                else if ((0 == iMode)&&
                         (false == m_Batter.IsMove()))
                {
                    // カーソルを左右に移動させる
                    int iX = iWidth + 2 * (rand(3) - 1);
                    
                    m_Batter.moveToX(148 + iX);
                }
            }
        }
        
        // バッターを更新する
        m_Batter.update();
    }
    
    /*--------------------------------------------------------------------------
      関数名：controlHitting
      機能概要：打球の制御を行います。controlHittingメソッドは打球の制御を行いま
               す。
      戻り値：なし
      引数  ：なし
    ----------------------------------------------------------------------------*/
    private void controlHitting()
    {
        // 捕球するフィールダーを決定する
        int iDecideIndex = 0;
        
        // The fielder who chases the ball is the one nearest the landing point, measured by
        // squared distance so no square root is needed. For example, a fielder at (237,150) and a
        // landing at (240,146) give 9 + 16 = 25. On a tie the comparison is strict, so the lower
        // index wins.
        int iMinDistance = Integer.MAX_VALUE;
        
        final int iFallX = m_Ball.getFallX();
        final int iFallY = m_Ball.getFallY();
        
        // 落下地点に最も近いフィールダーを決定する
        for (int iIndex = 0;iIndex < m_arFielder.length;iIndex++)
        {
            final int iDX = m_arFielder[iIndex].getX() - iFallX;
            final int iDY = m_arFielder[iIndex].getY() - iFallY;
            final int iDistance = (iDX * iDX) + (iDY * iDY);
            
            if (iMinDistance > iDistance)
            {
                iMinDistance = iDistance;
                iDecideIndex = iIndex;
            }
        }
        
        // 移動
        {
            // The catcher, first baseman and third baseman are sent to home, first and third on
            // every frame. If one of them is the chaser, the move to the landing point at the end
            // of this block replaces that order.
            m_arFielder[0].moveToXY(m_arBase2D[(0 * 2) + 0],
                                    m_arBase2D[(0 * 2) + 1]); // "本塁"
            m_arFielder[1].moveToXY(m_arBase2D[(1 * 2) + 0],
                                    m_arBase2D[(1 * 2) + 1]); // "一塁"
            m_arFielder[4].moveToXY(m_arBase2D[(3 * 2) + 0],
                                    m_arBase2D[(3 * 2) + 1]); // "三塁"
            
            // Second base is covered by the shortstop when the second baseman chases the ball, and
            // by the second baseman otherwise, including when the shortstop is the chaser.
            if (2 == iDecideIndex)
            {
                m_arFielder[2].m_bCover = false;
                
                m_arFielder[3].m_bCover = true;
                m_arFielder[3].moveToXY(m_arBase2D[(2 * 2) + 0],
                                        m_arBase2D[(2 * 2) + 1]);
            }
            else
            {
                m_arFielder[3].m_bCover = false;
                
                m_arFielder[2].m_bCover = true;
                m_arFielder[2].moveToXY(m_arBase2D[(2 * 2) + 0],
                                        m_arBase2D[(2 * 2) + 1]);
            }

            // When the catcher, first baseman or third baseman chases, the pitcher covers that
            // player's base: iBaseIndex is the x offset into m_arBase2D, 0 for home, 2 for first
            // and 6 for third. Otherwise the pitcher is not covering.
            if ((0 == iDecideIndex)||
                (1 == iDecideIndex)||
                (4 == iDecideIndex))
            {
                int iBaseIndex = 0;
                if (0 == iDecideIndex)
                {
                    iBaseIndex = 0; // "本塁"
                }
                else if (1 == iDecideIndex)
                {
                    iBaseIndex = (1 * 2) + 0; // "一塁"
                }
                else if (4 == iDecideIndex)
                {
                    iBaseIndex = (3 * 2) + 0; // "三塁"
                }
                
                m_arFielder[5].m_bCover = true;
                m_arFielder[5].moveToXY(m_arBase2D[iBaseIndex + 0],
                                        m_arBase2D[iBaseIndex + 1]);
            }
            else
            {
                m_arFielder[5].m_bCover = false;
            }
            
            // The chaser's target is set last so that it overrides any base assignment given to
            // the same fielder above.
            m_arFielder[iDecideIndex].moveToXY(iFallX, iFallY);
        }
        
        // フィールダーを更新する
        for (int iIndex = 0;iIndex < m_arFielder.length;iIndex++)
        {
            m_arFielder[iIndex].update();
        }
        
        // ランナーを走らせる
        if (0 == m_arRunner[0].getMode())
        {
            // Every runner standing on a base, and the batter in slot 0, starts toward the next
            // base. Runners already in a running mode are left as they are.
            m_arRunner[0].setMode(Runner.HOME_FIRST);
        }
        if (Runner.FIRST == m_arRunner[1].getMode())
        {
            m_arRunner[1].setMode(Runner.FIRST_SECOND);
        }
        if (Runner.SECOND == m_arRunner[2].getMode())
        {
            m_arRunner[2].setMode(Runner.SECOND_THIRD);
        }
        if (Runner.THIRD == m_arRunner[3].getMode())
        {
            m_arRunner[3].setMode(Runner.THIRD_HOME);
        }
        
        for (int iIndex = 0;iIndex < m_arRunner.length;iIndex++)
        {
            m_arRunner[iIndex].update();
        }
        
        // ボールを更新する
        m_Ball.update();
        
        // ボールを捕球する
        boolean bFielding = false;
        // The ball goes to the first fielder in index order for whom Ball.fielding reports a
        // catch. Once bFielding is true, the && skips the fielding call for the rest, and every
        // other fielder is told to release the ball.
        for (int iIndex = 0;iIndex < m_arFielder.length;iIndex++)
        {
            if ((false == bFielding)&&(m_Ball.fielding(
                m_arFielder[iIndex].getX(), m_arFielder[iIndex].getY(), iIndex)))
            {
                m_arFielder[iIndex].catchBall(m_Ball.IsFly());
                
                bFielding = true;
            }
            else
            {
                m_arFielder[iIndex].releaseBall();
            }
        }
    }
    
    /*--------------------------------------------------------------------------
      関数名：controlFielder
      機能概要：フィールダーの制御を行います。controlFielderメソッドはフィール
               ダーの制御を行います。
      戻り値：走塁中のランナーがいなくなった場合はtrue
      引数  ：なし
    ----------------------------------------------------------------------------*/
    private boolean controlFielder()
    {
        // Returns true once no runner is in a running mode, which tells doGame that the play has
        // ended.
        boolean bEnd = false;
        
        // フィールダーを更新する
        for (int iIndex = 0;iIndex < m_arFielder.length;iIndex++)
        {
            m_arFielder[iIndex].update();
        }
        
        // ランナーを更新する
        int iSafeBase = -1;
        
        // Slots are scanned from 3 down to 0, so the first running runner found is the lead
        // runner. iSafeBase = mode / 2 is that runner's slot, which later decides where the
        // computer throws.
        for (int iIndex = m_arRunner.length - 1;iIndex >= 0;iIndex--)
        {
            m_arRunner[iIndex].update();
            
            if (0 > iSafeBase)
            {
                int iMode = m_arRunner[iIndex].getMode();
                
                // 走塁中のランナー
                if ((Runner.HOME_FIRST == iMode)||
                    (Runner.FIRST_SECOND == iMode)||
                    (Runner.SECOND_THIRD == iMode)||
                    (Runner.THIRD_HOME == iMode))
                {
                    iSafeBase = iMode / 2;
                }
            }
        }
        
        // With nobody running, the play is settled. A batter who left home counts as a hit, a
        // runner home from third scores, and each remaining occupant moves up one slot.
        if (0 > iSafeBase)
        {
            // 走塁終了を処理する
            
            if (0 != m_arRunner[0].getMode())
            {
                // 安打
                m_arScore[20 + m_iInning % 2] += 1;
            }
            
            {
                // Slots are settled from third back to home, so each slot is emptied before the
                // runner behind moves into it. For example, runners in slots 2 and 3 end with slot
                // 3 scoring first and slot 2's runner then taking slot 3.
                int iMode = m_arRunner[3].getMode();
                
                if ((Runner.THIRD_HOME == iMode)||
                    (Runner.HOME == iMode))
                {
                    // ホームベースをタッチしていた場合は１点増やす
                    m_arScore[m_iInning] += 1;
                    
                    // スコア
                    m_arScore[18 + m_iInning % 2] += 1;
                    
                    m_arRunner[3].setMode(0);
                }
            }
            
            {
                int iMode = m_arRunner[2].getMode();
                
                if ((Runner.SECOND_THIRD == iMode)||
                    (Runner.THIRD == iMode))
                {
                    // 三塁に進塁する
                    m_arRunner[2].setMode(0);
                    
                    m_arRunner[3].setMode(Runner.THIRD);
                }
            }
            
            {
                int iMode = m_arRunner[1].getMode();
                
                if ((Runner.FIRST_SECOND == iMode)||
                    (Runner.SECOND == iMode))
                {
                    // 二塁に進塁する
                    m_arRunner[1].setMode(0);
                    
                    m_arRunner[2].setMode(Runner.SECOND);
                }
            }
            
            {
                int iMode = m_arRunner[0].getMode();
                
                if ((Runner.HOME_FIRST == iMode)||
                    (Runner.FIRST == iMode))
                {
                    // 一塁に進塁する
                    m_arRunner[0].setMode(0);
                    
                    m_arRunner[1].setMode(Runner.FIRST);
                }
            }
            
            // Slot 0 is emptied in every case, so the next batter starts from an empty slot.
            m_arRunner[0].setMode(0);
            
            bEnd = true;
        }
        else
        {
            // ゴロの場合は押し出されるランナーを走らせる
            if (false == m_Ball.IsFly())
            {
                int iMode = m_arRunner[0].getMode();
                
                // On a ground ball, runners are forced. The runner on first is sent on only if the
                // batter is heading to first or already there, and the same test is chained to
                // second and third. On a fly ball, runners are not forced.
                if ((Runner.FIRST == m_arRunner[1].getMode())&&
                    ((Runner.HOME_FIRST == iMode)||
                     (Runner.FIRST == iMode)))
                {
                    m_arRunner[1].setMode(Runner.FIRST_SECOND);
                }
                
                iMode = m_arRunner[1].getMode();
                if ((Runner.SECOND == m_arRunner[2].getMode())&&
                    ((Runner.FIRST_SECOND == iMode)||
                     (Runner.SECOND == iMode)))
                {
                    m_arRunner[2].setMode(Runner.SECOND_THIRD);
                }
                
                iMode = m_arRunner[2].getMode();
                if ((Runner.THIRD == m_arRunner[3].getMode())&&
                    ((Runner.SECOND_THIRD == iMode)||
                     (Runner.THIRD == iMode)))
                {
                    m_arRunner[3].setMode(Runner.THIRD_HOME);
                }
            }
            
            // When the player fields, the arrow keys pick the runner slot to throw at: RIGHT 0
            // (first), UP 1 (second), LEFT 2 (third), DOWN 3 (home). With no key pressed there is
            // no throw this frame. When the computer fields, iSafeBase keeps the lead runner's
            // slot from the scan above.
            if (m_iInning % 2 != m_iPlayer)
            {
                // 送球方向
                iSafeBase = -1;
                
                int iAction = 0;
                
                if (0 != m_iKeyCode)
                {
                    iAction = getGameAction(m_iKeyCode);
                }
                
                if (Canvas.UP == iAction)
                {
                    // ２塁に送球する
                    iSafeBase = 1;
                }
                else if (Canvas.DOWN == iAction)
                {
                    // 本塁に送球する
                    iSafeBase = 3;
                }
                else if (Canvas.LEFT == iAction)
                {
                    // ３塁に送球する
                    iSafeBase = 2;
                }
                else if (Canvas.RIGHT == iAction)
                {
                    // １塁に送球する
                    iSafeBase = 0;
                }
            }
            
            if (0 <= iSafeBase)
            {
                // フィールダーがボールを持っているかどうか調べる
                int iCatchFielder = 0;
                // Finds the fielder holding the ball. If nobody has it yet, the index ends at 9
                // and no throw is made.
                for ( ; iCatchFielder < m_arFielder.length ; iCatchFielder++)
                {
                    if (true == m_arFielder[iCatchFielder].m_bBall)
                    {
                        break;
                    }
                }
                
                if (iCatchFielder < m_arFielder.length)
                {
                    // 送球先を決定する
                    int iThrowIndex = (iSafeBase < (m_arRunner.length - 1))
                        ? iSafeBase + 1 : 0;
                    // The throw goes to the base the chosen runner is heading for: slots 0..2 map
                    // to bases 1..3 and slot 3 maps to home (index 0). For example, UP gives slot
                    // 1 and base index 2, which is second base at (237, 105).
                    int iThrowX = m_arBase2D[(iThrowIndex * 2) + 0];
                    int iThrowY = m_arBase2D[(iThrowIndex * 2) + 1];
                    
                    int iThrowFielder = -1;
                    // A throw needs a receiver standing exactly on that base's coordinates. If
                    // none is there, nothing happens this frame and the throw is tried again on
                    // later frames.
                    for (int iIndex = 0;iIndex < m_arFielder.length ; iIndex++)
                    {
                        if ((m_arFielder[iIndex].getX() == iThrowX)&&
                            (m_arFielder[iIndex].getY() == iThrowY))
                        {
                            iThrowFielder = iIndex;
                            break;
                        }
                    }
                    
                    // No throw is made when the holder is the fielder standing on the target base,
                    // because that would be a throw to himself.
                    if ((0 <= iThrowFielder)&&
                        (iCatchFielder != iThrowFielder))
                    {
                        // 送球を開始する
                        m_arFielder[iCatchFielder].throwToXY(iThrowX, iThrowY);
                        
                        // The throw records the target runner slot and the receiving fielder in
                        // the Ball. The OUTSAFE state reads them back through getBase and
                        // getFielder.
                        m_Ball.throwing(m_arFielder[iCatchFielder].getX(),
                               m_arFielder[iCatchFielder].getY(),
                               iThrowX, iThrowY,
                               iSafeBase, iThrowFielder);
                    }
                }
            }
        }
        
        return bEnd;
    }
    
    /*--------------------------------------------------------------------------
      関数名：doGame
      機能概要：ゲームの処理を行います。doGameメソッドはゲームの処理を行います。
      戻り値：アプリケーションを終了する場合はtrue
      引数  ：なし
    ----------------------------------------------------------------------------*/
    private boolean doGame()
        throws Exception
    {
        // 処理
        m_iProcess = PROC_GAME;
        
        // タイマー
        int iWait = -1;
        // iWait counts down the frames a call stays on screen (15 to 0, -1 when idle), and
        // iMessage holds the call's judge code 0..8, or -1 when there is none. Both are locals
        // that persist across frames for the whole game.
        int iMessage = -1;
        
        // キーコード
        m_iKeyCode = 0;
        
        // タイマー
        m_iTimer = -1;
        
        // ボールを設定する
        m_Ball.setMode(Ball.PITCHER);
        
        // ピッチャーを設定する
        m_Pitcher.setMode(0);
        
        // バッターを設定する
        m_Batter.setMode(0);
        
        // フィールダーを設定する
        for (int iIndex = 0;iIndex < m_arFielder.length;iIndex++)
        {
            m_arFielder[iIndex].setMode(0);
        }
        
        // ランナーを設定する
        for (int iIndex = 0;iIndex < m_arRunner.length;iIndex++)
        {
            m_arRunner[iIndex].setMode(0);
        }
        
        // ゲームを処理する
        boolean bExit = false;
        // Each frame: optional help screen, one step of the ball's current state, then drawing,
        // repaint and a 50 ms pause.
        for ( ; false == bExit; )
        {
            // ヘルプを処理する
            if (true == m_bHelpMode)
            {
                doHelp();
                System.gc();
                Thread.sleep(m_iSleep);
                m_iProcess = PROC_GAME;
                m_iKeyCode = 0;
            }
            
            // ボールのモードで処理を変える
            switch (m_Ball.getMode())
            {
                // Pitch setup lasts until the pitcher releases the ball, and the ball's flight
                // lasts until it is hit or reaches the catcher.
                case Ball.PITCHER:
                {
                    controlPitcher();
                    break;
                }
                case Ball.PITCHING:
                {
                    controlPitching();
                    break;
                }
                case Ball.CATCHER:
                {
                    // バッターを更新する(打撃)
                    m_Batter.update();
                    
                    // 投球結果を処理する
                    if (0 > iMessage)
                    {
                        // A hit-by-pitch resets the count and skips the strike, ball and out
                        // checks, so it is code 7 whatever the count.
                        if (m_Ball.IsDeadBall())
                        {
                            m_iStrike = 0;
                            m_iBall = 0;
                            
                            iMessage = 7; // デッドボール
                        }
                        else
                        {
                            if (m_Ball.IsStrike())
                            {
                                iMessage = 0; // ストライク
                            }
                            else
                            {
                                int iMode = m_Batter.getMode();
                                
                                // A pitch outside the strike zone is a ball only if the batter did
                                // not swing (mode 0 or 4). A swing at it counts as a strike.
                                if ((0 == iMode)||
                                    (4 == iMode))
                                {
                                    iMessage = 1; // ボール
                                }
                                else
                                {
                                    iMessage = 0; // ストライク
                                }
                            }
                            
                            // Only one counter moves per pitch. Three strikes then turn the call
                            // into an out, four balls into a four-ball, and a third out overrides
                            // either with the change-of-sides call (5).
                            m_iStrike += iMessage == 0 ? 1 : 0;
                            m_iBall += iMessage == 1 ? 1 : 0;
                            
                            if (m_iStrike >= 3)
                            {
                                ++m_iOut;
                                m_iStrike = 0;
                                m_iBall = 0;
                                
                                iMessage = 2; // アウト
                            }
                            if (m_iBall >= 4)
                            {    
                                m_iStrike = 0;
                                m_iBall = 0;
                                
                                iMessage = 6; // フォアボール
                            }
                            if (m_iOut >= 3)
                            {
                                iMessage = 5; // 攻守交替
                            }
                        }
                        
                        // タイマーを設定する
                        iWait = JUDGE_TIME;
                    }
                    else if (iWait <= 0)
                    {
                        if ((6 == iMessage)||(7 == iMessage))
                        {
                            // ランナーを進塁させる
                            int iMode2 = m_arRunner[1].getMode();
                            int iMode3 = m_arRunner[2].getMode();
                            int iMode4 = m_arRunner[3].getMode();
                            
                            // On a walk or hit-by-pitch with all three bases occupied, one run
                            // scores and the runners stay where they are.
                            if ((0 != iMode2)&&
                                (0 != iMode3)&&
                                (0 != iMode4))
                            {
                                // 満塁の場合は１点増やす
                                m_arScore[m_iInning] += 1;
                                
                                // スコア
                                m_arScore[18 + m_iInning % 2] += 1;
                            }
                            else
                            {
                                // Otherwise only forced runners move. With first empty, the batter
                                // takes first. With first occupied and second empty, a runner is
                                // put on second. With first and second occupied, a runner is put
                                // on third. For example, a runner only on second stays there while
                                // the batter takes first.
                                if (0 != iMode2)
                                {
                                    if (0 != iMode3)
                                    {
                                        m_arRunner[3].setMode(Runner.THIRD);
                                    }
                                    else
                                    {
                                        m_arRunner[2].setMode(Runner.SECOND);
                                    }
                                }
                                else
                                {
                                    m_arRunner[1].setMode(Runner.FIRST);
                                }
                            }
                            
                            m_arRunner[0].setMode(0);
                        }
                        else if (5 == iMessage)
                        {
                            // At a change of sides the outs are reset, the half-inning advances,
                            // and all fielders and runners are reset before the scoreboard
                            // appears.
                            m_iOut = 0;
                            
                            // 攻守交替
                            ++m_iInning;
                            for (int iIndex = 0;iIndex < m_arFielder.length;iIndex++)
                            {
                                m_arFielder[iIndex].setMode(0);
                            }
                            for (int iIndex = 0;iIndex < m_arRunner.length;iIndex++)
                            {
                                m_arRunner[iIndex].setMode(0);
                            }
                            
                            // doChange blocks while the scoreboard is shown. A false return ends
                            // this loop, doGame returns, and run() goes back to the title.
                            bExit = (false == doChange());
                            
                            System.gc();
                            Thread.sleep(m_iSleep);
                            m_iProcess = PROC_GAME;
                        }
                        
                        // タイマーを設定する
                        m_iKeyCode = 0;
                        
                        // Each settled pitch or play sets up the next pitch the same way: key code
                        // and timer cleared, ball back to the pitcher, pitcher and batter waiting,
                        // and the call cleared.
                        m_iTimer = -1;
                        
                        // ボールを設定する
                        m_Ball.setMode(Ball.PITCHER);
                        
                        // ピッチャーを設定する
                        m_Pitcher.setMode(0);
                        
                        // バッターを設定する
                        m_Batter.setMode(0);
                        
                        iWait = -1;
                        iMessage = -1;
                    }
                    else
                    {
                        // タイマーを設定する
                        --iWait;
                    }
                    
                    break;
                }
                // Once the ball is in play, controlHitting chooses the chaser, moves the fielders
                // and runners, and checks for a catch every frame.
                case Ball.HITTING:
                {
                    // 守備を処理する
                    controlHitting();
                    break;
                }
                case Ball.FIELDER:
                {
                    // A call can still be on screen here only when OUTSAFE handed the play back to
                    // fielding. The countdown continues so the call slides out, and then it is
                    // cleared.
                    if (iWait <= 0)
                    {
                        iWait = -1;
                        iMessage = -1;
                    }
                    else
                    {
                        // タイマーを設定する
                        --iWait;
                    }
                    
                    boolean bEnd = controlFielder();
                    
                    if (true == bEnd)
                    {
                        // If no call is pending, the at-bat simply ends: the count is reset and
                        // the next pitch is set up, because controlFielder has already settled the
                        // runners. If a call is still shown, OUTSAFE finishes it.
                        if (iMessage < 0)
                        {
                            m_iStrike = 0;
                            m_iBall = 0;
                            
                            m_iKeyCode = 0;
                            
                            m_iTimer = -1;
                            
                            // ボールを設定する
                            m_Ball.setMode(Ball.PITCHER);
                            
                            // ピッチャーを設定する
                            m_Pitcher.setMode(0);
                            
                            // バッターを設定する
                            m_Batter.setMode(0);
                            
                            // フィールダーを設定する
                            for (int iIndex = 0;iIndex < m_arFielder.length;iIndex++)
                            {
                                m_arFielder[iIndex].setMode(0);
                            }
                            
                            iWait = -1;
                            iMessage = -1;
                        }
                        else
                        {
                            // ボールを設定する
                            m_Ball.setMode(Ball.OUTSAFE);
                        }
                    }
                    
                    break;
                }
                // While the ball is being thrown, only runners, fielders and the ball move. The
                // call countdown continues only as long as the ball stays in the throwing state.
                case Ball.THROWING:
                {
                    // ランナーを更新する
                    for (int iIndex = 0;iIndex < m_arRunner.length;iIndex++)
                    {
                        m_arRunner[iIndex].update();
                    }
                    
                    // フィールダーを更新する
                    for (int iIndex = 0;iIndex < m_arFielder.length;iIndex++)
                    {
                        m_arFielder[iIndex].update();
                    }
                    
                    // ボールを更新する
                    m_Ball.update();
                    
                    if ((iWait > 0)&&(Ball.THROWING == m_Ball.getMode()))
                    {
                        --iWait;
                    }
                    else
                    {
                        iWait = -1;
                        iMessage = -1;
                    }
                    
                    break;
                }
                case Ball.JUDGE:
                {
                    // 打撃結果を処理する
                    if (iMessage < 0)
                    {
                        // A home run resets the count. Foul and out checks are skipped for it.
                        if (m_Ball.IsHomerun())
                        {
                            m_iStrike = 0;
                            m_iBall = 0;
                            
                            iMessage = 8; // ホームラン
                        }
                        else
                        {
                            if (m_Ball.IsFoul())
                            {
                                m_arRunner[0].setMode(0);
                                
                                iMessage = 4; // ファール
                                
                                // With two strikes, a foul leaves the count unchanged, except a
                                // foul bunt (batter mode 2), which is an out. For example, a count
                                // of 2 strikes followed by a foul bunt gives code 2 and one more
                                // out.
                                if (m_iStrike >= 2)
                                {
                                    int iMode = m_Batter.getMode();
                                    
                                    // ２ストライク後のバントファールはアウト
                                    if (2 == iMode)
                                    {
                                        iMessage = 2;
                                        ++m_iOut;
                                        
                                        m_iStrike = 0;
                                        m_iBall = 0;
                                    }
                                }
                                else
                                {
                                    ++m_iStrike;
                                }
                            }
                            else if (m_Ball.IsOut())
                            {
                                m_arRunner[0].setMode(0);
                                
                                iMessage = 2; // アウト
                                ++m_iOut;
                                
                                m_iStrike = 0;
                                m_iBall = 0;
                            }
                        }
                        
                        // A third out replaces any call with the change-of-sides call (5), so the
                        // scoreboard follows after the wait.
                        if (m_iOut >= 3)
                        {
                            iMessage = 5; // 攻守交替
                        }
                        
                        // タイマーを設定する
                        iWait = JUDGE_TIME;
                    }
                    else if (iWait <= 0)
                    {
                        // 走塁中のランナーを元の塁に戻す
                        for (int iIndex = 1;iIndex < m_arRunner.length;iIndex++)
                        {
                            // After a judged hit, runners still in a running mode go back to the
                            // base they started from. The slot written is mode / 2, the same
                            // mapping controlFielder uses, with the base state mode - 1. The
                            // batter's slot is cleared separately.
                            int iMode = m_arRunner[iIndex].getMode();
                            
                            if ((Runner.FIRST_SECOND == iMode)||
                                (Runner.SECOND_THIRD == iMode)||
                                (Runner.THIRD_HOME == iMode))
                            {
                                m_arRunner[iMode / 2].setMode(iMode - 1);
                            }
                        }
                        
                        m_arRunner[0].setMode(0);
                        
                        if (8 == iMessage)
                        {
                            // スコア
                            for (int iIndex = 0;iIndex < m_arRunner.length;iIndex++)
                            {
                                // For a home run, the batter scores one run, every other occupied
                                // slot not in HOME mode adds one more, all slots are emptied, and
                                // one hit is added. For example, runners on first and third give 3
                                // runs.
                                if (iIndex == 0)
                                {
                                    // スコア
                                    m_arScore[m_iInning] += 1;
                                    
                                    // スコア
                                    m_arScore[18 + m_iInning % 2] += 1;
                                }
                                else
                                {
                                    int iMode = m_arRunner[iIndex].getMode();
                                    
                                    if ((0 != iMode)&&
                                        (Runner.HOME != iMode))
                                    {
                                        // スコア
                                        m_arScore[m_iInning] += 1;
                                        
                                        // スコア
                                        m_arScore[18 + m_iInning % 2] += 1;
                                    }
                                }
                                
                                m_arRunner[iIndex].setMode(0);
                            }
                            
                            // 安打
                            m_arScore[20 + m_iInning % 2] += 1;
                        }
                        else if (5 == iMessage)
                        {
                            m_iOut = 0;
                            
                            // 攻守交替
                            ++m_iInning;
                            for (int iIndex = 0;iIndex < m_arFielder.length;iIndex++)
                            {
                                m_arFielder[iIndex].setMode(0);
                            }
                            for (int iIndex = 0;iIndex < m_arRunner.length;iIndex++)
                            {
                                m_arRunner[iIndex].setMode(0);
                            }
                            
                            bExit = (false == doChange());
                            
                            System.gc();
                            Thread.sleep(m_iSleep);
                            m_iProcess = PROC_GAME;
                        }
                        
                        // タイマーを設定する
                        m_iKeyCode = 0;
                        
                        m_iTimer = -1;
                        
                        // ボールを設定する
                        m_Ball.setMode(Ball.PITCHER);
                        
                        // ピッチャーを設定する
                        m_Pitcher.setMode(0);
                        
                        // バッターを設定する
                        m_Batter.setMode(0);
                        
                        // フィールダーを設定する
                        for (int iIndex = 0;iIndex < m_arFielder.length;iIndex++)
                        {
                            m_arFielder[iIndex].setMode(0);
                        }
                        
                        iWait = -1;
                        iMessage = -1;
                    }
                    else
                    {
                        // タイマーを設定する
                        --iWait;
                    }
                    
                    break;
                }
                case Ball.OUTSAFE:
                {
                    // 送球結果を処理する
                    if (iMessage < 0)
                    {
                        // iBase is the runner slot the throw targeted. If that runner is still
                        // running, he is out and removed; if he is already on a base, or the slot
                        // is empty, the call is safe.
                        int iBase = m_Ball.getBase();
                        
                        int iMode = m_arRunner[iBase].getMode();
                        
                        if ((Runner.HOME_FIRST == iMode)||
                            (Runner.FIRST_SECOND == iMode)||
                            (Runner.SECOND_THIRD == iMode)||
                            (Runner.THIRD_HOME == iMode))
                        {
                            // アウト
                            m_arRunner[iBase].setMode(0);
                            
                            iMessage = 2;
                            ++m_iOut;
                        }
                        else
                        {
                            // セーフ
                            iMessage = 3;
                        }
                        
                        // With fewer than three outs, the play continues if another runner behind
                        // the thrown-at one is still running. The receiving fielder is given the
                        // ball, and the ball goes back to the fielding state so a further throw
                        // can be made.
                        if (m_iOut < 3)
                        {
                            // 守備を続ける
                            int iSafeBase = -1;
                            
                            for (int iIndex = iBase - 1;iIndex >= 0;--iIndex)
                            {
                                iMode = m_arRunner[iIndex].getMode();
                                
                                if ((Runner.HOME_FIRST == iMode)||
                                    (Runner.FIRST_SECOND == iMode)||
                                    (Runner.SECOND_THIRD == iMode)||
                                    (Runner.THIRD_HOME == iMode))
                                {
                                    iSafeBase = iMode / 2;
                                    
                                    break;
                                }
                            }
                            
                            if (iSafeBase >= 0)
                            {
                                m_arFielder[m_Ball.getFielder()].catchBall(false);
                                
                                m_Ball.setMode(Ball.FIELDER);
                            }
                        }
                        else
                        {
                            iMessage = 5; // 攻守交替
                        }
                        
                        // タイマーを設定する
                        iWait = JUDGE_TIME;
                    }
                    else if (iWait <= 0)
                    {
                        if (5 == iMessage)
                        {
                            m_iOut = 0;
                            
                            // 攻守交替
                            ++m_iInning;
                            for (int iIndex = 0;iIndex < m_arFielder.length;iIndex++)
                            {
                                m_arFielder[iIndex].setMode(0);
                            }
                            for (int iIndex = 0;iIndex < m_arRunner.length;iIndex++)
                            {
                                m_arRunner[iIndex].setMode(0);
                            }
                            
                            bExit = (false == doChange());
                            
                            System.gc();
                            Thread.sleep(m_iSleep);
                            m_iProcess = PROC_GAME;
                        }
                        else
                        {
                            // When the call has finished and no change of sides is due, the
                            // runners are settled the same way as at the end of controlFielder: a
                            // hit for a batter who left home, a run from third, then each slot
                            // moves up from third back to home.
                            if (m_arRunner[0].getMode() != 0)
                            {
                                // 安打
                                m_arScore[20 + m_iInning % 2] += 1;
                            }
                            
                            {
                                int iMode = m_arRunner[3].getMode();
                                
                                if ((Runner.THIRD_HOME == iMode)||
                                    (Runner.HOME == iMode))
                                {
                                    // ホームベースをタッチしていた場合は１点増やす
                                    m_arScore[m_iInning] += 1;
                                    
                                    // スコア
                                    m_arScore[18 + m_iInning % 2] += 1;
                                    
                                    m_arRunner[3].setMode(0);
                                }
                            }
                            
                            {
                                int iMode = m_arRunner[2].getMode();
                                
                                if ((iMode != 0)&&
                                    ((Runner.SECOND_THIRD == iMode)||
                                     (Runner.THIRD == iMode)))
                                {
                                    // 三塁に進塁する
                                    m_arRunner[2].setMode(0);
                                    
                                    m_arRunner[3].setMode(Runner.THIRD);
                                }
                            }
                            
                            {
                                int iMode = m_arRunner[1].getMode();
                                
                                if ((iMode != 0)&&
                                    ((Runner.FIRST_SECOND == iMode)||
                                     (Runner.SECOND == iMode)))
                                {
                                    // 二塁に進塁する
                                    m_arRunner[1].setMode(0);
                                    
                                    m_arRunner[2].setMode(Runner.SECOND);
                                }
                            }
                            
                            {
                                int iMode = m_arRunner[0].getMode();
                                
                                if ((iMode != 0)&&
                                    ((Runner.HOME_FIRST == iMode)||
                                     (Runner.FIRST == iMode)))
                                {
                                    // 一塁に進塁する
                                    m_arRunner[0].setMode(0);
                                    
                                    m_arRunner[1].setMode(Runner.FIRST);
                                }
                            }
                            
                            m_arRunner[0].setMode(0);
                        }
                        
                        // タイマーを設定する
                        m_iStrike = 0;
                        m_iBall = 0;
                        
                        m_iKeyCode = 0;
                        
                        m_iTimer = -1;
                        
                        // ボールを設定する
                        m_Ball.setMode(Ball.PITCHER);
                        
                        // ピッチャーを設定する
                        m_Pitcher.setMode(0);
                        
                        // バッターを設定する
                        m_Batter.setMode(0);
                        
                        // フィールダーを設定する
                        for (int iIndex = 0;iIndex < m_arFielder.length;iIndex++)
                        {
                            m_arFielder[iIndex].setMode(0);
                        }
                        
                        iWait = -1;
                        iMessage = -1;
                    }
                    else
                    {
                        // タイマーを設定する
                        --iWait;
                    }
                    
                    break;
                }
                default:
                {
                    break;
                }
            }
            
            // Once the game has ended in doChange, the loop is left before another game frame is
            // drawn over the scoreboard.
            if (bExit)
            {
                break;
            }
            
            synchronized (m_ScreenImage)
            {
                // 現在の攻守を判断する
                boolean bAttack = ((m_iInning % 2) == m_iPlayer);
                
                // Ball modes ordered below HITTING (pitch setup, flight, reaching the catcher) use
                // the 3D batter's-eye view. HITTING and the modes after it use the 2D overhead
                // field with the fielders and runners.
                if (m_Ball.getMode() < Ball.HITTING)
                {
                    // スタジアム
                    m_Graphics.drawImage(m_arImage[IMAGE_STADIUM3D],
                                         0, 0, Graphics.TOP | Graphics.LEFT);
                    
                    // フィールダー
                    int iFielderImage = (bAttack) ? IMAGE_FIELDER1
                                                  : IMAGE_FIELDER2;
                    
                    // Seven background fielders are drawn at fixed spots in the 3D view, using the
                    // first three images of the fielding team's sprite set. That set is team 1's
                    // when the player bats and team 2's otherwise.
                    m_Graphics.drawImage(m_arImage[iFielderImage],
                        74, 50, Graphics.TOP | Graphics.LEFT);
                    m_Graphics.drawImage(m_arImage[iFielderImage],
                        380, 50, Graphics.TOP | Graphics.LEFT);
                    m_Graphics.drawImage(m_arImage[iFielderImage + 1],
                        149, 23, Graphics.TOP | Graphics.LEFT);
                    m_Graphics.drawImage(m_arImage[iFielderImage + 1],
                        308, 23, Graphics.TOP | Graphics.LEFT);
                    m_Graphics.drawImage(m_arImage[iFielderImage + 2],
                        100, 20, Graphics.TOP | Graphics.LEFT);
                    m_Graphics.drawImage(m_arImage[iFielderImage + 2],
                        366, 20, Graphics.TOP | Graphics.LEFT);
                    m_Graphics.drawImage(m_arImage[iFielderImage + 2],
                        233, 16, Graphics.TOP | Graphics.LEFT);
                    
                    // ランナー
                    for (int iIndex = 0;iIndex < m_arRunner.length;iIndex++)
                    {
                        m_arRunner[iIndex].draw3D(m_Graphics, m_arImage,
                                                  bAttack);
                    }
                    
                    // ピッチャー
                    m_Pitcher.draw(m_Graphics, m_arImage, bAttack);
                    
                    // ボール
                    m_Ball.draw(m_Graphics);
                    
                    // バッター
                    m_Batter.draw(m_Graphics, m_arImage, bAttack);
                    
                    // スコアを表示する
                    drawScore();
                    
                    // ボールカウントを表示する
                    drawBallCount();
                }
                else
                {
                    // スタジアム
                    m_Graphics.drawImage(m_arImage[IMAGE_STADIUM2D],
                                         0, 0, Graphics.TOP | Graphics.LEFT);
                    
                    // フィールダーを表示する
                    for (int iIndex = 0;iIndex < m_arFielder.length;iIndex++)
                    {
                        m_arFielder[iIndex].draw(m_Graphics, m_arImage,
                                                 bAttack);
                    }
                    
                    // ランナーを表示する
                    for (int iIndex = 0;iIndex < m_arRunner.length;iIndex++)
                    {
                        m_arRunner[iIndex].draw2D(
                            m_Graphics, m_arImage, bAttack);
                    }
                    
                    // ボールを表示する
                    m_Ball.draw(m_Graphics);
                    
                    // スコアを表示する
                    drawScore();
                    
                    // ボールカウントを表示する
                    drawBallCount();
                }
                
                // メッセージを表示する
                if (iMessage >= 0)
                {
                    // ジャッジを表示する
                    Image judgeImage = m_arImage[IMAGE_JUDGE + iMessage];
                    
                    // The call is centered at y = 80 + iWait. Since iWait counts from 15 to 0, the
                    // image rises 15 pixels over the JUDGE_TIME frames and settles at y = 80.
                    int iJudgeY = 40 * 2;
                    
                    m_Graphics.drawImage(judgeImage,
                        (m_iScreenW / 2) - (judgeImage.getWidth() / 2),
                        iJudgeY + iWait - (judgeImage.getHeight() / 2),
                        Graphics.TOP | Graphics.LEFT);
                }
            }
            
            repaint();
			Thread.sleep(m_iSleep);
        }
        
        return false;
    }
    
    /*--------------------------------------------------------------------------
      関数名：drawNumber
      機能概要：数字を描画します。drawNumberメソッドは数字を描画します。
      戻り値：なし
      引数  ：数字
             Ｘ座標(中央)
             Ｙ座標(中央)
    ----------------------------------------------------------------------------*/
    private void drawNumber(int iNumber, int iX, int iY)
    {
        // Non-negative numbers only: each character of the decimal string is parsed as a single
        // digit and used as an offset from IMAGE_NUM.
        String strNumber = String.valueOf(iNumber);
        
        final int iDrawW = 10;
        
        int iLength = strNumber.length();
        // The digits are 10 pixels wide and centered on iX. For example, 12 drawn at x = 376 has
        // length 2, so iLX = 366, and the digits are drawn at 366 and 376. Each digit image's top
        // is at iY - 8.
        int iLX = iX - (iLength * (iDrawW / 2));
        
        for (int iIndex = 0;iIndex < iLength;iIndex++)
        {
            int iCount = Integer.parseInt(
                strNumber.substring(iIndex, iIndex + 1));
            
            m_Graphics.drawImage(m_arImage[IMAGE_NUM + iCount],
                                 iLX + (iIndex * iDrawW), iY - (16 / 2),
                                 Graphics.TOP | Graphics.LEFT);
        }
    }
    
	/*--------------------------------------------------------------------------
	  関数名：drawScore
	  機能概要：スコアを描画します。drawScoreメソッドはスコアを描画します。
	  戻り値：なし
	  引数  ：なし
    ----------------------------------------------------------------------------*/
    private void drawScore()
    {
        // あなた/COM
        m_Graphics.drawImage(
            m_arImage[(0 == m_iPlayer) ? IMAGE_YOU : IMAGE_COM],
            8 * 2 + 1, 73 * 2, Graphics.TOP | Graphics.LEFT);
        // The two team labels are drawn at x = 17 and x = 55, with the first-batting team on the
        // left. That is "you" when m_iPlayer is 0.
        m_Graphics.drawImage(
            m_arImage[(0 == m_iPlayer) ? IMAGE_COM : IMAGE_YOU],
            27 * 2 + 1, 73 * 2, Graphics.TOP | Graphics.LEFT);
        
        // ライン
        m_Graphics.drawImage(m_arImage[IMAGE_NUM + 10],
                             21 * 2, 84 * 2, Graphics.TOP | Graphics.LEFT);
        
        // スコアを表示する
        int iLoop = 0;
        // The first-batting team's total is centered at x = 28 and the other team's at x = 66,
        // both at y = 176, on either side of the line image at x = 42.
        for ( ; iLoop < 2; ++iLoop)
        {
            drawNumber(m_arScore[18 + iLoop], 14 * 2 + (iLoop * 38), 88 * 2);
        }
        
        // 回数を表示する
        String strInning =
            String.valueOf(1 + m_iInning / 2) + " 回";
        
        // The label is the inning number plus top or bottom. For example, m_iInning = 3 gives 1 +
        // 3 / 2 = 2 and an odd index, so it reads "2 回裏".
        strInning += (0 == (m_iInning % 2)) ? "表" : "裏";
        m_Graphics.setColor(255, 255, 255);
        m_Graphics.drawString(strInning,
            47 - (m_Font.stringWidth(strInning) / 2), 92 * 2,
            Graphics.TOP | Graphics.LEFT);
    }
    
	/*--------------------------------------------------------------------------
      関数名：drawBallCount
      機能概要：ボールカウントを描画します。drawBallCountは
               ボールカウントを描画します。
      戻り値：なし
      引数  ：なし
    ----------------------------------------------------------------------------*/
    private void drawBallCount()
    {
        // The lamp panel sits at (400, 145). Lamps are drawn 14 pixels apart from x = 412, with
        // strikes at y = 146, balls at y = 166 and outs at y = 186.
        final int iBaseX = 200 * 2;
        final int iBaseY = 145;
        
        // ランプ
        m_Graphics.drawImage(m_arImage[IMAGE_LAMP],
                             iBaseX,
                             iBaseY,
                             Graphics.TOP | Graphics.LEFT);
        
        // ストライク
        for (int iIndex = 0;iIndex < m_iStrike;iIndex++)
        {
            // Counts are reset in the same frame they reach 3 strikes or 4 balls, so at most 2
            // strike and 3 ball lamps appear. Outs can show 3 while the change-of-sides call is on
            // screen.
            m_Graphics.drawImage(m_arImage[IMAGE_LAMP + 1],
                    iBaseX + 12 + (iIndex * 14),
                    iBaseY + 1,
                    Graphics.TOP | Graphics.LEFT);
        }
        
        // ボール
        for (int iIndex = 0;iIndex < m_iBall;iIndex++)
        {
            m_Graphics.drawImage(m_arImage[IMAGE_LAMP + 2],
                    iBaseX + 12 + (iIndex * 14),
                    iBaseY + 21,
                    Graphics.TOP | Graphics.LEFT);
        }
        
        // アウト
        for (int iIndex = 0;iIndex < m_iOut;iIndex++)
        {
            m_Graphics.drawImage(m_arImage[IMAGE_LAMP + 3],
                    iBaseX + 12 + (iIndex * 14),
                    iBaseY + 41,
                    Graphics.TOP | Graphics.LEFT);
        }
    }
    
    /*--------------------------------------------------------------------------
      関数名：save
      機能概要：セーブを行います。saveメソッドはセーブを行います。
      戻り値：失敗時の削除もできなかった場合はfalse
      引数  ：初期状態で保存する場合はtrue
    ----------------------------------------------------------------------------*/
    private boolean save(boolean bInit)
    {
        // レコードストアを削除する
        try
        {
            // The old store is deleted first, so a fresh store numbers its records from 1, which
            // setRecord(1, ...) and load's offsets depend on. A failure here, for example when no
            // store exists yet, is ignored.
            RecordStore.deleteRecordStore("baseball");
            Thread.sleep(100);
        }
        catch (Exception e)
        {
        }
        
        // レコードストアを作成する
        RecordStore rs = null;
        try
        {
            // Record layout: 1 is the commit flag, 2 the side, 3 the inning, and 4..26 the 23
            // score slots. Each value is written as decimal text bytes.
            rs = RecordStore.openRecordStore("baseball", true);
            
            // コミット(未完了)
            String strValue = String.valueOf(0);
            byte[] data = strValue.getBytes();
            // The flag is first written as 0 and set to 1 only after every record is added, so a
            // save cut off partway reads back as uncommitted and load ignores it.
            rs.addRecord(data, 0, data.length);

            // 選択プレイヤー
            strValue = String.valueOf(m_iPlayer);
            data = strValue.getBytes();
            rs.addRecord(data, 0, data.length);
            
            // A save made after the game has ended keeps the player's side but stores inning 0 and
            // all-zero scores, so "continue" starts a new game.
            if (bInit)
            {
                // イニング
                strValue = String.valueOf(0);
                data = strValue.getBytes();
                rs.addRecord(data, 0, data.length);
                
                // スコア
                for (int iIndex = 0;iIndex < m_arScore.length;iIndex++)
                {
                    strValue = String.valueOf(0);
                    data = strValue.getBytes();
                    rs.addRecord(data, 0, data.length);
                }
            }
            else
            {
                // イニング
                strValue = String.valueOf(m_iInning);
                data = strValue.getBytes();
                rs.addRecord(data, 0, data.length);
                
                // スコア
                for (int iIndex = 0;iIndex < m_arScore.length;iIndex++)
                {
                    strValue = String.valueOf(m_arScore[iIndex]);
                    data = strValue.getBytes();
                    rs.addRecord(data, 0, data.length);
                }
            }
            
            // コミットする
            strValue = String.valueOf(1);
            data = strValue.getBytes();
            rs.setRecord(1, data, 0, data.length);
            
            // レコードストアを切断する
            rs.closeRecordStore();
        }
        catch (Exception e)
        {
            // On failure, the store is closed and deleted so that no partial store is left. The
            // method returns false only if that cleanup also throws; a failed save that was
            // cleaned up returns true.
            try
            {
                // 開いたままでは削除できないので切断する
                if (null != rs) rs.closeRecordStore();
                
                // レコードストアを削除する
                RecordStore.deleteRecordStore("baseball");
                Thread.sleep(100);
            }
            catch (Exception ee)
            {
                return false;
            }
        }
        
        return true;
    }
    
    /*--------------------------------------------------------------------------
      関数名：load
      機能概要：ロードを行います。loadメソッドはロードを行います。
      戻り値：常にtrue
      引数  ：なし
    ----------------------------------------------------------------------------*/
    private boolean load()
    {
        // Records are read in the order save wrote them, starting at record ID 1.
        int iOffset = 1;
        
        // レコードストアをロードする
        try
        {
            RecordStore rs = RecordStore.openRecordStore("baseball", false);
            
            // An empty store leaves every field as the title screen reset it. A missing store
            // makes openRecordStore throw, which is caught with the same result.
            if (0 != rs.getNumRecords())
            {
                // コミット
                byte[] data = rs.getRecord(iOffset++);
                int iCommit = Integer.parseInt(new String(data));
                
                // Only a save whose flag reads 1 restores the side, the inning and all 23 score
                // slots. Any other flag value leaves the fresh-game state.
                if (1 == iCommit)
                {
                    // 選択プレイヤー
                    data = rs.getRecord(iOffset++);
                    m_iPlayer = Integer.parseInt(new String(data));
                    
                    // イニング
                    data = rs.getRecord(iOffset++);
                    m_iInning = Integer.parseInt(new String(data));
                    
                    // スコア
                    for (int iIndex = 0;iIndex < m_arScore.length;iIndex++)
                    {
                        data = rs.getRecord(iOffset++);
                        m_arScore[iIndex] = Integer.parseInt(new String(data));
                    }
                }
            }
            
            // レコードストアを切断する
            rs.closeRecordStore();
        }
        catch (Exception e)
        {
        }
        
        // The result is true whether or not anything was restored, and doTitle does not read it.
        return true;
    }
}
