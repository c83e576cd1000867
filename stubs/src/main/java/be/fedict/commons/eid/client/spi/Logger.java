// Stand-in for the Belgian eID card library (commons-eid, a device library, not served): where the card library logs.
package be.fedict.commons.eid.client.spi;

public interface Logger {
    void error(String message);

    void error(String message, Throwable exception);

    void info(String message);

    void debug(String message);
}
