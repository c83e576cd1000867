/*
 * DAO contract for FXConsent, adding nothing beyond FXSubContactItemDao's operations.
 */
package be.seldetor.emr.dto.javafx.dao;

import be.seldetor.emr.dto.javafx.FXConsent;

public interface FXConsentDao<T extends FXConsent> extends FXSubContactItemDao<T> {
}
