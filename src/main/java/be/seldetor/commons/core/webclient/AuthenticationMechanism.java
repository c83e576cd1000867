/*
 * Authentication choices a client can be configured with; the annotation's authentication
 * attribute defaults to BEARER.
 */
package be.seldetor.commons.core.webclient;

public enum AuthenticationMechanism {
  BEARER,
  BASIC_AUTH,
  NONE
}
