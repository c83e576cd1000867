/*
 * Request to resolve an actor by its identifying eHealth quality, exposing a fixed type tag, the
 * quality name as a string and the identifier in its JSON form.
 */
package be.seldetor.commons.core.healthpages.resolve;

import be.seldetor.commons.core.datatransfer.IdentifierDTO;
import be.seldetor.commons.core.domain.ehealth.EhealthQualityName;
import be.seldetor.commons.core.domain.ehealth.IdentifyingEhealthQuality;
import be.seldetor.commons.core.domain.identifier.Identifier;

import java.util.Objects;

import org.apache.commons.lang3.Validate;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class ActorResolveRequestDTO extends AbstractResolveRequestDTO {
    private final IdentifyingEhealthQuality quality;

    /**
     * The identifier must be of the type the quality name expects, or IdentifyingEhealthQuality
     * throws IllegalArgumentException.
     */
    public ActorResolveRequestDTO(final Identifier identifier, final EhealthQualityName qualityName) {
        this(IdentifyingEhealthQuality.of(qualityName, identifier));
    }

    public ActorResolveRequestDTO(final IdentifyingEhealthQuality quality) {
        super();
        this.quality = Validate.notNull(quality);
    }

    public String getType() {
        return "ACTOR";
    }

    public String getQualityName() {
        return quality.getName().asString();
    }

    public IdentifierDTO getIdentifier() {
        return IdentifierDTO.valueOf(quality.getIdentifier());
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final ActorResolveRequestDTO that = (ActorResolveRequestDTO) o;
        return Objects.equals(quality, that.quality);
    }

    @Override
    public int hashCode() {
        return Objects.hash(quality);
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this).append("quality", quality).toString();
    }
}
