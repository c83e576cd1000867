/*
 * Events from the Chapter IV overview: a status toggled on or off, or a new request given a prior
 * response and a request type.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.common.enums.chapterIV.ChapterIVAskRequestType;
import be.seldetor.emr.common.enums.medical.Chapter4AskStatusType;
import be.seldetor.emr.dto.javafx.FXChapterIVAskResponse;

public interface AskOverviewListener {
    void onAskTypeSelected(Chapter4AskStatusType askType, boolean value);

    void onAskNew(FXChapterIVAskResponse response, ChapterIVAskRequestType requestType);
}
