/*
 * Checks runner movement between bases with JUnit: a helper counts updates until the mode changes,
 * a running mode must end in the next base's standing mode, and a standing mode must stay put.
 */
package baseball;

import static org.junit.Assert.*;

import org.junit.Test;

/*--------------------------------------------------------------------------
  クラス名：RunnerTest.java
  機能概要：走者の走塁と次の塁への到着
----------------------------------------------------------------------------*/
public class RunnerTest
{
    // 到着までの更新回数
    static int run(Runner runner)
    {
        int iMode = runner.getMode();
        int iCount = 0;
        // The loop ends on a mode change or after 1000 updates, so a runner that never arrives
        // fails the test instead of hanging it.
        while ((iMode == runner.getMode()) && (iCount < 1000))
        {
            runner.update();
            iCount++;
        }
        return iCount;
    }
    
    @Test
    public void runnerArrivesOnNextBase()
    {
        Runner runner = new Runner();
        // 本塁(237,187)から一塁(313,149): x は2ずつ、y は1ずつで38回
        runner.setMode(Runner.HOME_FIRST);
        assertEquals(38, run(runner));
        assertEquals(Runner.FIRST, runner.getMode());
        
        // Third to home is checked only for its end mode, not its update count.
        runner.setMode(Runner.THIRD_HOME);
        run(runner);
        assertEquals(Runner.HOME, runner.getMode());
    }
    
    @Test
    public void standingRunnerDoesNotMove()
    {
        Runner runner = new Runner();
        runner.setMode(Runner.SECOND);
        // A hundred updates is well past the 38 a base-to-base run takes.
        for (int i = 0; i < 100; i++)
        {
            runner.update();
        }
        assertEquals(Runner.SECOND, runner.getMode());
    }
}
