package prisazo;

/**
 * Registered through setLogHandler or setGlobalLogHandler. The second argument is named json here.
 */
public interface MobileLogHandler {
    /**
     * OnLog is called when a log message is generated
     */
    void onLog(String level, String json);
    
}
