/*
 * String-valued identifier of type CORILUS_PERSON_ID, kept exactly as the text its type accepted.
 */
package be.seldetor.commons.core.domain.identifier;

public final class CorilusPersonId extends AbstractIdentifier<CorilusPersonId> {

  CorilusPersonId(final String value) {
    super(Type.CORILUS_PERSON_ID, value);
  }
}
