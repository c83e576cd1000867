/*
 * DAO contract for FXCodedPosologyRegimeEntry, adding nothing beyond all FXCodedPosologyEntryDao's
 * operations.
 */
package be.seldetor.emr.dto.javafx.dao;

import be.seldetor.emr.dto.javafx.FXCodedPosologyRegimeEntry;

public interface FXCodedPosologyRegimeEntryDao<T extends FXCodedPosologyRegimeEntry> extends FXCodedPosologyEntryDao<T> {
}
