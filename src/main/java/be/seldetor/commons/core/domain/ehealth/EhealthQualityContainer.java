/*
 * Read-only view of a group of eHealth qualities: lookup by name, the names flagged invalid, and
 * identifiers by quality name or by identifier type. EhealthQualities implements it, and its get
 * falls back to an UNKNOWN quality.
 */
package be.seldetor.commons.core.domain.ehealth;

import be.seldetor.commons.core.domain.identifier.Identifier;

import java.util.Collection;
import java.util.Optional;
import java.util.Set;

public interface EhealthQualityContainer {

    Collection<EhealthQuality> getAllQualities();

    Set<EhealthQualityName> getInvalidQualities();

    EhealthQuality get(EhealthQualityName qualityName);

    Optional<Identifier> getIdentifierFor(EhealthQualityName qualityName);

    Collection<String> getIdentifiersOfType(Identifier.Type<?> identifierType);

}
