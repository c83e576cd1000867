/*
 * Lets an object hand out the LoggablePrincipal it carries.
 */
package be.seldetor.commons.core.logging;

public interface LoggablePrincipalHolder {
  LoggablePrincipal getLoggablePrincipal();
}
