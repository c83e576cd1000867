/*
 * DAO contract for FXCustomIndication, adding nothing beyond FXVersionableEntityDao's operations.
 */
package be.seldetor.emr.dto.javafx.dao;

import be.seldetor.emr.dto.javafx.FXCustomIndication;

public interface FXCustomIndicationDao<T extends FXCustomIndication> extends FXVersionableEntityDao<T> {
}
