// Stand-in for the Belgian eID card library (commons-eid, a device library, not served): a card command answered with an error status.
package be.fedict.commons.eid.client;

import javax.smartcardio.ResponseAPDU;

public class ResponseAPDUException extends Exception {
    private final ResponseAPDU apdu;

    public ResponseAPDUException(final String message, final ResponseAPDU apdu) {
        super(message + " [SW " + Integer.toHexString(apdu.getSW()) + "]");
        this.apdu = apdu;
    }

    public ResponseAPDU getApdu() {
        return apdu;
    }
}
