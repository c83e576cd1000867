/*
 * Reads the user configuration through a find that takes no arguments.
 */
package be.seldetor.emr.client.dao;

import be.seldetor.emr.dto.javafx.FXUserConfiguration;

public interface UserConfigurationDao extends AbstractEntityDao<FXUserConfiguration> {

    static final String USER = "user";

    public FXUserConfiguration find();
}
