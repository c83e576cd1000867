/*
 * Sub-contact item service for Chapter IV ask responses.
 */
package be.seldetor.emr.client.service;

import be.seldetor.emr.dto.javafx.FXChapterIVAskResponse;

public interface ChapterIVAskResponseService extends SubContactItemService<FXChapterIVAskResponse>{

}
