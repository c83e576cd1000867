/*
 * Events from the treatment view: cancel, save, a MediDoc description search with its raw text,
 * and a request to link a list of health approaches.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.dto.javafx.FXHealthApproach;

import java.util.List;

public interface CreateTreatmentViewListener {

    void onTreatmentCancel();

    void onTreatmentSave();

    void onTreatmentMediDocDescriptionSearch(final String searchString);

    void onLinkHealthApproaches(List<FXHealthApproach> healthApproaches);

}
