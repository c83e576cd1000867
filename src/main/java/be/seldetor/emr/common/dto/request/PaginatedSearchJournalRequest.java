/*
 * Collects journal search filters on top of the paginated skip lists: contact types, medical
 * roles, speciality and user ids, OKIDO types, two switches, a health approach id and a page size.
 * It is a plain bean with no validation and no defaults beyond Java's own field defaults.
 */
package be.seldetor.emr.common.dto.request;

import be.seldetor.emr.common.enums.medical.ContactType;
import be.seldetor.emr.common.enums.medical.OKIDOType;
import be.seldetor.emr.common.enums.security.RoleType;

import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.List;

@XmlRootElement(name = "PaginatedSearchJournalRequest")
@XmlType(name = "PaginatedSearchJournalRequest")
public class PaginatedSearchJournalRequest extends PaginatedRequest {

    /**
     * None of these filter lists is created on demand, so each getter returns null until its
     * setter is called.
     */
    private List<ContactType> contactTypes;
    private List<RoleType> medicalRoles;
    private List<Long> specialityIds;
    private List<Long> userIds;
    private List<OKIDOType> okidoTypes;
    /**
     * Both switches default to false on a new request.
     */
    private boolean includeExternalUsers;
    private boolean filterHiddenContacts;

    /**
     * Boxed, so it can be null, unlike the primitive pageSize.
     */
    private Long healthApproachId;

    /**
     * Defaults to 0 and accepts any int, negative values included, because the setter does not
     * check the range.
     */
    private int pageSize;

    public List<ContactType> getContactTypes() {
        return contactTypes;
    }

    public void setContactTypes(final List<ContactType> contactTypes) {
        this.contactTypes = contactTypes;
    }

    public List<RoleType> getMedicalRoles() {
        return medicalRoles;
    }

    public void setMedicalRoles(final List<RoleType> medicalRoles) {
        this.medicalRoles = medicalRoles;
    }

    public List<Long> getSpecialityIds() {
        return specialityIds;
    }

    public void setSpecialityIds(final List<Long> specialityIds) {
        this.specialityIds = specialityIds;
    }

    public List<Long> getUserIds() {
        return userIds;
    }

    public void setUserIds(final List<Long> userIds) {
        this.userIds = userIds;
    }

    public List<OKIDOType> getOkidoTypes() {
        return okidoTypes;
    }

    public void setOkidoTypes(final List<OKIDOType> okidoTypes) {
        this.okidoTypes = okidoTypes;
    }

    public boolean isIncludeExternalUsers() {
        return includeExternalUsers;
    }

    public void setIncludeExternalUsers(final boolean includeExternalUsers) {
        this.includeExternalUsers = includeExternalUsers;
    }

    public boolean isFilterHiddenContacts() {
        return filterHiddenContacts;
    }

    public void setFilterHiddenContacts(final boolean filterHiddenContacts) {
        this.filterHiddenContacts = filterHiddenContacts;
    }

    public Long getHealthApproachId() {
        return healthApproachId;
    }

    public void setHealthApproachId(final Long healthApproachId) {
        this.healthApproachId = healthApproachId;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(final int pageSize) {
        this.pageSize = pageSize;
    }
}
