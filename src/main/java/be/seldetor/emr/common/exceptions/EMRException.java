/*
 * Checked base exception that gives every instance a random UUID and a creation time, and keeps
 * its own copy of the message, which getMessage and toString return. Every constructor ends in
 * init, so uuid and timestamp are always set. fromServer starts false and changes only through its
 * setter.
 */
package be.seldetor.emr.common.exceptions;

import java.util.Date;
import java.util.UUID;

public class EMRException extends Exception {

    private static final long serialVersionUID = -323507944675570188L;

    protected String uuid;

    protected long timestamp;

    /**
     * Kept apart from Throwable's own message; because getMessage is overridden to return this
     * field and the field is protected, a subclass that reassigns it changes what callers read.
     */
    protected String message;

    protected boolean fromServer = false;

    /**
     * Base exception, to override for business exceptions
     */
    public EMRException() {
        // Delegates to the message constructor so that init still runs and uuid and timestamp are
        // set.
        this("");
    }

    public EMRException(String message) {
        super(message);
        this.message = message;
        init();
    }

    /**
     * @param message
     * @param cause
     */
    public EMRException(String message, Throwable cause) {
        super(message, cause);
        this.message = message;
        init();
    }

    @Override
    public String toString() {
        return "EMRException [uuid=" + uuid + ", timestamp=" + getReadableTimestamp() + ", message=" + message + ", cause=" + getCause() + ", fromServer=" + fromServer + "]";
    }

    /**
     * @return the uuid
     */
    public String getUuid() {
        return uuid;
    }

    /**
     * @return the timestamp
     */
    public long getTimestamp() {
        return timestamp;
    }

    /**
     * @return the message
     */
    @Override
    public String getMessage() {
        return message;
    }

    public String getReadableTimestamp() {
        // Formats the epoch-millisecond timestamp with Date.toString, which uses the default time
        // zone of the JVM.
        return new Date(timestamp).toString();
    }

    /**
     * @return the fromServer
     */
    public boolean isFromServer() {
        return fromServer;
    }

    /**
     * @param fromServer the fromServer to set
     */
    public void setFromServer(boolean fromServer) {
        this.fromServer = fromServer;
    }

    /**
     * Initializes the uuid, and timestamp
     */
    private void init() {
        uuid = UUID.randomUUID().toString();
        timestamp = System.currentTimeMillis();
    }
}
