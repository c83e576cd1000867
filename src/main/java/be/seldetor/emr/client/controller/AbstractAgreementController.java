/*
 * Shared contract for agreement controllers. They take the agreement, the patient, and the physio
 * approaches and episodes to choose from, expose a form, and notify listeners of type T.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasForm;
import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXAgreement;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPhysioApproach;

import java.util.List;

public interface AbstractAgreementController<T> extends Controller, HasListeners<T>, HasForm {

    void setModel(final FXAgreement model);

    void setPatient(final FXPatient patient);

    void setPhysioApproaches(final List<FXPhysioApproach> approaches);

    void setEpisodes(final List<FXEpisode> episodes);

}
