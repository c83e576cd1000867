/*
 * Registers a person as a care-team contact person of a patient and links the given physio
 * approach to that contact. It looks up an existing contact person by INSS and NIHII, or by name
 * for foreigners, then updates that contact or creates a new one through ContactPersonService.
 * Linked approaches are updated through SubContactBehaviourHelper. After saving, each address of
 * the saved person is created or updated through AddressService. Services are fetched from the
 * injector at the point of use.
 */
package be.seldetor.emr.client.utils;

import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.AddressService;
import be.seldetor.emr.client.service.ContactPersonService;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.ContactPersonType;
import be.seldetor.emr.dto.javafx.FXAddress;
import be.seldetor.emr.dto.javafx.FXContactPerson;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.FXPhysioApproach;
import be.seldetor.emr.dto.javafx.FXSubContact;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

@Singleton
public class ContactPersonHelper {

    private final Injector injector;

    private final LocalContext context;

    private final SubContactBehaviourHelper subContactBehaviourHelper;

    @Inject
    public ContactPersonHelper(final Injector injector,
                               final LocalContext context,
                               final SubContactBehaviourHelper subContactBehaviourHelper) {
        this.injector = injector;
        this.context = context;
        this.subContactBehaviourHelper = subContactBehaviourHelper;
    }

    public void saveAsContactPerson(final FXPerson person,
                                    final FXPatient patient,
                                    final FXPhysioApproach physioApproach,
                                    final Language language,
                                    final Long specialityId,
                                    final boolean foreigner) {
        // This rule is checked before the null and same-as-patient checks, so a foreigner with a
        // NIHII number is rejected even when the person is the patient.
        if (foreigner && person != null && StringUtils.isNotBlank(person.getNihii())) {
            throw new IllegalArgumentException("foreigner can not have a nihii number");
        }

        // Saving the patient as their own contact person is silently skipped, as is a null person.
        if (person == null || isPersonSameAsPatient(person, patient)) {
            return;
        }

        FXContactPerson contactPerson;
        // A non-foreigner without a NIHII number is never saved; a foreigner is matched on first
        // and last name instead.
        if (StringUtils.isNotBlank(person.getNihii())) {
            contactPerson = FXContactPersonUtility.findContactPerson(person.getInss(), person.getNihii(), patient, injector);
        } else {
            if (!foreigner) {
                return;
            }
            contactPerson = FXContactPersonUtility.findForeignerContactPerson(person.getFirstName(), person.getLastName(), patient, injector);
        }

        final FXContactPerson savedContactPerson;
        if (contactPerson == null) {
            // A new contact is a CARETEAM entry, not linked to the patient, with the logged-in
            // user's confidentiality; its only linked approach is physioApproach, which must not
            // be null because List.of rejects null elements.
            contactPerson = FXContactPersonUtility.newContactPerson(patient, ContactPersonType.CARETEAM);

            if (specialityId != null) {
                contactPerson.setSpeciality(injector.getInstance(LookupService.class).findSpecialityById(specialityId));
            }

            contactPerson.setPerson(person);
            contactPerson.setLinkedToPatient(Boolean.FALSE);
            contactPerson.setConfidentiality(context.getUser().getConfidentiality());
            contactPerson.setLanguage(language);
            contactPerson.setForeigner(foreigner);
            subContactBehaviourHelper.updateLinkedHealthApproaches(contactPerson, List.of(physioApproach));
            savedContactPerson = injector.getInstance(ContactPersonService.class).create(contactPerson);
        } else {
            // For an existing contact, the approaches already linked through its sub-contacts
            // (nulls dropped) are kept and physioApproach is appended, so the update adds a link
            // without removing any.
            final List<FXHealthApproach> healthApproaches = contactPerson.getSubContacts().stream().map(FXSubContact::getHealthApproach).filter(Objects::nonNull).collect(Collectors.toList());
            healthApproaches.add(physioApproach);
            subContactBehaviourHelper.updateLinkedHealthApproaches(contactPerson, healthApproaches);
            savedContactPerson = injector.getInstance(ContactPersonService.class).update(contactPerson);
        }

        if (savedContactPerson.getPerson() != null) {
            // Iterates an immutable copy of the saved person's addresses, taken before any address
            // call; entries that are equal collapse into one.
            final Set<FXAddress> addressesToCreateOrUpdate = Set.copyOf(savedContactPerson.getPerson().getAddresses());
            addressesToCreateOrUpdate.forEach(address -> createOrUpdateAddress(address, savedContactPerson));
        }
    }

    // Compares by id first, then by local id, then by INSS.
    private boolean isPersonSameAsPatient(final FXPerson person, final FXPatient patient) {
        // Each rule applies only when both sides have the value: ids decide first, then non-zero
        // local ids, then the person's INSS. Example: ids null and local ids 5 and 5 give true;
        // with no ids, local ids and INSS the result is false.
        if (person == null || patient == null || patient.getPerson() == null) {
            return false;
        }

        if (person.getId() != null && patient.getPerson().getId() != null) {
            return person.getId().equals(patient.getPerson().getId());
        }

        if (person.getLocalId() != 0 && patient.getPerson().getLocalId() != 0) {
            return person.getLocalId() == patient.getPerson().getLocalId();
        }

        if (StringUtils.isNotBlank(person.getInss())) {
            return person.getInss().equals(patient.getPerson().getInss());
        }

        return false;
    }

    private void createOrUpdateAddress(final FXAddress address, final FXContactPerson contactPerson) {
        if (address != null) {
            // Transient addresses are created against the contact person, and all others are
            // updated.
            if (address.isTransient()) {
                injector.getInstance(AddressService.class).createContactPersonAddress(contactPerson, address);
            } else {
                injector.getInstance(AddressService.class).updateContactPersonAddress(contactPerson, address);
            }
        }
    }
}
