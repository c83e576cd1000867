/*
 * DAO contract for FXAccessMatrixEntry, adding nothing beyond FXVersionableEntityDao's operations.
 */
package be.seldetor.emr.dto.javafx.dao;

import be.seldetor.emr.dto.javafx.FXAccessMatrixEntry;

public interface FXAccessMatrixEntryDao<T extends FXAccessMatrixEntry> extends FXVersionableEntityDao<T> {
}
