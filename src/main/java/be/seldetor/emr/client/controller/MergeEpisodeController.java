/*
 * Episode merge controller for one patient. It declares its own addListener and removeListener
 * rather than extending HasListeners.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXPatient;

import java.util.List;

public interface MergeEpisodeController extends Controller {

    void addListener(MergeEpisodeControllerListener listener);

    void removeListener(MergeEpisodeControllerListener listener);

    void setEpisodes(List<FXEpisode> episodeList);

    void setPatient(FXPatient modelSelectedPatient);
}
