package be.seldetor.emr.common.dto.request;

import be.seldetor.emr.common.enums.medical.LetterDirectionType;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Unknown JSON properties are skipped instead of failing deserialization, so clients may send
 * extra fields.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DocumentRequest {

    private LetterDirectionType direction;
    private boolean withConclusion;
    /**
     * Takes part in equals and hashCode, so PaginatedRequest must define value equality for two
     * filters with the same paging to compare equal.
     */
    private PaginatedRequest paginatedRequest;

    public LetterDirectionType getDirection() {
        return direction;
    }

    public void setDirection(final LetterDirectionType direction) {
        this.direction = direction;
    }

    public boolean isWithConclusion() {
        return withConclusion;
    }

    public void setWithConclusion(final boolean withConclusion) {
        this.withConclusion = withConclusion;
    }

    public PaginatedRequest getPaginatedRequest() { return paginatedRequest; }

    public void setPaginatedRequest(final PaginatedRequest paginatedRequest) { this.paginatedRequest = paginatedRequest; }

    @Override
    public boolean equals(final Object o) {
        if (this == o)
            return true;
        // Comparing getClass rather than using instanceof means an instance never equals a
        // subclass instance.
        if (o == null || getClass() != o.getClass())
            return false;

        DocumentRequest that = (DocumentRequest) o;

        return new EqualsBuilder()
                .append(withConclusion, that.withConclusion)
                .append(direction, that.direction)
                .append(paginatedRequest, that.paginatedRequest)
                .isEquals();
    }

    @Override
    public int hashCode() {
        // HashCodeBuilder takes the odd numbers 17 and 37 as start value and multiplier, and its
        // fields match those in equals, so equal objects hash alike.
        return new HashCodeBuilder(17, 37)
                .append(direction)
                .append(withConclusion)
                .append(paginatedRequest)
                .toHashCode();
    }
}
