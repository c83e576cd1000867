/*
 * The overview passes an ask response and its request type to the owner through setAskResponse.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.common.enums.chapterIV.ChapterIVAskRequestType;
import be.seldetor.emr.dto.javafx.FXChapterIVAskResponse;

public interface AskOverviewControllerListener {

	void setAskResponse(final FXChapterIVAskResponse askResponse, final ChapterIVAskRequestType requestType);
}
