/*
 * Value type for a non-authentic entity id, created through NonAuthenticEntityIdType.of.
 */
package be.seldetor.commons.core.domain.identifier;

public class NonAuthenticEntityId extends AbstractIdentifier<NonAuthenticEntityId> {

    NonAuthenticEntityId(final String value) {
        super(Type.NON_AUTHENTIC_ENTITY_ID, value);
    }

}
