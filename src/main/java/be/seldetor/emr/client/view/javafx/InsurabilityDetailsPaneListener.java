package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.dto.javafx.FXInstitution;

/**
 * An action listener of {@link InsurabilityDetailsPane}.
 */
public interface InsurabilityDetailsPaneListener {

    /**
     * Event made when an institution is selected.
     *
     * @param institution
     *     the selected institution
     */
    void onInstitutionSelected(FXInstitution institution);

}
