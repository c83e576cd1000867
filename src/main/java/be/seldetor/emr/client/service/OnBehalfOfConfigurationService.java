/*
 * Stores and reads the last on-behalf-of user for each user, and can reload those configurations.
 */
package be.seldetor.emr.client.service;

import be.seldetor.emr.dto.javafx.FXUser;

public interface OnBehalfOfConfigurationService {

    FXUser findLastOnBehalfOf(final FXUser user);

    void updateLastOnBehalfOf(final FXUser user, final FXUser onBehalfOf);

    void reloadOnBehalfOfConfigurations();
}
