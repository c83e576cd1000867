/*
 * Contact DAO over a patient's record, returning contacts in two shapes: with their visible
 * sub-contacts only, or in full. Every listing is paged through a PaginatedRequest and capped by a
 * limit. The richer overloads filter by contact types, author role types, document rank ids and a
 * list of candidate users. A separate lookup resolves a single contact of a patient by UUID.
 */
package be.seldetor.emr.client.dao;

import be.seldetor.emr.common.dto.request.PaginatedRequest;
import be.seldetor.emr.common.enums.medical.ContactType;
import be.seldetor.emr.common.enums.security.RoleType;
import be.seldetor.emr.dto.javafx.FXContact;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXUser;

import java.util.List;
import java.util.UUID;

public interface ContactDao extends PatientRecordItemDao<FXContact> {

    public static final String TYPE = "type";

    /**
     * Inside this interface a plain UUID in an expression means this constant, because Java
     * prefers a variable over a type of the same name. In findByUUID's parameter the name is read
     * as the java.util.UUID type.
     */
    public static final String UUID = "uuid";

    /**
     * The minimal overload takes no type, role, rank or user filters, only the patient, limit and
     * paging.
     */
    List<FXContact> findWithVisibleSubContacts(final FXPatient patient, final Integer limit, final PaginatedRequest paging);

    List<FXContact> findWithVisibleSubContacts(final FXPatient patient, final List<ContactType> contactTypes,
                                               final List<RoleType> authorRoleTypes, final List<Long> documentRankIds,
                                               final List<FXUser> possibleUsers,
                                               final Integer limit, final PaginatedRequest paging);

    List<FXContact> findAll(final FXPatient patient, final Integer limit, final PaginatedRequest paging);

    /**
     * Takes the same filter set as the filtered findWithVisibleSubContacts overload, in the same
     * order.
     */
    List<FXContact> findAllForJournal(final FXPatient patient, final List<ContactType> contactTypes,
                                      final List<RoleType> authorRoleTypes, final List<Long> documentRankIds, final List<FXUser> possibleUsers,
                                      final Integer limit, final PaginatedRequest paging);

    FXContact findByUUID(final FXPatient patient, final UUID uuid);

}
