/*
 * Boots MainMIDlet in the headless emulator and controls its MainCanvas from the test thread.
 * Private state is read and written by reflection, keys go straight into keyPressed and
 * keyReleased, and waits spin on a condition for up to 30 seconds while the game thread runs.
 * Helpers also sample pixels of the canvas's screen image and write or read the record store
 * directly. start or title must come first, since they supply m_Canvas.
 */
package baseball;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Random;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.microemu.app.Headless;

/*--------------------------------------------------------------------------
  クラス名：Game.java
  機能概要：テスト用の操作クラス
           MicroEmulatorのHeadlessでMainMIDletを起動し、キー・コマンドを
           送り、状態を読み取ります。
----------------------------------------------------------------------------*/
final class Game
{
    // 処理(MainCanvasのPROC_*)
    static final int TITLE = 0, PLAY = 1, HELP = 2, CHANGE = 3;
    
    // キャンバス
    final MainCanvas m_Canvas;
    
    private Game(MainCanvas canvas)
    {
        m_Canvas = canvas;
    }
    
    // ゲームを起動する(スリープを縮めるのはロード開始後)
    static Game start(boolean bFast) throws Exception
    {
        stopAll();
        // The options use an in-memory record store and the system class loader, so the MIDlet's
        // classes are the same ones the tests cast to.
        Headless.main(new String[] { "--device", "baseball/device.xml", "--rms", "memory",
                                     "--appclassloader", "system", "baseball.MainMIDlet" });
        Game game = new Game((MainCanvas) field(field(MainMIDlet.class, null, "m_MIDlet"),
                                                "m_MainCanvas"));
        if (bFast)
        {
            // A one-millisecond loop sleep speeds every later wait. start(false) keeps the normal
            // pace so that loading can be watched.
            game.set("m_iSleep", 1);
        }
        return game;
    }
    
    // タイトルまで起動して乱数の種を決める
    static Game title(long lSeed) throws Exception
    {
        Game game = start(true);
        game.await(() -> TITLE == game.get("m_iProcess"), "title");
        Thread.sleep(100);
        // A seeded generator in the static m_Random makes later pitches and plays repeat for the
        // same lSeed.
        setField(MainCanvas.class, null, "m_Random", new Random(lSeed));
        return game;
    }
    
    // 前のテストのゲームスレッドを止める
    static void stopAll()
    {
        // Any thread with a MainCanvas frame anywhere on its stack is interrupted, and the break
        // keeps it to one interrupt per thread.
        for (Thread thread : Thread.getAllStackTraces().keySet())
        {
            for (StackTraceElement e : thread.getStackTrace())
            {
                if (e.getClassName().equals(MainCanvas.class.getName()))
                {
                    thread.interrupt();
                    break;
                }
            }
        }
    }
    
    // フィールドを読む
    static Object field(Object obj, String strName)
    {
        return field(obj.getClass(), obj, strName);
    }
    
    static Object field(Class<?> cls, Object obj, String strName)
    {
        try
        {
            // getDeclaredField looks only at cls itself. The checked exception is rewrapped so
            // that callers inside BooleanSupplier lambdas need no try.
            Field f = cls.getDeclaredField(strName);
            f.setAccessible(true);
            return f.get(obj);
        }
        catch (ReflectiveOperationException e)
        {
            throw new IllegalStateException(e);
        }
    }
    
    static void setField(Class<?> cls, Object obj, String strName, Object value) throws Exception
    {
        Field f = cls.getDeclaredField(strName);
        f.setAccessible(true);
        f.set(obj, value);
    }
    
    static int num(Object obj, String strName)
    {
        // The field must be an int; any other type throws ClassCastException.
        return (Integer) field(obj, strName);
    }
    
    int get(String strName)
    {
        return num(m_Canvas, strName);
    }
    
    Object obj(String strName)
    {
        return field(m_Canvas, strName);
    }
    
    void set(String strName, Object value) throws Exception
    {
        setField(MainCanvas.class, m_Canvas, strName, value);
    }
    
    int[] score()
    {
        return (int[]) obj("m_arScore");
    }
    
    int ballMode()
    {
        return ((Ball) obj("m_Ball")).getMode();
    }
    
    int runner(int iIndex)
    {
        return ((Runner[]) obj("m_arRunner"))[iIndex].getMode();
    }
    
    // 非公開メソッドを呼ぶ
    Object call(String strName, Object... args) throws Exception
    {
        // Takes the first declared method with the name, so with overloads the choice follows the
        // unspecified order of getDeclaredMethods.
        for (Method m : MainCanvas.class.getDeclaredMethods())
        {
            if (m.getName().equals(strName))
            {
                m.setAccessible(true);
                return m.invoke(m_Canvas, args);
            }
        }
        throw new NoSuchMethodException(strName);
    }
    
