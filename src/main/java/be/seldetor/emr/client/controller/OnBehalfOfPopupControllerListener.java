/*
 * Reports which MandateUser was picked in the on-behalf-of popup.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.view.data.certificate.MandateUser;

public interface OnBehalfOfPopupControllerListener {
    void onCaregiverSelected(MandateUser caregiver);
}
