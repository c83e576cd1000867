// Stand-in for the Belgian eID card library (commons-eid, a device library, not served): a card UI that shows nothing and cancels every PIN request.
package be.fedict.commons.eid.client.spi;

import be.fedict.commons.eid.client.PINPurpose;

public class BeIDCardUIAdapter implements BeIDCardUI {
    @Override
    public char[] obtainPIN(final int retriesLeft, final PINPurpose type, final String applicationName)
            throws UserCancelledException {
        throw new UserCancelledException();
    }

    @Override
    public void advisePINChanged() {
    }

    @Override
    public void advisePINBlocked() {
    }

    @Override
    public void advisePINUnblocked() {
    }

    @Override
    public void advisePINPadPINEntry(final int retriesLeft, final PINPurpose purpose, final String applicationName) {
    }

    @Override
    public void advisePINPadPUKEntry(final int retriesLeft) {
    }

    @Override
    public void advisePINPadChangePIN(final int retriesLeft) {
    }

    @Override
    public void advisePINPadOldPINEntry(final int retriesLeft) {
    }

    @Override
    public void advisePINPadNewPINEntry(final int retriesLeft) {
    }

    @Override
    public void advisePINPadNewPINEntryAgain(final int retriesLeft) {
    }

    @Override
    public void advisePINPadOperationEnd() {
    }
}
