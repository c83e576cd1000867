/*
 * Episode creation form contract: the presenter sets and reads back the FXEpisode model, and
 * supplies the language, clinical label search results, and the chosen ClinicalLabel and
 * ICPC2Code. It can prefill text and trigger save, while user actions go to a
 * CreateEpisodeViewListener.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.ClinicalLabel;
import be.seldetor.emr.common.lookup.ICPC2Code;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.lookup.ClinicalLabelSearchResponse;

/**
 * Create episode view
 */
public interface CreateEpisodeView extends View, HasListeners<CreateEpisodeViewListener>, PatientRecordSubView, MedicationMonitoringEpisodePane  {

    /**
     * Returns the episode model so the caller can read the values held by the form.
     */
    FXEpisode getModel();

    void setModel(final FXEpisode fxEpisode);

    void setRecordLanguage(final Language recordLanguage);

    void setClinicalLabelSearchResponse(ClinicalLabelSearchResponse response);

    void setSelectedClinicalLabel(ClinicalLabel clinicalLabel);

    void setSelectedICPC2Code(ICPC2Code icpc2Code);

    void save();

    void setPrefillText(final String prefillText);

    /**
     * Redeclared from MedicationMonitoringEpisodePane; takes the FXEpisode that the monitoring box
     * is built from.
     */
    @Override
    void updateMedicationMonitoringBox(final FXEpisode fxEpisode);
}
