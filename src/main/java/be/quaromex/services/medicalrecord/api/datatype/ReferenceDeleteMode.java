/*
 * Names the two choices, UNLINK and DELETE, that a reference can carry as its delete mode.
 */
package be.quaromex.services.medicalrecord.api.datatype;

public enum ReferenceDeleteMode {
  UNLINK,
  DELETE
}
