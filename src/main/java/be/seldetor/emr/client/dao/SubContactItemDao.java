/*
 * Generic base for items filed under sub-contacts, adding lookups by one sub-contact or a
 * collection of them. Overloads narrow the result by status or by patient, page it as untyped
 * rows, or return revisions instead of current items.
 */
package be.seldetor.emr.client.dao;

import be.seldetor.emr.common.dto.request.PaginatedRequest;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXSubContactItem;

import java.util.Collection;
import java.util.List;

public interface SubContactItemDao<T extends FXSubContactItem> extends PatientRecordItemDao<T> {

    /**
     * Interface fields are implicitly public static final, so every item DAO extending this one,
     * such as TreatmentDao, inherits these keys.
     */
    static final String SUB_CONTACTS = "subContacts";
    static final String FREE_TEXT_CONTENT = "freeTextContent";

    public List<T> findBySubContact(FXSubContact subContact);
    /**
     * The paged overloads return Object[] rows instead of T and take a boxed cap that can be null.
     */
    public List<Object[]> findBySubContact(FXSubContact subContact, PaginatedRequest paginatedRequest, Integer maxResults);
    public List<T> findBySubContacts(Collection<FXSubContact> subContacts);
    public List<T> findBySubContacts(Collection<FXSubContact> subContacts, StatusType statusType);
    public List<T> findBySubContacts(FXPatient patient, Collection<FXSubContact> subContacts);
    public List<Object[]> findBySubContacts(Collection<FXSubContact> subContacts, PaginatedRequest paginatedRequest, Integer maxResults);
    public List<T> findRevisionsBySubContacts(Collection<FXSubContact> subContacts);
}
