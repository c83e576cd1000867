/*
 * Contract for the client's connection state: listeners observe onlineProperty, callers poll
 * isOnline, and any component may force offline with triggerOffline. It also records the client
 * version reported as available.
 */
package be.seldetor.emr.client.di;

import javafx.beans.property.ReadOnlyBooleanProperty;

public interface CommonContext {

    /**
     * Method used to listen to offline/online and vice versa changes.
     * @return  a read only boolean property containing the client's connection status
     */
    ReadOnlyBooleanProperty onlineProperty();

    /**
     * Sets the available client version.
     * @param availableClientVersion    the available client version number
     */
    void setAvailableClientVersion(String availableClientVersion);

    /**
     * @return  true if there's a connection, false if we're offline.
     */
    boolean isOnline();

    /**
     * Provide a way for other components to set the status to offline.
     */
    void triggerOffline();
}
