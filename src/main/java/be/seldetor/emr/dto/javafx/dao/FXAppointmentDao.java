/*
 * DAO contract for FXAppointment, adding nothing beyond FXAbstractEntityDao's operations.
 */
package be.seldetor.emr.dto.javafx.dao;

import be.seldetor.emr.dto.javafx.FXAppointment;

public interface FXAppointmentDao<T extends FXAppointment> extends FXAbstractEntityDao<T> {
}
