/*
 * HTTP exception raised when the client needs a major upgrade; it carries the version expected by
 * the caller.
 */
package be.seldetor.emr.client.service;

import be.seldetor.emr.common.utils.I18NUtility;

import java.net.HttpURLConnection;

public class UpgradeClientException extends HTTPException {

  private static final long serialVersionUID = 1L;

  private final String expectedVersion;

  public UpgradeClientException(final String expectedVersion) {
    // The status is always 503 (HTTP_UNAVAILABLE), and the message comes from the localized key
    // application.major.update.message with the version filled in.
    super(HttpURLConnection.HTTP_UNAVAILABLE, I18NUtility.getMessage("application.major.update.message", expectedVersion));
    this.expectedVersion = expectedVersion;
  }

  public String getExpectedVersion() {
    return this.expectedVersion;
  }
}
