// Stand-in for the Belgian eID card library (commons-eid, a device library, not served): the user cancelled a PIN entry.
package be.fedict.commons.eid.client.spi;

public class UserCancelledException extends Exception {
    public UserCancelledException() {
        super("PIN entry cancelled");
    }
}
