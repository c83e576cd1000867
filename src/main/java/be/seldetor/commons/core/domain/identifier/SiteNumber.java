/*
 * Value holder tagged with Type.SITE_NUMBER, created by SiteNumberType.of once the value has four
 * characters.
 */
package be.seldetor.commons.core.domain.identifier;

/**
 * Represents value for an entity's site or location.
 */
public final class SiteNumber extends AbstractIdentifier<SiteNumber> {

    SiteNumber(final String value) {
        super(Type.SITE_NUMBER, value);
    }
}
