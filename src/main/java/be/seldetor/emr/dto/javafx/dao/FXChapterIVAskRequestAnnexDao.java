/*
 * DAO contract for FXChapterIVAskRequestAnnex, adding nothing beyond all FXRevisionableEntityDao's
 * operations.
 */
package be.seldetor.emr.dto.javafx.dao;

import be.seldetor.emr.dto.javafx.FXChapterIVAskRequestAnnex;

public interface FXChapterIVAskRequestAnnexDao<T extends FXChapterIVAskRequestAnnex> extends FXRevisionableEntityDao<T> {
}
