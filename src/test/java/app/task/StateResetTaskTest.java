/*
 * Checks that running a StateResetTask sets its TaskHost's state field back to 0.
 */
package app.task;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StateResetTaskTest
{
    @Test
    public void runSetsTheHostStateBackToZero() {
        TaskHost host = new TaskHost();
        // A nonzero start value makes the reset observable.
        host.state = 5;
        new StateResetTask(host).run();
        assertEquals(0, host.state);
    }
}
