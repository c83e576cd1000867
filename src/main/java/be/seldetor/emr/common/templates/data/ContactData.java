/*
 * ContactData.
 */
package be.seldetor.emr.common.templates.data;

import be.seldetor.emr.common.enums.medical.ContactType;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * One dated contact with its type and its sub contacts; unlike the text date of EpisodeData, the
 * date stays a Date, so it is formatted later, not here.
 */
public class ContactData {

    private Date date;
    /**
     * Starts as an empty list so callers can add to getSubContacts directly; setSubContacts stores
     * the given reference without copying and may leave it null.
     */
    private List<SubContactData> subContacts = new ArrayList<>();
    private ContactType type;

    public Date getDate() {
        return date;
    }

    public void setDate(final Date date) {
        this.date = date;
    }

    public List<SubContactData> getSubContacts() {
        return subContacts;
    }

    public void setSubContacts(final List<SubContactData> subContacts) {
        this.subContacts = subContacts;
    }

    public ContactType getType() {
        return type;
    }

    public void setType(final ContactType type) {
        this.type = type;
    }
}
