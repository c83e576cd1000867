/*
 * Looks up, creates and enriches contact persons for a patient. Services are fetched from the
 * Guice Injector on each call instead of being held as fields. Lookups try INSS first and NIHII
 * second, and return the first match or null. Creation builds an active, dated contact person, and
 * the sub-contact variant also copies that sub-contact's date, mask and confidentiality and links
 * the two objects both ways. setSpeciality reads the NIHII already stored on the person and
 * resolves a speciality through two LookupService calls.
 */
package be.seldetor.emr.client.utils;

import be.seldetor.emr.client.service.ContactPersonService;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.medical.ContactPersonType;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.lookup.Map3CharNihiiToSpecialty;
import be.seldetor.emr.dto.javafx.FXContactPerson;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.FXSubContact;

import com.google.inject.Injector;

import java.util.Date;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class FXContactPersonUtility {


    /**
     * INSS is tried before NIHII, and a null or empty identifier skips its lookup. Only the first
     * element of a non-empty result is returned, so any further matches are ignored. If neither
     * identifier gives a match, the result is null.
     */
    public static FXContactPerson findContactPerson(final String inss, final String nihii, final FXPatient patient, final Injector injector) {
        if (StringUtils.isNotEmpty(inss)) {
            List<FXContactPerson> contactPersonsByInss = injector.getInstance(ContactPersonService.class).findByINSS(patient, inss);
            if (CollectionUtils.isNotEmpty(contactPersonsByInss)) {
                return contactPersonsByInss.get(0);
            }
        }
        // Reached only when the INSS is empty or matched nobody.
        if (StringUtils.isNotEmpty(nihii)) {
            List<FXContactPerson> contactPersonsByNihii = injector.getInstance(ContactPersonService.class).findByNIHII(patient, nihii);
            if (CollectionUtils.isNotEmpty(contactPersonsByNihii)) {
                return contactPersonsByNihii.get(0);
            }
        }
        return null;
    }

    /**
     * Returns the first hit of findForeignerByName, or null. Unlike findContactPerson, the names
     * are not checked for emptiness before the service call.
     */
    public static FXContactPerson findForeignerContactPerson(final String firstName, final String lastName, final FXPatient patient, final Injector injector) {
        List<FXContactPerson> result = injector.getInstance(ContactPersonService.class).findForeignerByName(patient, firstName, lastName);
        if (CollectionUtils.isNotEmpty(result)) {
            return result.get(0);
        }
        return null;
    }

    /**
     * The base object is built from the sub-contact's patient, so the sub-contact must already
     * hold a contact that has a patient. Its default action date and mask are then replaced by the
     * sub-contact's values.
     */
    public static FXContactPerson newContactPerson(final FXSubContact subContact, final ContactPersonType contactPersonType) {
        FXContactPerson contactPerson = newContactPerson(subContact.getContact().getPatient(), contactPersonType);
        contactPerson.setActionDate(subContact.getActionDate());
        contactPerson.setActionDateMask(subContact.getActionDateMask());
        contactPerson.setConfidentiality(subContact.getConfidentiality());
        // The link is added on both sides so each object sees the other. Dropping either add would
        // leave the link one-sided.
        contactPerson.subContactsProperty().add(subContact);
        subContact.subContactItemsProperty().add(contactPerson);

        return contactPerson;
    }

    /**
     * Starts from an empty FXPerson, the current time as action date with a day-month-year mask,
     * and ACTIVE status. Callers fill in names and identifiers afterwards.
     */
    public static FXContactPerson newContactPerson(final FXPatient patient, final ContactPersonType contactPersonType) {
        FXContactPerson contactPerson = new FXContactPerson();

        contactPerson.setPerson(new FXPerson());
        contactPerson.setActionDate(new Date());
        contactPerson.setActionDateMask(DateMaskEnum.DDMMYYYY);
        contactPerson.setStatus(StatusType.ACTIVE);
        contactPerson.setPatient(patient);
        contactPerson.setContactPersonType(contactPersonType);

        return contactPerson;
    }

    /**
     * getPerson() must not be null. A blank NIHII or an empty mapping list leaves the speciality
     * unchanged. Only the specialty id of the first mapping is used to fetch the speciality.
     */
    public static void setSpeciality(final FXContactPerson contactPerson, final Injector injector) {
        String nihii = contactPerson.getPerson().getNihii();
        if (StringUtils.isNotBlank(nihii)) {
            List<Map3CharNihiiToSpecialty> specialtyList = injector.getInstance(LookupService.class).findMap3CharNihiiToSpecialtyByLast3charFromFullNihii(nihii);
            if (CollectionUtils.isNotEmpty(specialtyList)) {
                contactPerson.setSpeciality(injector.getInstance(LookupService.class).findSpecialityById(specialtyList.get(0).getMap3CharNihiiToSpecialtyPK().getSpecialtyId()));
            }
        }
    }
}
