/*
 * Extends SubContactItemDao for Chapter IV ask requests, adding no methods.
 */
package be.seldetor.emr.client.dao;

import be.seldetor.emr.dto.javafx.FXChapterIVAskRequest;

public interface ChapterIVAskRequestDao extends SubContactItemDao<FXChapterIVAskRequest> {

}
