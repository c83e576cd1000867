/*
 * Single callback telling a listener that a consent was modified.
 */
package be.seldetor.emr.client.controller;

public interface ConsentControllerListener {

    void onConsentModified();
}
