/*
 * DAO contract for FXChapterIVAskResponse, adding nothing beyond FXSubContactItemDao's operations.
 */
package be.seldetor.emr.dto.javafx.dao;

import be.seldetor.emr.dto.javafx.FXChapterIVAskResponse;

public interface FXChapterIVAskResponseDao<T extends FXChapterIVAskResponse> extends FXSubContactItemDao<T> {
}
