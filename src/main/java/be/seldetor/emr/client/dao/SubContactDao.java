/*
 * Looks up sub-contacts, the record items reached from contacts, health approaches and sub-contact
 * items. Lookups run by one or many contacts, one or many health approaches, a patient and index,
 * or an item, several with visible-only variants. It also counts a patient's sub-contacts and
 * finds the latest action date across a set of health approaches.
 */
package be.seldetor.emr.client.dao;

import be.seldetor.emr.dto.javafx.FXContact;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXSubContactItem;

import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Set;

public interface SubContactDao extends RecordItemDao<FXSubContact> {

    static final String CONTACT = "contact";
    static final String HEALTH_APPROACH = "healthApproach";
    static final String SUB_CONTACT_ITEMS = "subContactItems";
    static final String HIDDEN = "hidden";

    public List<FXSubContact> findByContact(FXContact contact);
    public List<FXSubContact> findVisibleByContacts(List<FXContact> contacts);
    public List<FXSubContact> findByHealthApproach(FXHealthApproach healthApproach);
    public List<FXSubContact> findByHealthApproaches(Collection<FXHealthApproach> healthApproaches);
    /**
     * Returns one sub-contact, not a list, for a patient and a boxed index value.
     */
    public FXSubContact findVisibleByPatientAndIndex(FXPatient patient, Integer indexVal);
    public Long getCount(FXPatient patient);
    /**
     * Returns sets of ids grouped in a list rather than keyed, so what each list position holds is
     * fixed by the implementation.
     */
    public List<Set<Long>> findContactOrigIdsWithVisibleSubContactsAndItems(FXPatient patient);
    public List<Set<Long>> findContactOrigIdsWithSubContactsAndItems(FXPatient patient);
    public java.util.Date findLatestActionDate(Collection<FXHealthApproach> healthApproaches);
    public List<FXSubContact> findByContacts(List<FXContact> contacts);
    public List<FXSubContact> findBySubContactItem(FXSubContactItem subContactItem);
}
