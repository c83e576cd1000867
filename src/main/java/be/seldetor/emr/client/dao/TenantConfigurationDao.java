/*
 * Reads the tenant configuration; find returns the base type, not T.
 */
package be.seldetor.emr.client.dao;

import be.seldetor.emr.dto.javafx.FXTenantConfiguration;

public interface TenantConfigurationDao<T extends FXTenantConfiguration> extends AbstractEntityDao<T> {

    FXTenantConfiguration find();
}
