package app.task;

final class StateResetTask implements Runnable
{
    private final TaskHost host;
    
    StateResetTask(final TaskHost taskhost) {
        super();
        this.host = taskhost;
    }
    
    @Override
    public final void run() {
        // Each run calls the host with 0, using the host given at construction.
        TaskHost.access$1400(this.host, 0);
    }
}
