/*
 * Receives the reply body of an AsyncToServer request, on that thread.
 */
package demo;

public interface IServerCallback {
    void onServerCallback(String result);
}
