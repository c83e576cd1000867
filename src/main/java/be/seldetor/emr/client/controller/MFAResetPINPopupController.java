/*
 * MFA PIN reset pop-up controller with listeners and no methods of its own.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;

public interface MFAResetPINPopupController extends Controller, HasListeners<MFAResetPINPopupControllerListener> {

}
