/*
 * Holds substitution data bound from JSON as a flag, a list of codings, a free text and a list of
 * coded reasons.
 */
package be.quaromex.services.medicalrecord.api.datatype;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;
import java.util.Optional;

/**
 * Unknown JSON properties are dropped instead of failing the binding. Only typeText is wrapped in
 * Optional; the flag and both lists come back as stored and may be null when the input lacks them.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonDeserialize
public class SubstitutionTypeVO {
    private Boolean wasSubstituted;
    private List<CodingTypeVO> typeList;
    private String typeText;
    private List<CodeableConceptVO> reasonList;

    public Boolean getWasSubstituted() {
        return wasSubstituted;
    }

    public void setWasSubstituted(final Boolean wasSubstituted) {
        this.wasSubstituted = wasSubstituted;
    }

    public List<CodingTypeVO> getTypeList() {
        return typeList;
    }

    public void setTypeList(final List<CodingTypeVO> typeList) {
        this.typeList = typeList;
    }

    public Optional<String> getTypeText() {
        return Optional.ofNullable(typeText);
    }

    public void setTypeText(final String typeText) {
        this.typeText = typeText;
    }

    public List<CodeableConceptVO> getReasonList() {
        return reasonList;
    }

    public void setReasonList(final List<CodeableConceptVO> reasonList) {
        this.reasonList = reasonList;
    }
}
