/*
 * Holds a Global Location Number; its constructor does no validation, GlobalLocationNumberType
 * does the checking.
 */
package be.seldetor.commons.core.domain.identifier;

/**
 * A Global Location Number (GLN).
 */
public final class GlobalLocationNumber extends AbstractIdentifier<GlobalLocationNumber> {

    private static final long serialVersionUID = -1848538844597975900L;

    GlobalLocationNumber(final String value) {
        super(Identifier.Type.GLOBAL_LOCATION_NUMBER, value);
    }

}
