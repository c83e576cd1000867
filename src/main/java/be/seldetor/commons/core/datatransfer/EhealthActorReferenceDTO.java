/*
 * Holds a reference to an eHealth actor, made of an identifying quality and an application id, as
 * received from or sent as JSON. Jackson builds instances through the annotated constructor. Bean
 * validation then checks separately that both fields are present, that the nested quality is valid
 * and that the application id meets its constraint. The value-based equals and hashCode let equal
 * references be compared or used as map keys.
 */
package be.seldetor.commons.core.datatransfer;

import be.seldetor.commons.core.constraints.ApplicationId;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import jakarta.validation.Valid;
import jakarta.validation.constraints.NotNull;

import java.util.Objects;

import org.apache.commons.lang3.builder.ToStringBuilder;

@DataTransferObject
public class EhealthActorReferenceDTO {


    @NotNull
    @Valid
    private final IdentifyingEhealthQualityDTO quality;

    @ApplicationId
    @NotNull
    private final String applicationId;

    /**
     * Stores the arguments without checking them, so a freshly deserialized instance may still
     * hold nulls until bean validation runs.
     */
    @JsonCreator
    public EhealthActorReferenceDTO(@JsonProperty("quality") final IdentifyingEhealthQualityDTO quality,
                                    @JsonProperty("applicationId") final String applicationId) {
        this.quality = quality;
        this.applicationId = applicationId;
    }

    public IdentifyingEhealthQualityDTO getQuality() {
        return quality;
    }

    public String getApplicationId() {
        return applicationId;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        EhealthActorReferenceDTO that = (EhealthActorReferenceDTO) o;
        // Compares the fields through Objects.equals, so it accepts nulls just as hashCode does
        // through Objects.hash.
        return Objects.equals(quality, that.quality) &&
                Objects.equals(applicationId, that.applicationId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(quality, applicationId);
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this).append("quality", quality)
                                        .append("applicationId", applicationId)
                                        .toString();
    }
}
