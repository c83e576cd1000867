/*
 * Sub-contact item service for Chapter IV ask requests.
 */
package be.seldetor.emr.client.service;

import be.seldetor.emr.dto.javafx.FXChapterIVAskRequest;

public interface ChapterIVAskRequestService extends SubContactItemService<FXChapterIVAskRequest>{

}
