/*
 * Single callback telling a certificate listener that an operation ran in offline mode.
 */
package be.seldetor.emr.client.controller;

public interface CertificateControllerListener {

    void onOperationPerformedInOfflineMode();
}
