/*
 * Exposes a boolean warning state that callers can both read and overwrite.
 */
package be.seldetor.emr.client.service;

public interface StatusPageListener {

  boolean getStatusPageWarningState();

  void setStatusPageWarningState(final boolean warningState);

}
