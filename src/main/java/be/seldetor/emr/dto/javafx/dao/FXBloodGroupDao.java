/*
 * DAO contract for FXBloodGroup, adding nothing beyond FXAbstractEntityDao's operations.
 */
package be.seldetor.emr.dto.javafx.dao;

import be.seldetor.emr.dto.javafx.FXBloodGroup;

public interface FXBloodGroupDao<T extends FXBloodGroup> extends FXAbstractEntityDao<T> {
}
