/*
 * DAO contract for FXContact, adding nothing beyond FXPatientRecordItemDao's operations.
 */
package be.seldetor.emr.dto.javafx.dao;

import be.seldetor.emr.dto.javafx.FXContact;

public interface FXContactDao<T extends FXContact> extends FXPatientRecordItemDao<T> {
}
