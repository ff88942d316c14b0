/*
 * Runnable that, when run, passes its captured host to TaskHost.setState with the value 0.
 */
package app.task;

final class StateResetTask implements Runnable
{
    private final TaskHost host;
    
    StateResetTask(final TaskHost host) {
        super();
        this.host = host;
    }
    
    @Override
    public final void run() {
        TaskHost.setState(this.host, 0);
    }
}
