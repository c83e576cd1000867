/*
 * DAO contract for FXCodeRank, adding nothing beyond FXAbstractEntityDao's operations.
 */
package be.seldetor.emr.dto.javafx.dao;

import be.seldetor.emr.dto.javafx.FXCodeRank;

public interface FXCodeRankDao<T extends FXCodeRank> extends FXAbstractEntityDao<T> {
}
