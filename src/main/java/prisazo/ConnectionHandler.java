/*
 * Callback with two single-string methods, one for connect notices and one for disconnect notices.
 */
package prisazo;

public interface ConnectionHandler {
    void onConnected(String s);

    void onDisconnected(String s);
}
