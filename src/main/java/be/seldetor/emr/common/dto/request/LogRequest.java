/*
 * LogRequest.
 */
package be.seldetor.emr.common.dto.request;

import java.util.Map;

/**
 * A log entry for the server: a level, a message, the client version, and free key-value metadata.
 */
public class LogRequest {

    /**
     * The level is a free String rather than an enum, so no set of levels is enforced here.
     */
    private String level;
    private String message;
    private String clientVersion;
    /**
     * Null until set, and stored as given with no copy, so later changes to the caller's map show
     * through.
     */
    private Map<String,String> metadata;

    public String getLevel() {
        return level;
    }

    public void setLevel(final String level) {
        this.level = level;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(final String message) {
        this.message = message;
    }

    public String getClientVersion() {
        return clientVersion;
    }

    public void setClientVersion(final String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public Map<String,String> getMetadata() {
        return metadata;
    }

    public void setMetadata(final Map<String,String> metadata) {
        this.metadata = metadata;
    }
}
