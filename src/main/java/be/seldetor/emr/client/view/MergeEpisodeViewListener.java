/*
 * Merge callbacks: cancel, or merge a list of source episodes into one target episode.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.dto.javafx.FXEpisode;

import java.util.List;

public interface MergeEpisodeViewListener {
    void onMergeCancel();
    void onEpisodeMerge(final FXEpisode targetEpisode, final List<FXEpisode> sourceEpisodes);
}
