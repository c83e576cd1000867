/*
 * Pop-up that is given the list of MandateUser entries and can show a loading mask; the chosen
 * entry goes back through its listener.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.client.view.data.certificate.MandateUser;

import java.util.List;

public interface OnBehalfOfPopupView extends View, HasListeners<OnBehalfOfPopupViewListener> {

    void setModel(List<MandateUser> mandateUserModels);

    void showLoadingMask();

}
