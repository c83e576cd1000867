/*
 * SMS code confirmation pop-up for MFA. It is given a WSAuthPinSmsValidatePinResponse and reports
 * outcomes to its listeners.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.bindings.corilus.mfa.WSAuthPinSmsValidatePinResponse;
import be.seldetor.emr.client.HasListeners;

public interface MFAConfirmSMSCodePopupController extends Controller, HasListeners<MFAConfirmSMSCodePopupControllerListener> {

    void setValidatePinResponse(WSAuthPinSmsValidatePinResponse wsAuthPinSmsValidatePinResponse);
}
