/*
 * DAO contract for FXCodedPatientRecordItem, adding nothing beyond FXPatientRecordItemDao's
 * operations.
 */
package be.seldetor.emr.dto.javafx.dao;

import be.seldetor.emr.dto.javafx.FXCodedPatientRecordItem;

public interface FXCodedPatientRecordItemDao<T extends FXCodedPatientRecordItem> extends FXPatientRecordItemDao<T> {
}
