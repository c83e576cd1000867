/*
 * Binds the sub-contact item operations to FXPeriod without adding methods.
 */
package be.seldetor.emr.client.dao;

import be.seldetor.emr.dto.javafx.FXPeriod;

public interface PeriodDao extends SubContactItemDao<FXPeriod> {
}
