/*
 * Lists the two methods a bundle request can carry.
 */
package be.quaromex.services.medicalrecord.api.bundle;

public enum RequestType {
  POST,
  PATCH
}
