/*
 * An editor for one FXEpisode. A caller sets the model, record language and localisations, and
 * then feeds back clinical label search results and the selected label or ICPC2 code. Calling save
 * asks the view to commit its edits, and getModel reads the episode back.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.ClinicalLabel;
import be.seldetor.emr.common.lookup.ICPC2Code;
import be.seldetor.emr.common.lookup.Localisation;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.lookup.ClinicalLabelSearchResponse;

import java.util.List;

public interface PhysioEditEpisodeView extends View, PatientRecordSubView {

    /**
     * Listeners are registered directly here rather than through HasListeners, so the view keeps
     * its own list and the caller must remove a listener it no longer needs.
     */
    void addListener(PhysioEditEpisodeViewListener listener);

    void removeListener(PhysioEditEpisodeViewListener listener);

    FXEpisode getModel();

    /**
     * getModel returns the episode this view holds; read it after save to get the edited values.
     */
    void setModel(FXEpisode model);

    void setRecordLanguage(Language patientRecordLanguage);

    /**
     * Called with a search response so the view can show matches for the current search string.
     */
    void setClinicalLabelSearchValues(ClinicalLabelSearchResponse response);

    void setSelectedClinicalLabel(ClinicalLabel clinicalLabel);

    void setSelectedICPC2Code(ICPC2Code code);

    void save();

    void setLocalisations(List<Localisation> localisations);
}
