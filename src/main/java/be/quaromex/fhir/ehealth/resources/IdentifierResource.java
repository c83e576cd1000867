/*
 * Lets a FHIR resource type that exposes its identifier list look up one identifier, or only its
 * value, by naming system. Every lookup streams getIdentifier() in list order and keeps
 * identifiers whose system equals the requested URL exactly, using StringUtils.equals. It returns
 * the first match, and the IdentifierSystem overloads compare against that constant's getUrl().
 */
package be.quaromex.fhir.ehealth.resources;

import java.util.List;
import java.util.Optional;

import org.apache.commons.lang3.StringUtils;
import org.hl7.fhir.r4.model.Identifier;

/**
 * Interface for resources that have one or more identifiers.
 */
public interface IdentifierResource {

    /**
     * Implemented by the resource class; every default method reads through it, so an empty list
     * makes each lookup return an empty Optional.
     */
    List<Identifier> getIdentifier();

    /**
     * Extract the Identifier by identifier system.
     *
     * @param system the identifier system
     *
     * @return the Identifier corresponding to the argument system or an empty Optional if not found
     */
     default Optional<Identifier> extractIdentifierBySystem(final IdentifierSystem system) {
        // A null system throws NullPointerException at system.getUrl() as soon as one identifier
        // is tested; when several identifiers share a system, the first in the list wins.
        return this.getIdentifier().stream().filter(identifier -> StringUtils.equals(identifier.getSystem(), system.getUrl())).findFirst();
    }

    /**
     * Extract the Identifier by identifier system.
     *
     * @param systemUrl the identifier system url
     *
     * @return the Identifier corresponding to the argument system or an empty Optional if not found
     */
    default Optional<Identifier> extractIdentifierBySystem(final String systemUrl) {
        // StringUtils.equals is null-safe, so a null systemUrl matches the first identifier that
        // has no system.
        return this.getIdentifier().stream().filter(identifier -> StringUtils.equals(identifier.getSystem(), systemUrl)).findFirst();
    }

    /**
     * Extract the Identifier value by identifer system code.
     *
     * @param systemUrl the identifier system url
     *
     * @return the Identifier value corresponding to the argument system or an empty Optional if not found
     */
     default Optional<String> extractIdentifierValueBySystem(final String systemUrl) {
        // A matching identifier whose value is null gives an empty Optional, the same as no match,
        // because map turns a null result into empty.
        return this.getIdentifier().stream().filter(identifier -> StringUtils.equals(identifier.getSystem(), systemUrl))
                .findFirst().map(Identifier::getValue);
    }

    /**
     * Extract the Identifier value by identifer system code.
     *
     * @param system the identifier system
     *
     * @return the Identifier value corresponding to the argument system or an empty Optional if not found
     */
     default Optional<String> extractIdentifierValueBySystem(final IdentifierSystem system) {
        return this.getIdentifier().stream().filter(identifier -> StringUtils.equals(identifier.getSystem(), system.getUrl())).findFirst().map(Identifier::getValue);
    }
}
