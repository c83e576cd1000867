/*
 * String-valued identifier of type DEPARTMENT_ID, with no checks beyond the base non-blank value.
 */
package be.seldetor.commons.core.domain.identifier;

public final class DepartmentId extends AbstractIdentifier<DepartmentId> {

  DepartmentId(final String value) {
    super(Type.DEPARTMENT_ID, value);
  }
}
