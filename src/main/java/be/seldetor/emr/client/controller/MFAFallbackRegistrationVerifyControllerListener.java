/*
 * Single callback after the fallback verification step is saved.
 */
package be.seldetor.emr.client.controller;

public interface MFAFallbackRegistrationVerifyControllerListener {

    void onMFAFallbackRegistrationVerifySaved();
}
