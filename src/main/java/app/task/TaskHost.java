/*
 * Mutable int state on a host, written from outside through static setState.
 */
package app.task;

final class TaskHost
{
    int state;

    static void setState(final TaskHost host, final int state) {
        host.state = state;
    }
}
