/*
 * Offline feature lookup that logs a warning on every call and returns an immutable empty set for
 * any user, so every feature check comes out negative.
 */
package be.seldetor.emr.client.service.offline;

import be.seldetor.emr.client.service.UserFeatureService;
import be.seldetor.emr.dto.javafx.FXUser;

import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class UserFeatureServiceOffline implements UserFeatureService {

    private static final Logger LOG = LogManager.getLogger(UserFeatureServiceOffline.class);

    @Override
    public Set<String> getEnabledFeatures(final FXUser user) {
        LOG.warn("Not possible to check for AI assistant in offline mode.");
        return Set.of();
    }

}
