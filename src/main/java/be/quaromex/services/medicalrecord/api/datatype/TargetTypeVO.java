/*
 * Holds a target bound from JSON as three optional parts: a measure coding, a detail and a due.
 * Each getter wraps its field in Optional, so callers get Optional.empty() instead of null when a
 * part is absent.
 */
package be.quaromex.services.medicalrecord.api.datatype;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.Optional;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonDeserialize
public class TargetTypeVO {
    private CodingTypeVO measure;
    private DetailTypeVO detail;
    private DueTypeVO due;

    public Optional<CodingTypeVO> getMeasure() {
        return Optional.ofNullable(measure);
    }

    public void setMeasure(final CodingTypeVO measure) {
        this.measure = measure;
    }

    public Optional<DetailTypeVO> getDetail() {
        return Optional.ofNullable(detail);
    }

    public void setDetail(final DetailTypeVO detail) {
        this.detail = detail;
    }

    public Optional<DueTypeVO> getDue() {
        return Optional.ofNullable(due);
    }

    public void setDue(final DueTypeVO due) {
        this.due = due;
    }
}
