/*
 * Mutable JAXB root request holding patient search criteria and paging options. Fields tagged with
 * SearchField carry a dotted path string, while conjunctionMode, strictMatch, fetchAll,
 * maxSearchResults and firstResult carry none. Every field except fetchAll is a reference that
 * stays null until set. equals and hashCode cover ten fields and leave out the two paging
 * integers.
 */
package be.seldetor.emr.common.dto.request;

import be.seldetor.emr.common.annotations.SearchField;
import be.seldetor.emr.common.dto.Range;
import be.seldetor.emr.common.enums.Gender;

import jakarta.xml.bind.annotation.XmlRootElement;

import java.time.LocalDate;
import java.util.Set;

import org.apache.commons.lang3.builder.EqualsBuilder;

@XmlRootElement(name = "SearchPatientRequest")
@SuppressWarnings("PMD.AccessorClassGeneration")
public class SearchPatientRequest {

    /**
     * Each annotation value is a dotted path. The person-level criteria go through person, while
     * archived is a top-level path.
     */
    @SearchField("person.firstName")
    private String firstName;

    @SearchField("person.lastName")
    private String lastName;

    @SearchField("person.inss")
    private String inss;

    /**
     * Held as a Range of LocalDate rather than a single date, and its path ends in .date.
     */
    @SearchField("person.birthDate.date")
    private Range<LocalDate> birthDate;

    @SearchField("person.deceased")
    private Boolean deceased;

    @SearchField("archived")
    private Boolean archived;

    /**
     * A boxed Boolean with three states: true, false, and null for not set. deceased, archived and
     * strictMatch behave the same way.
     */
    private Boolean conjunctionMode;

    @SearchField("person.gender")
    private Set<Gender> gender;

    private Boolean strictMatch;

    /**
     * Unlike the other flags, this is a primitive boolean that defaults to false, so it can never
     * be null.
     */
    private boolean fetchAll = false;

    /**
     * maxSearchResults and firstResult are boxed and start null, and they take no part in equals
     * or hashCode.
     */
    private Integer maxSearchResults;

    private Integer firstResult;

    public SearchPatientRequest() {}

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getInss() {
        return inss;
    }

    public void setInss(String inss) {
        this.inss = inss;
    }

    public Range<LocalDate> getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(Range<LocalDate> birthDate) {
        this.birthDate = birthDate;
    }

    public Boolean getDeceased() {
        return deceased;
    }

    public void setDeceased(Boolean deceased) {
        this.deceased = deceased;
    }

    public Boolean getArchived() {
        return archived;
    }

    public void setArchived(Boolean archived) {
        this.archived = archived;
    }

    public Boolean getConjunctionMode() {
        return conjunctionMode;
    }

    public void setConjunctionMode(Boolean conjunctionMode) {
        this.conjunctionMode = conjunctionMode;
    }

    public Set<Gender> getGender() {
        return gender;
    }

    public void setGender(Set<Gender> gender) {
        this.gender = gender;
    }

    /**
     * Returns the boxed value, which may be null. Unboxing it in a condition throws a
     * NullPointerException when strictMatch was never set.
     */
    public Boolean isStrictMatch() {
        return strictMatch;
    }

    public void setStrictMatch(Boolean strictMatch) {
        this.strictMatch = strictMatch;
    }

    public boolean isFetchAll() {
        return fetchAll;
    }

    public void setFetchAll(final boolean flag) {
        this.fetchAll = flag;
    }

    public Integer getMaxSearchResults() {
        return maxSearchResults;
    }

    public void setMaxSearchResults(Integer maxSearchResults) {
        this.maxSearchResults = maxSearchResults;
    }

    public Integer getFirstResult() {
        return firstResult;
    }

    public void setFirstResult(Integer firstResult) {
        this.firstResult = firstResult;
    }

    /**
     * A 31-multiplier hash over ten fields, where each null field adds 0. Paging fields are left
     * out, so two requests that differ only in maxSearchResults or firstResult hash the same.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((archived == null) ? 0 : archived.hashCode());
        result = prime * result + ((birthDate == null) ? 0 : birthDate.hashCode());
        result = prime * result + ((conjunctionMode == null) ? 0 : conjunctionMode.hashCode());
        result = prime * result + ((deceased == null) ? 0 : deceased.hashCode());
        // Uses the same constants as Boolean.hashCode, 1231 for true and 1237 for false.
        result = prime * result + (fetchAll ? 1231 : 1237);
        result = prime * result + ((firstName == null) ? 0 : firstName.hashCode());
        result = prime * result + ((gender == null) ? 0 : gender.hashCode());
        result = prime * result + ((inss == null) ? 0 : inss.hashCode());
        result = prime * result + ((lastName == null) ? 0 : lastName.hashCode());
        result = prime * result + ((strictMatch == null) ? 0 : strictMatch.hashCode());
        return result;
    }

    /**
     * Compares the same ten fields as hashCode through EqualsBuilder, which keeps the two methods
     * consistent. It requires the identical runtime class, and gender sets compare by content.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        SearchPatientRequest other = (SearchPatientRequest) obj;
        return new EqualsBuilder()
                .append(archived, other.archived)
                .append(birthDate, other.birthDate)
                .append(conjunctionMode, other.conjunctionMode)
                .append(deceased, other.deceased)
                .append(fetchAll, other.fetchAll)
                .append(firstName, other.firstName)
                .append(gender, other.gender)
                .append(inss, other.inss)
                .append(lastName, other.lastName)
                .append(strictMatch, other.strictMatch)
                .isEquals();
    }
}
