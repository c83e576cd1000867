/*
 * Offline preferences with no storage: reads give null or false for any key, and saving does
 * nothing, so a value saved here is never read back.
 */
package be.seldetor.emr.client.service.offline;

import be.seldetor.emr.client.service.UserPreferenceService;

public class UserPreferenceServiceOffline implements UserPreferenceService {

    @Override
    public String getValueAsString(final String key) {
        return null;
    }

    @Override
    public boolean getValueAsBoolean(final String key) {
        return false;
    }

    @Override
    public void saveOrUpdateUserPreference(final String key, final String value) {
        // This is intentional
    }

}
