/*
 * Holds a timing bound from JSON as a repeat part and a code. Unlike most of the sibling value
 * objects, both getters return the raw field, which is null when absent.
 */
package be.quaromex.services.medicalrecord.api.datatype;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonDeserialize
public class TimingTypeVO {

    private RepeatTypeVO repeat;
    private CodingTypeVO code;

    public RepeatTypeVO getRepeat() {
        return repeat;
    }

    public void setRepeat(final RepeatTypeVO repeat) {
        this.repeat = repeat;
    }

    public CodingTypeVO getCode() {
        return code;
    }

    public void setCode(final CodingTypeVO code) {
        this.code = code;
    }
}
