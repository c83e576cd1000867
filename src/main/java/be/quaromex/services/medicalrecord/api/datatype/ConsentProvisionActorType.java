/*
 * Describes one actor of a consent provision: a list of role codings, a free-text role and a
 * domain reference. Jackson fills it through the setters and ignores unknown properties. Unlike
 * the Optional-returning getters of the sibling VOs, these return raw fields, so any of them can
 * be null when the JSON omitted it.
 */
package be.quaromex.services.medicalrecord.api.datatype;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;
import java.util.Objects;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonDeserialize
public class ConsentProvisionActorType {
    private List<CodingTypeVO> roleCodeList;
    private String roleCodeText;
    private DomainReferenceType reference;

    /**
     * Returns the stored list itself, so changes made through it alter this object and its equals
     * and hashCode.
     */
    public List<CodingTypeVO> getRoleCodeList() {
        return roleCodeList;
    }

    public void setRoleCodeList(final List<CodingTypeVO> roleCodeList) {
        this.roleCodeList = roleCodeList;
    }

    public String getRoleCodeText() {
        return roleCodeText;
    }

    public void setRoleCodeText(final String roleCodeText) {
        this.roleCodeText = roleCodeText;
    }

    public DomainReferenceType getReference() {
        return reference;
    }

    public void setReference(final DomainReferenceType reference) {
        this.reference = reference;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        final ConsentProvisionActorType that = (ConsentProvisionActorType) o;
        // List equality goes through List.equals, so the same codings in a different order make
        // two actors unequal.
        return Objects.equals(roleCodeList, that.roleCodeList)
                && Objects.equals(roleCodeText, that.roleCodeText)
                && Objects.equals(reference, that.reference);
    }

    @Override
    public int hashCode() {
        return Objects.hash(roleCodeList, roleCodeText, reference);
    }
}
