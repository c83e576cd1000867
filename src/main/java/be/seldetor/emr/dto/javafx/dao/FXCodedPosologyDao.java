/*
 * DAO contract for FXCodedPosology, adding nothing beyond FXPosologyDao's operations.
 */
package be.seldetor.emr.dto.javafx.dao;

import be.seldetor.emr.dto.javafx.FXCodedPosology;

public interface FXCodedPosologyDao<T extends FXCodedPosology> extends FXPosologyDao<T> {
}
