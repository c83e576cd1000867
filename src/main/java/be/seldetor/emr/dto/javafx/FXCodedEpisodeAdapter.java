/*
 * Presents either an FXEpisode or a Diagnose as an FXCodedItem. The adapter reuses the source's
 * own code and title property objects instead of copying their values. Reads through the adapter
 * always show the source's current values, and writes to the returned properties go straight back
 * to the source. The patient reference, by contrast, is fixed when the adapter is built.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.view.data.multemediatt.Diagnose;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

public class FXCodedEpisodeAdapter extends FXCodedItem {

    private final SimpleStringProperty ibuiCode;
    private final SimpleStringProperty icpc2Code;
    private final SimpleStringProperty icd10Code;
    private final StringProperty title;
    /**
     * Captured once at construction, so a patient assigned to the episode afterwards is not seen
     * by getPatient.
     */
    private final FXPatient patient;

    // Constructor for FXEpisode
    public FXCodedEpisodeAdapter(final FXEpisode episode) {
        this.ibuiCode = episode.ibuiCodeProperty();
        this.icpc2Code = episode.icpc2CodeProperty();
        this.icd10Code = episode.icd10CodeProperty();
        this.title = episode.titleProperty();
        // The episode supplies its own patient here, whereas a Diagnose needs one passed in
        // explicitly.
        this.patient = episode.getPatient();
    }

    // Constructor for Diagnose
    public FXCodedEpisodeAdapter(final Diagnose diagnose, final FXPatient patient) {
        this.ibuiCode = diagnose.ibuiCodeProperty();
        this.icpc2Code = diagnose.icpc2CodeProperty();
        this.icd10Code = diagnose.icd10CodeProperty();
        this.title = diagnose.titleProperty();
        this.patient = patient;
    }

    @Override
    public SimpleStringProperty ibuiCodeProperty() {
        return ibuiCode;
    }

    @Override
    public StringProperty icpc2CodeProperty() {
        return icpc2Code;
    }

    @Override
    public StringProperty icd10CodeProperty() {
        return icd10Code;
    }

    @Override
    public FXPatient getPatient() {
        return patient;
    }

    @Override
    public String getTitle() {
        // Reads the shared title property on each call, so the result follows later edits to the
        // source's title.
        return this.title.get();
    }
}
