/*
 * View contract for merging episodes. It takes a list of candidate episodes and a record language,
 * and has explicit addListener and removeListener methods for MergeEpisodeViewListener.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXEpisode;

import java.util.List;

public interface MergeEpisodeView extends View {
    void addListener(MergeEpisodeViewListener mergeEpisodeViewListener);
    void removeListener(MergeEpisodeViewListener mergeEpisodeViewListener);
    void setModel(List<FXEpisode> episodes);
    void setRecordLanguage(Language language);
}
