/*
 * DAO contract for FXAddressTranslation, adding nothing beyond FXVersionableEntityDao's
 * operations.
 */
package be.seldetor.emr.dto.javafx.dao;

import be.seldetor.emr.dto.javafx.FXAddressTranslation;

public interface FXAddressTranslationDao<T extends FXAddressTranslation> extends FXVersionableEntityDao<T> {
}
