/*
 * Reads preference values by key as text or as a boolean, and saves values as text.
 */
package be.seldetor.emr.client.service;

public interface UserPreferenceService {

  String getValueAsString(String key);

  boolean getValueAsBoolean(String key);

  void saveOrUpdateUserPreference(String key, String value);
}
