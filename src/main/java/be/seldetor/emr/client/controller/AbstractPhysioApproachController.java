/*
 * Contract for physio approach controllers. Given the approach, patient and episodes, they save
 * the approach and can be switched between editable and read-only.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPhysioApproach;

import java.util.List;

public interface AbstractPhysioApproachController<T extends AbstractPhysioApproachControllerListener> extends Controller, HasListeners<T> {

    void setModel(final FXPhysioApproach model);

    void setPatient(final FXPatient patient);

    void setEpisodes(final List<FXEpisode> episodes);

    void save();

    void setEditAllowed(final boolean allowed);
}