    // 条件が成り立つまで待つ
    void await(BooleanSupplier cond, String strWhat) throws Exception
    {
        // Spins with yields rather than sleeps; after 30 seconds it fails and reports the current
        // process.
        long lEnd = System.currentTimeMillis() + 30000;
        while (!cond.getAsBoolean())
        {
            if (System.currentTimeMillis() > lEnd)
            {
                throw new AssertionError("timed out waiting for " + strWhat
                                         + " (process " + get("m_iProcess") + ")");
            }
            Thread.yield();
        }
    }
    
    // キーを押す・離す
    void press(int iAction)
    {
        m_Canvas.keyPressed(m_Canvas.getKeyCode(iAction));
    }
    
    void release()
    {
        m_Canvas.keyReleased(0);
    }
    
    // メニュー・スコアボードでキーを一回押す(ループが読むまで待つ)
    void tap(int iAction) throws Exception
    {
        press(iAction);
        // Releasing only after m_iKeyCode is back to 0 keeps a following tap from replacing a key
        // the loop has not read.
        await(() -> 0 == get("m_iKeyCode"), "key read");
        release();
    }
    
    // 条件が成り立つまでキーを押し続ける(ループが消したキーは押し直す)
    void hold(int iAction, BooleanSupplier cond, String strWhat) throws Exception
    {
        long lEnd = System.currentTimeMillis() + 30000;
        while (!cond.getAsBoolean())
        {
            if (System.currentTimeMillis() > lEnd)
            {
                release();
                throw new AssertionError("timed out holding a key for " + strWhat);
            }
            // A zero key code means the loop consumed the press, so pressing again keeps the key
            // held. The key is released on success and on timeout.
            if (0 == get("m_iKeyCode"))
            {
                press(iAction);
            }
            Thread.yield();
        }
        release();
    }
    
    // タイトルでメニューを選ぶ
    void choose(int iMenu) throws Exception
    {
        for (int i = 0; i < iMenu; i++)
        {
            tap(Canvas.DOWN);
        }
        hold(Canvas.FIRE, () -> PLAY == get("m_iProcess"), "game");
    }
    
    // コマンドボタンを押す(0:左, 1:右)
    Command command(int iSlot) throws Exception
    {
        Command command = ((Command[]) obj("m_arCommand"))[iSlot];
        // Calls commandAction as the soft key would, and returns the Command so its type can be
        // checked.
        m_Canvas.commandAction(command, m_Canvas);
        return command;
    }
    
    // 3アウト後のスコアボード(セーブの後に描かれる)
    void awaitScoreboard() throws Exception
    {
        // The process code alone is not enough; the colour at (100,60) shows the board is on
        // screen.
        await(() -> (CHANGE == get("m_iProcess")) && (0x00802e == pixel(100, 60)), "scoreboard");
    }
    
    // 画面の1ピクセル(RGB)
    int pixel(int iX, int iY)
    {
        Image image = (Image) obj("m_ScreenImage");
        int[] rgb = new int[1];
        // The lock keeps the read from overlapping drawing that synchronizes on the same image.
        // Alpha is masked off so colours compare as plain RGB.
        synchronized (image)
        {
            image.getRGB(rgb, 0, 1, iX, iY, 1, 1);
        }
        return rgb[0] & 0xffffff;
    }
    
    // レコードストア"baseball"に書く(先頭はコミットフラグ)
    static void writeStore(int... arValue) throws Exception
    {
        try
        {
            // Deleting first leaves only arValue in the store; a missing store is ignored.
            RecordStore.deleteRecordStore("baseball");
        }
        catch (Exception e)
        {
        }
        RecordStore rs = RecordStore.openRecordStore("baseball", true);
        for (int iValue : arValue)
        {
            // Each value becomes one record of decimal text, with record IDs starting at 1 in
            // argument order.
            byte[] data = String.valueOf(iValue).getBytes();
            rs.addRecord(data, 0, data.length);
        }
        rs.closeRecordStore();
    }
    
    // レコードストア"baseball"を読む
    static int[] readStore() throws Exception
    {
        RecordStore rs = RecordStore.openRecordStore("baseball", false);
        int[] arValue = new int[rs.getNumRecords()];
        for (int i = 0; i < arValue.length; i++)
        {
            // Record IDs are 1-based, so index i reads record i + 1.
            arValue[i] = Integer.parseInt(new String(rs.getRecord(i + 1)));
        }
        rs.closeRecordStore();
        return arValue;
    }
}
