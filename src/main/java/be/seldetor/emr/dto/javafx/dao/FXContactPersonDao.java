/*
 * DAO contract for FXContactPerson, adding nothing beyond FXSubContactItemDao's operations.
 */
package be.seldetor.emr.dto.javafx.dao;

import be.seldetor.emr.dto.javafx.FXContactPerson;

public interface FXContactPersonDao<T extends FXContactPerson> extends FXSubContactItemDao<T> {
}
