/*
 * DAO contract for FXChapterIVConsultResponse, adding nothing beyond all FXSubContactItemDao's
 * operations.
 */
package be.seldetor.emr.dto.javafx.dao;

import be.seldetor.emr.dto.javafx.FXChapterIVConsultResponse;

public interface FXChapterIVConsultResponseDao<T extends FXChapterIVConsultResponse> extends FXSubContactItemDao<T> {
}
