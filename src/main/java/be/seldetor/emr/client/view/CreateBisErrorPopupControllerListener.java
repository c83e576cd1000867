/*
 * Outcomes that the Bis error popup controller reports: cancel all, go back, or go on with an
 * FXPatient or an external NationalRegistryPerson.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.common.dto.feature.nationalregistery.NationalRegistryPerson;
import be.seldetor.emr.dto.javafx.FXPatient;

public interface CreateBisErrorPopupControllerListener {

    void onCancelAll();

    void onGoBack();

    void onOpenPatient(final FXPatient patient);

    void onExternalPatient(final NationalRegistryPerson patient);
}
