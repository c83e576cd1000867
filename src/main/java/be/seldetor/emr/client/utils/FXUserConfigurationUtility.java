/*
 * Rewrites the journal user filter of the configuration held by the LocalContext so that it
 * matches a given list of users. The configuration object is changed in place and also returned,
 * so callers share the modified instance.
 */
package be.seldetor.emr.client.utils;

import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.common.enums.management.FilterLocation;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.FXUserConfiguration;
import be.seldetor.emr.dto.javafx.FXUserFilterSetting;

import java.util.List;
import java.util.stream.Collectors;

public class FXUserConfigurationUtility {

    public static FXUserConfiguration filterByUser(final List<FXUser> users, final FXUser externalUser, final LocalContext context) {
        FXUserConfiguration userConfiguration = context.getUserConfiguration();

        // Only journal settings tied to a user or to the external user are collected for removal.
        // Settings for other filter locations, and journal settings with neither, are kept.
        List<FXUserFilterSetting> filterSettingsToRemove = userConfiguration.getUserFilterSettings().stream()
                .filter(setting -> setting.getFilterLocation() == FilterLocation.JOURNAL && (setting.getUser() != null || setting.getExternalUser() != null))
                .collect(Collectors.toList());

        // Removing first means that repeated calls replace the previous selection instead of
        // adding to it.
        userConfiguration.getUserFilterSettings().removeAll(filterSettingsToRemove);

        // externalUser must be non-null because equals is called on it. A list entry equal to it
        // becomes one setting flagged as external, with no user reference. Every other user gets
        // its own setting linked to the configuration. Duplicate users in the list give duplicate
        // settings.
        users.forEach(user -> {
            if (externalUser.equals(user)) {
                FXUserFilterSetting userFilterSetting = new FXUserFilterSetting();
                userFilterSetting.setFilterLocation(FilterLocation.JOURNAL);
                userFilterSetting.setExternalUser(true);

                userConfiguration.getUserFilterSettings().add(userFilterSetting);
            } else {
                FXUserFilterSetting userFilterSetting = new FXUserFilterSetting();
                userFilterSetting.setFilterLocation(FilterLocation.JOURNAL);
                userFilterSetting.setUserConfiguration(userConfiguration);
                userFilterSetting.setUser(user);

                userConfiguration.getUserFilterSettings().add(userFilterSetting);
            }
        });
        return userConfiguration;
    }

}
