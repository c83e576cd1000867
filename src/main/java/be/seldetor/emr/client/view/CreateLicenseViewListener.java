/*
 * Adds nothing to LicenseViewListener; it is the listener type that CreateLicenseView binds.
 */
package be.seldetor.emr.client.view;

public interface CreateLicenseViewListener extends LicenseViewListener {
}
