/*
 * Lists the connection and sync states, each pairing a display label with an icon resource path;
 * the constant converts to its label wherever it becomes a string.
 */
package be.seldetor.emr.client;

public enum Status {

    UNKNOWN("Unknown", "/images/question_mark.png"),
    ONLINE("Online", "/images/online.png"),
    OFFLINE("Offline", "/images/offline.png"),
    SYNC_UP("Sync Up", "/images/sync_up.png"),
    SYNC_DOWN("Sync Down", "/images/sync_down.png");

    private final String message;
    private final String iconFile;

    Status(final String message, final String iconFile) {
        this.message = message;
        this.iconFile = iconFile;
    }

    /**
     * Yields the label rather than the constant name, e.g. "Sync Up" for SYNC_UP.
     */
    @Override
    public String toString() {
        return getMessage();
    }

    public String getMessage() {
        return message;
    }

    public String getIconFile() {
        return iconFile;
    }

}
