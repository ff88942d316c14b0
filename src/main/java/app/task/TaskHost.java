package app.task;

final class TaskHost
{
    int state;

    static void access$1400(final TaskHost host, final int state) {
        host.state = state;
    }
}
