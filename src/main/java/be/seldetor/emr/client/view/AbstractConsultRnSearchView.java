/*
 * Rn search view: it gets a patient and a search model, shows NationalRegistryPerson results or an
 * error message, and toggles the create-bis info.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.client.view.data.ConsultRnSearchViewData;
import be.seldetor.emr.common.dto.feature.nationalregistery.NationalRegistryPerson;
import be.seldetor.emr.dto.javafx.FXPatient;

import java.util.List;

public interface AbstractConsultRnSearchView extends View, HasListeners<ConsultRnSearchViewListener> {

    void setPatient(FXPatient patient);

    void setRnSearchResults(List<NationalRegistryPerson> results);

    void setModel(ConsultRnSearchViewData searchViewData);

    void setError(String message);

    void showCreateBisInfo(boolean showInfo);

}
