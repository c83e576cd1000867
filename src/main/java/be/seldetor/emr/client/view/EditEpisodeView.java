/*
 * Defines the episode editor. The presenter sets and reads the FXEpisode model. It answers
 * clinical-label searches with setClinicalLabelSearchValues, then sets the chosen clinical label
 * and ICPC2 code. save serialises the form into the episode. Through
 * MedicationMonitoringEpisodePane it also shows medication-monitoring data.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.ClinicalLabel;
import be.seldetor.emr.common.lookup.ICPC2Code;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.lookup.ClinicalLabelSearchResponse;

/**
 * Edit Episoodpop-up window view
 */
public interface EditEpisodeView extends View, PatientRecordSubView, MedicationMonitoringEpisodePane {

    /**
     * Listeners are typed to EditEpisodeViewListener and managed with explicit add and remove
     * methods instead of HasListeners.
     */
    void addListener(EditEpisodeViewListener listener);

    void removeListener(EditEpisodeViewListener listener);

    /**
     * Retrieve model from the view
     *
     * @return A model
     */
    FXEpisode getModel();

    /**
     * Sets the model on the view
     *
     * @param model The model
     */
    void setModel(final FXEpisode model);

    /**
     * Shows correct language (EN, FR, NL, DE, ...) in the Episode editor
     * @param language the patient record language
     */
    void setRecordLanguage(final Language language);

    /**
     * Receives clinical-label search results, the presenter's answer to the listener's search
     * callbacks.
     */
    void setClinicalLabelSearchValues(final ClinicalLabelSearchResponse response);

    void setSelectedClinicalLabel(final ClinicalLabel icpc2RubricCode);

    void setSelectedICPC2Code(final ICPC2Code icpc2Code);

    /**
     * Serialises the data on the view into a episode
     */
    void save();
}
