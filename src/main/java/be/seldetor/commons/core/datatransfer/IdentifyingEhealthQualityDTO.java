/*
 * Carries an identifying eHealth quality as JSON: a quality name, an optional human-readable label
 * and a nested identifier. asIdentifyingEhealthQuality turns the name and identifier into the
 * domain object and leaves the label behind. The two valueOf factories go the other way, and only
 * the one given a Language fills in the label. Because the label is display-only, it is left out
 * of equality and hashing.
 */
package be.seldetor.commons.core.datatransfer;

import be.seldetor.commons.core.constraints.IdentifierType;
import be.seldetor.commons.core.constraints.QualityName;
import be.seldetor.commons.core.domain.Language;
import be.seldetor.commons.core.domain.ehealth.EhealthQualityName;
import be.seldetor.commons.core.domain.ehealth.IdentifyingEhealthQuality;
import be.seldetor.commons.core.domain.identifier.Identifier;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import jakarta.validation.Valid;
import jakarta.validation.constraints.NotNull;
import jakarta.validation.constraints.Size;

import java.util.Objects;

import org.apache.commons.lang3.Validate;
import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * With NON_NULL at class level, a null label is dropped from the output instead of being written
 * as null.
 */
@DataTransferObject
@IdentifierType
@JsonInclude(JsonInclude.Include.NON_NULL)
public class IdentifyingEhealthQualityDTO {

    @NotNull
    @QualityName
    private final String name;

    @Size(min = 3, max = 96)
    private final String label;

    @NotNull
    @Valid
    private final IdentifierDTO identifier;


    /**
     * Name and identifier are marked as required creator properties, while label may be missing
     * from the JSON.
     */
    @JsonCreator
    public IdentifyingEhealthQualityDTO(@JsonProperty(value = "name", required = true) final String name,
            @JsonProperty("label") final String label,
            @JsonProperty(value = "identifier", required = true) final IdentifierDTO identifier) {
        this.label = label;
        this.identifier = identifier;
        this.name = name;
    }

    /**
     * For callers that have no label; it delegates with a null label.
     */
    public IdentifyingEhealthQualityDTO(final String name, final IdentifierDTO identifier) {
        this(name, null, identifier);
    }

    public IdentifierDTO getIdentifier() {
        return identifier;
    }

    public String getName() {
        return name;
    }

    public String getLabel() {
        return label;
    }

    /**
     * Resolves the name through EhealthQualityName.forName and converts the identifier. The label
     * is not passed on to the domain object.
     */
    public IdentifyingEhealthQuality asIdentifyingEhealthQuality() {
        EhealthQualityName ehealthQualityName = EhealthQualityName.forName(name);
        Identifier identifier = this.identifier.asIdentifier();

        return IdentifyingEhealthQuality.of(ehealthQualityName, identifier);
    }


    @Override
    public int hashCode() {
        // The label is left out, so two DTOs that differ only in the language of their label hash
        // and compare as equal.
        return Objects.hash(name, identifier);
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        IdentifyingEhealthQualityDTO that = (IdentifyingEhealthQualityDTO) o;
        return Objects.equals(name, that.name) &&
                Objects.equals(identifier, that.identifier);
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this).append("name", name)
                                        .append("label", label)
                                        .append("identifier", identifier)
                                        .toString();
    }

    /**
     * Fills the label with the quality name's text in the given language. Both arguments must be
     * non-null, or Validate throws.
     */
    public static IdentifyingEhealthQualityDTO valueOf(final IdentifyingEhealthQuality identifyingEhealthQuality,
                                                       final Language lang) {
        Validate.notNull(identifyingEhealthQuality);
        Validate.notNull(lang);
        String name = identifyingEhealthQuality.getName().asString();
        Identifier identifier = identifyingEhealthQuality.getIdentifier();
        String label = identifyingEhealthQuality.getName().getLabel(lang);

        return new IdentifyingEhealthQualityDTO(name, label, IdentifierDTO.valueOf(identifier));
    }

    /**
     * Produces a DTO without a label, which serializes with no label field because of NON_NULL.
     */
    public static IdentifyingEhealthQualityDTO valueOf(final IdentifyingEhealthQuality identifyingEhealthQuality) {
        Validate.notNull(identifyingEhealthQuality);
        String name = identifyingEhealthQuality.getName().asString();
        Identifier identifier = identifyingEhealthQuality.getIdentifier();

        return new IdentifyingEhealthQualityDTO(name, IdentifierDTO.valueOf(identifier));
    }

}
