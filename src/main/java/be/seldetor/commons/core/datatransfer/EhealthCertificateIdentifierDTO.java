/*
 * Carries a certificate identifier in JSON form and converts it to and from the
 * EhealthCertificateIdentifier domain value. The type is kept as a plain string and is resolved to
 * an EhealthCertificateIdentifierType only by asEhealthCertificateIdentifier. That same method
 * decides whether the application id is part of the result. valueOf goes the other way, flattening
 * the domain value into the DTO's fields.
 */
package be.seldetor.commons.core.datatransfer;

import be.seldetor.commons.core.constraints.ApplicationId;
import be.seldetor.commons.core.constraints.CertificateIdentifierType;
import be.seldetor.commons.core.constraints.IdentifierType;
import be.seldetor.commons.core.domain.ehealth.EhealthCertificateIdentifier;
import be.seldetor.commons.core.domain.ehealth.EhealthCertificateIdentifierType;
import be.seldetor.commons.core.domain.identifier.Identifier;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import jakarta.validation.Valid;
import jakarta.validation.constraints.NotNull;

import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.builder.ToStringBuilder;

@DataTransferObject
@ApplicationId
@IdentifierType
public class EhealthCertificateIdentifierDTO {

    @NotNull
    @Valid
    private final IdentifierDTO identifier;

    @CertificateIdentifierType
    private final String certificateIdentifierType;

    /**
     * When this field is null it is left out of the serialized JSON rather than written as null.
     */
    @ApplicationId
    @NotNull
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private final String applicationId;

    @JsonCreator
    public EhealthCertificateIdentifierDTO(@JsonProperty("identifier") final IdentifierDTO identifier,
                                           @JsonProperty("certificateIdentifierType") final String certificateIdentifierType,
                                           @JsonProperty("applicationId") final String applicationId) {
        this.identifier = identifier;
        this.certificateIdentifierType = certificateIdentifierType;
        this.applicationId = applicationId;
    }

    public IdentifierDTO getIdentifier() {
        return identifier;
    }

    public String getCertificateIdentifierType() {
        return certificateIdentifierType;
    }

    public String getApplicationId() {
        return applicationId;
    }

    /**
     * Builds the domain value from the nested identifier, the resolved type and, when present, the
     * application id.
     */
    public EhealthCertificateIdentifier asEhealthCertificateIdentifier() {
        Identifier identifier = this.identifier.asIdentifier();
        // findByName yields an Optional, and an unmatched name becomes an IllegalArgumentException
        // quoting the raw value. For example "FOO" gives "[FOO] is not a valid type value.".
        EhealthCertificateIdentifierType type = EhealthCertificateIdentifierType
                .findByName(certificateIdentifierType)
                .orElseThrow(() -> new IllegalArgumentException("[" + certificateIdentifierType + "] is not a valid type value."));
        // A null, empty or whitespace-only application id selects the two-argument factory, so
        // blank values are treated exactly like an absent id.
        if (StringUtils.isBlank(applicationId)) {
            return EhealthCertificateIdentifier.of(type, identifier);
        } else {
            return EhealthCertificateIdentifier.of(type, identifier, applicationId);
        }
    }


    @Override
    public int hashCode() {
        return Objects.hash(identifier, certificateIdentifierType, applicationId);
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        EhealthCertificateIdentifierDTO that = (EhealthCertificateIdentifierDTO) o;
        // Objects.equals accepts null fields here, matching the null-tolerant Objects.hash in
        // hashCode.
        return Objects.equals(identifier, that.identifier) &&
                Objects.equals(certificateIdentifierType, that.certificateIdentifierType) &&
                Objects.equals(applicationId, that.applicationId);
    }

    @Override
    public String toString() {
        // appendSuper adds Object's toString output, which is the class name and identity hash, so
        // two equal instances still print differently.
        return new ToStringBuilder(this).appendSuper(super.toString())
                                        .append("identifier", identifier)
                                        .append("certificateIdentifierType", certificateIdentifierType)
                                        .append("applicationId", applicationId)
                                        .toString();
    }

    /**
     * Reverse of asEhealthCertificateIdentifier: the type becomes its string form and the
     * application id is copied unchanged, even when it is null.
     */
    public static EhealthCertificateIdentifierDTO valueOf(final EhealthCertificateIdentifier ehealthCertificateIdentifier) {
        Identifier identifier = ehealthCertificateIdentifier.getIdentifier();
        String type = ehealthCertificateIdentifier.getCertificateIdentifierType().asString();

        return new EhealthCertificateIdentifierDTO(IdentifierDTO.valueOf(identifier), type,
                ehealthCertificateIdentifier.getApplicationId());
    }

}
