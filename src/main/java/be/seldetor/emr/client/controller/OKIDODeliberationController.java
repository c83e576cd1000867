/*
 * Deliberation controller that, beyond the inherited OKIDO behaviour, takes from the caller the
 * episode list and the physio approach list it works with.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXPhysioApproach;

import java.util.List;

public interface OKIDODeliberationController extends AbstractOKIDOController<OKIDODeliberationControllerListener> {

    void setEpisodes(final List<FXEpisode> episodes);

    void setPhysioApproaches(final List<FXPhysioApproach> physioApproaches);
}
