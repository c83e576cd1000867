/*
 * Reports the MandateUser picked in the on-behalf-of pop-up.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.view.data.certificate.MandateUser;

public interface OnBehalfOfPopupViewListener {
    void onCaregiverSelected(MandateUser selectedCaregiver);
}
