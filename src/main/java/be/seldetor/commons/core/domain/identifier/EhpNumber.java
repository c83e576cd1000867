/*
 * Holds an EHP number and renders it as dotted groups for display.
 */
package be.seldetor.commons.core.domain.identifier;

/**
 * An EHP number of a healthcare actor.
 */
public final class EhpNumber extends AbstractIdentifier<EhpNumber> {

    // Only package protected constructor.
    EhpNumber(final String value) {
        super(Identifier.Type.EHP, value);
    }

    @Override
    public String asFormattedString() {
        var unformattedEhp = this.getValue();
        var firstFour = unformattedEhp.substring(0, 4);
        var suffix = unformattedEhp.substring(4);
        // Puts a dot after every full group of three that is not at the end, so 1991234567 becomes
        // 1991.234.567. It assumes at least four characters, and EhpNumberType only builds
        // ten-digit values.
        var formattedSuffix = suffix.replaceAll("...(?!$)", "$0.");
        return firstFour + "." + formattedSuffix;
    }

}
