/*
 * Popup events; only closing must be handled, because the signature callback defaults to a no-op.
 */
package be.seldetor.emr.client.view;

public interface AbsenceCertificatePopupViewListener {

    void onPopupClose();

    default void onUsesDigitalSignatureChanged(final boolean usesDigitalSignature) {}

}
