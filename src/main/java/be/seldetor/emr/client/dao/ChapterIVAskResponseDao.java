/*
 * Extends SubContactItemDao for Chapter IV ask responses, adding no methods.
 */
package be.seldetor.emr.client.dao;

import be.seldetor.emr.dto.javafx.FXChapterIVAskResponse;

public interface ChapterIVAskResponseDao extends SubContactItemDao<FXChapterIVAskResponse> {

}
