/*
 * Tells the absence certificate tab's listeners when the digital signature choice changes.
 */
package be.seldetor.emr.client.view;

public interface AbsenceCertificateTabViewListener {

    void onUsesDigitalSignatureChanged(final boolean usesDigitalSignature);

}
