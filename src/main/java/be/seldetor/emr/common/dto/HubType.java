/*
 * Hub types that can be selected by name through a case-insensitive lookup.
 */
package be.seldetor.emr.common.dto;

import java.util.Optional;
import java.util.stream.Stream;

import org.apache.commons.lang3.Strings;

/**
 * Enumeration representing the available Hub types that can be used.
 */
public enum HubType {
    LOCAL,
    RSW,
    BRUSAFE,
    COZO,
    KUL;

    public static Optional<HubType> nameOf(final String value) {
        // Compares case-insensitively against each constant's toString, so "rsw" yields RSW; null
        // or unknown text yields an empty Optional.
        return Stream.of(values()).filter(hub -> Strings.CI.equals(hub.toString(), value)).findFirst();
    }
}
