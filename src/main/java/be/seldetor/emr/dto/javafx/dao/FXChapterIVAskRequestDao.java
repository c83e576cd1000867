/*
 * DAO contract for FXChapterIVAskRequest, adding nothing beyond FXSubContactItemDao's operations.
 */
package be.seldetor.emr.dto.javafx.dao;

import be.seldetor.emr.dto.javafx.FXChapterIVAskRequest;

public interface FXChapterIVAskRequestDao<T extends FXChapterIVAskRequest> extends FXSubContactItemDao<T> {
}
