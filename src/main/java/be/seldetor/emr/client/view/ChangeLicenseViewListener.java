/*
 * Listener for license changes, adding nothing to the general license view callbacks.
 */
package be.seldetor.emr.client.view;

public interface ChangeLicenseViewListener extends LicenseViewListener {
}
