/*
 * DAO contract for FXCodedPosologyEntry, adding nothing beyond FXAbstractEntityDao's operations.
 */
package be.seldetor.emr.dto.javafx.dao;

import be.seldetor.emr.dto.javafx.FXCodedPosologyEntry;

public interface FXCodedPosologyEntryDao<T extends FXCodedPosologyEntry> extends FXAbstractEntityDao<T> {
}
