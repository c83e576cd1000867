/*
 * DAO contract for FXCodedPosologyPeriodEntry, adding nothing beyond all FXCodedPosologyEntryDao's
 * operations.
 */
package be.seldetor.emr.dto.javafx.dao;

import be.seldetor.emr.dto.javafx.FXCodedPosologyPeriodEntry;

public interface FXCodedPosologyPeriodEntryDao<T extends FXCodedPosologyPeriodEntry> extends FXCodedPosologyEntryDao<T> {
}
