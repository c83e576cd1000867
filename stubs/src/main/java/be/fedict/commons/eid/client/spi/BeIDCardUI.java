// Stand-in for the Belgian eID card library (commons-eid, a device library, not served): the dialogs a card asks for while it works.
package be.fedict.commons.eid.client.spi;

import be.fedict.commons.eid.client.PINPurpose;

public interface BeIDCardUI {
    char[] obtainPIN(int retriesLeft, PINPurpose type, String applicationName) throws UserCancelledException;

    void advisePINChanged();

    void advisePINBlocked();

    void advisePINUnblocked();

    void advisePINPadPINEntry(int retriesLeft, PINPurpose purpose, String applicationName);

    void advisePINPadPUKEntry(int retriesLeft);

    void advisePINPadChangePIN(int retriesLeft);

    void advisePINPadOldPINEntry(int retriesLeft);

    void advisePINPadNewPINEntry(int retriesLeft);

    void advisePINPadNewPINEntryAgain(int retriesLeft);

    void advisePINPadOperationEnd();
}
