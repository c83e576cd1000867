/*
 * Lifecycle controller for a contact license manager popup; its only addition is a listener list.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;

public interface ContactLicenseManagerPopupController extends Controller, HasListeners<ContactLicenseManagerPopupControllerListener> {
}
