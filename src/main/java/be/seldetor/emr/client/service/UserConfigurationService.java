/*
 * Contract for reading and updating a user's configuration, checking that user's eHealth
 * certificate, and processing a key store together with a password.
 */
package be.seldetor.emr.client.service;

import be.seldetor.emr.dto.javafx.FXError;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.FXUserConfiguration;

public interface UserConfigurationService {

  FXUserConfiguration getUserConfiguration(FXUser user);

  FXUserConfiguration updateUserConfiguration(FXUser user, FXUserConfiguration userConfiguration);

  FXError validateEHealthCertificate(FXUser user);

  /**
   * The password arrives as a char array rather than a String, so the caller keeps the option to
   * clear it after the call.
   */
  FXUserConfiguration processKeyStore(final FXUserConfiguration configuration, final char[] password);

}
