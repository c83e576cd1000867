/*
 * Overview of Chapter IV requests: the presenter fills rows, sets the record language and the
 * selected request status, and listeners hear status choices and new requests.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.Chapter4AskStatusType;
import be.seldetor.emr.dto.javafx.FXChapterIVAskOverviewData;

import java.util.List;

public interface AskOverview extends View, HasListeners<AskOverviewListener> {
    void setModel(final List<FXChapterIVAskOverviewData> items);

    void setRecordLanguage(Language language);

    void setSelectedAskType(Chapter4AskStatusType askType);
}
