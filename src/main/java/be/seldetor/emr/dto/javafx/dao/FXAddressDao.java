/*
 * DAO contract for FXAddress, adding nothing beyond FXVersionableEntityDao's operations.
 */
package be.seldetor.emr.dto.javafx.dao;

import be.seldetor.emr.dto.javafx.FXAddress;

public interface FXAddressDao<T extends FXAddress> extends FXVersionableEntityDao<T> {
}
