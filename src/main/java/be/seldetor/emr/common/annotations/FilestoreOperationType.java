/*
 * The two operation kinds used by Filestoreable's operation attribute.
 */
package be.seldetor.emr.common.annotations;

public enum FilestoreOperationType {

  READ,
  WRITE
}
