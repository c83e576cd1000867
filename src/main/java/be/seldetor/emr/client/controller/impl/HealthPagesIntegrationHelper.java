/*
 * Converts address-book entries into the client's person, institution and letter-receiver models.
 * The public list overloads loop over their input, call the matching single-entry converter and
 * drop null results. Each single-entry converter chooses fields by the entry's quality type
 * (getType). For people, a stored person found by identifier can replace the built one, and that
 * stored person's addresses are then reloaded. PersonService and AddressService are fetched from
 * the injector on each call, and the only mutable state is the searchInDB flag, which every caller
 * of this singleton shares.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.service.AddressService;
import be.seldetor.emr.client.service.PersonService;
import be.seldetor.emr.common.enums.communication.AddressType;
import be.seldetor.emr.common.enums.medical.InstitutionType;
import be.seldetor.emr.common.enums.medical.QualityType;
import be.seldetor.emr.dto.javafx.FXAddress;
import be.seldetor.emr.dto.javafx.FXAddressBookEntry;
import be.seldetor.emr.dto.javafx.FXInstitution;
import be.seldetor.emr.dto.javafx.FXLetterLocation;
import be.seldetor.emr.dto.javafx.FXLetterReceiver;
import be.seldetor.emr.dto.javafx.FXLetterSubLocation;
import be.seldetor.emr.dto.javafx.FXPerson;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.logging.Logger;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.lang3.StringUtils;

@Singleton
public class HealthPagesIntegrationHelper {

    private static final Logger LOG = Logger.getLogger(HealthPagesIntegrationHelper.class.getName());

    /**
     * Used to fetch PersonService and AddressService at the moment they are needed, rather than
     * holding them as fields.
     */
    protected final Injector injector;

    /**
     * Decides whether person conversion looks for an existing stored person by NIHII. It starts
     * true, and because the class is a singleton a call to setSearchInDB changes the behaviour for
     * every later conversion.
     */
    private Boolean searchInDB = true;

    @Inject
    public HealthPagesIntegrationHelper(Injector injector) {
        this.injector = injector;
    }

    /**
     * Filtered conversion of one entry. A null or empty types array means no filter; otherwise the
     * entry's quality must be among the given types or null is returned without building anything.
     * Example: types {DOCTOR, NURSE} with an entry of type PHYSIOTHERAPIST returns null, while a
     * DOCTOR entry goes on to the private converter.
     */
    public FXPerson convertAddressBookEntryToPerson(FXAddressBookEntry addressBookEntry, QualityType... types) {
        if (addressBookEntry == null) {
            return null;
        }
        // Calling the varargs form with no types passes an empty array, so it behaves exactly like
        // the unfiltered conversion.
        if (types != null && types.length != 0) {
            if (Arrays.asList(types).contains(addressBookEntry.getType())){
                return convertAddressBookEntryToPerson(addressBookEntry);
            }
            return null;
        }
        return convertAddressBookEntryToPerson(addressBookEntry);
    }

    /**
     * A call with only a list resolves to this fixed-arity overload rather than the varargs one.
     * Null entries and entries whose quality is not a person quality are dropped, so the result
     * can be shorter than the input. Null or empty input gives the immutable empty list; otherwise
     * a new modifiable ArrayList is returned.
     */
    public List<FXPerson> convertAddressBookEntryToPerson(List<FXAddressBookEntry> contacts) {
        if (contacts == null || contacts.isEmpty()) {
            return Collections.emptyList();
        }
        List<FXPerson> persons = new ArrayList<>();
        for (FXAddressBookEntry addressBookEntry : contacts) {
            FXPerson person = convertAddressBookEntryToPerson(addressBookEntry);
            if (person != null) {
                persons.add(person);
            }
        }
        return persons;
    }

    /**
     * Same as the unfiltered list conversion, except that each entry must also pass the quality
     * filter of the single-entry overload.
     */
    public List<FXPerson> convertAddressBookEntryToPerson(List<FXAddressBookEntry> contacts, QualityType... types) {
        if (contacts == null || contacts.isEmpty()) {
            return Collections.emptyList();
        }
        List<FXPerson> persons = new ArrayList<>();
        for (FXAddressBookEntry addressBookEntry : contacts) {
            FXPerson person = convertAddressBookEntryToPerson(addressBookEntry, types);
            if (person != null) {
                persons.add(person);
            }
        }
        return persons;
    }

    /**
     * Builds an institution only for the institution-like qualities listed in the switch. Person
     * qualities and a null quality log a warning and return null. The institution type comes from
     * mapInstitutionType, and the raw quality name is kept as the YP quality. A DEPARTMENT or
     * CAMPUS sub quality fills the matching name and identifier pair; any other sub quality is
     * ignored.
     */
    public FXInstitution convertAddressBookEntryToInstitution(FXAddressBookEntry addressBookEntry) {
        if (addressBookEntry == null) {
            return null;
        }
        if (addressBookEntry.getType() == null) {
            LOG.warning("No quality found on this address book entry [%s]".formatted(addressBookEntry.getUuid()));
            return null;
        }
        switch (addressBookEntry.getType()) {
            case INSTITUTION:
            case LABO:
            case COMPANY:
            case HOSPITAL:
            case GROUP:
            case RETIREMENT:
            case REEDUCATION:
            case PSYCH_HOUSE:
                FXInstitution institution = new FXInstitution();
                institution.setName(addressBookEntry.getInstitutionName());
                institution.setInstitutionType(mapInstitutionType(addressBookEntry.getType()));
                institution.setYpQuality(addressBookEntry.getType().getName());
                // Set.of gives an unmodifiable one-element set, so code that later wants more
                // addresses must replace the set rather than add to it.
                institution.setAddresses(Set.of(mapToInstitutionAddress(addressBookEntry)));
                // Case-sensitive comparison with the constant first, so a null identifier type
                // simply leaves the NIHII unset.
                if ("NIHII".equals(addressBookEntry.getIdentifierType())) {
                    institution.setNihii(addressBookEntry.getIdentifier());
                }
                if (addressBookEntry.getSubQuality() == QualityType.DEPARTMENT) {
                    institution.setDepartment(addressBookEntry.getSubName());
                    institution.setDepartmentIdentifier(addressBookEntry.getSubIdentifier());
                } else if (addressBookEntry.getSubQuality() == QualityType.CAMPUS) {
                    institution.setCampus(addressBookEntry.getSubName());
                    institution.setCampusIdentifier(addressBookEntry.getSubIdentifier());
                }
                return institution;
            default:
                LOG.warning("No quality found on this address book entry [%s]".formatted(addressBookEntry.getUuid()));
                return null;
        }
    }

    /**
     * Returns institutions only for entries that map to one. Null entries and person entries are
     * skipped, and null or empty input gives the immutable empty list.
     */
    public List<FXInstitution> convertAddressBookEntryToInstitution(List<FXAddressBookEntry> addressBookEntries) {
        if (addressBookEntries == null || addressBookEntries.isEmpty()) {
            return Collections.emptyList();
        }
        List<FXInstitution> institutions = new ArrayList<>();
        for (FXAddressBookEntry addressBookEntry : addressBookEntries) {
            FXInstitution institution = convertAddressBookEntryToInstitution(addressBookEntry);
            if (institution != null) {
                institutions.add(institution);
            }
        }
        return institutions;
    }

    /**
     * Keeps only the location of each receiver. The contact person, canReceive flag, uuid and
     * speciality built by the single converter are dropped here.
     */
    public List<FXLetterLocation> convertAddressBookEntryToLetterLocations(List<FXAddressBookEntry> contacts) {
        if (contacts == null || contacts.isEmpty()) {
            return Collections.emptyList();
        }
        List<FXLetterLocation> receivers = new ArrayList<>();
        for (FXAddressBookEntry addressBookEntry : contacts) {
            FXLetterReceiver receiver = convertAddressBookEntryToLetterReceiver(addressBookEntry);
            if (receiver != null) {
                receivers.add(receiver.getLocation());
            }
        }
        return receivers;
    }

    /**
     * Builds a receiver for any non-null entry, whatever its quality; a missing quality defaults
     * to PRIVATE_PRACTICE. The same identifier value is stored both as NIHII and as the ehbox
     * identifier, next to the entry's identifier type.
     */
    public FXLetterReceiver convertAddressBookEntryToLetterReceiver(FXAddressBookEntry addressBookEntry) {
        if (addressBookEntry == null) {
            return null;
        }
        FXLetterReceiver receiver = new FXLetterReceiver();
        receiver.setContactPerson(addressBookEntry.getContactPerson());
        receiver.setCanReceive(addressBookEntry.getCanReceive());
        receiver.setUuid(addressBookEntry.getUuid());
        FXLetterLocation letterLocation = new FXLetterLocation();
        // The actor id goes on the main location only when there is no sub quality, the entry can
        // receive and the actor id is not blank. When a sub quality is present,
        // createSubLocationIfApplicable puts the actor id on the sub location instead, under the
        // same receive and blank checks.
        if (addressBookEntry.getSubQuality() == null && addressBookEntry.getCanReceive() && StringUtils.isNotBlank(addressBookEntry.getActorId())) {
            letterLocation.setActorId(addressBookEntry.getActorId());
        }
        letterLocation.setFirstName(addressBookEntry.getFirstName());
        letterLocation.setLastName(addressBookEntry.getLastName());
        letterLocation.setInstitutionName(addressBookEntry.getInstitutionName());
        if (addressBookEntry.getType() != null) {
            letterLocation.setType(addressBookEntry.getType());
        } else {
            letterLocation.setType(QualityType.PRIVATE_PRACTICE);
        }
        letterLocation.setNihii(addressBookEntry.getIdentifier());
        letterLocation.setEhboxIdentifier(addressBookEntry.getIdentifier());
        letterLocation.setEhboxIdentifierType(addressBookEntry.getIdentifierType());
        // Street, number and box are joined with single spaces as stored, leaving out missing or
        // blank parts. Example: "Main", "12", "B" becomes "Main 12 B".
        letterLocation.setStreetWithNumber(Stream.of(addressBookEntry.getStreet(), addressBookEntry.getStreetNumber(), addressBookEntry.getBox())
                .filter(StringUtils::isNotBlank).collect(Collectors.joining(" ")));
        letterLocation.setCity(addressBookEntry.getMunicipality());
        letterLocation.setZip(addressBookEntry.getZip());
        letterLocation.setCellPhoneNumber(addressBookEntry.getCellphone());
        letterLocation.setFixedNumber(addressBookEntry.getFixedPhone());
        letterLocation.setApplicationId(addressBookEntry.getApplicationId());
        // Null unless the entry has a sub quality.
        letterLocation.setLetterSubLocation(createSubLocationIfApplicable(addressBookEntry));
        receiver.setLocation(letterLocation);
        receiver.setResolvedSpeciality(addressBookEntry.getResolvedSpeciality());
        return receiver;
    }

    /**
     * Full receivers for each non-null entry; null or empty input gives the immutable empty list.
     */
    public List<FXLetterReceiver> convertAddressBookEntryToLetterReceiver(List<FXAddressBookEntry> contacts) {
        if (contacts == null || contacts.isEmpty()) {
            return Collections.emptyList();
        }
        List<FXLetterReceiver> receivers = new ArrayList<>();
        for (FXAddressBookEntry addressBookEntry : contacts) {
            FXLetterReceiver receiver = convertAddressBookEntryToLetterReceiver(addressBookEntry);
            if (receiver != null) {
                receivers.add(receiver);
            }
        }
        return receivers;
    }

    public Boolean isSearchInDB() {
        return searchInDB;
    }

    public void setSearchInDB(Boolean searchInDB) {
        this.searchInDB = searchInDB;
    }

    /**
     * Creates an INSTITUTE address and copies only non-null fields, so unset fields keep
     * FXAddress's own defaults. Unlike resolveAddress, blank strings are copied, the address is
     * created even when every field is null, and phone numbers and email are not taken over.
     */
    protected FXAddress mapToInstitutionAddress(FXAddressBookEntry addressBookEntry) {
        FXAddress address = new FXAddress();
        address.setAddressType(AddressType.INSTITUTE);
        if (addressBookEntry.getZip() != null) {
            address.setZip(addressBookEntry.getZip());
        }
        if (addressBookEntry.getBox() != null) {
            address.setBox(addressBookEntry.getBox());
        }
        if (addressBookEntry.getMunicipality() != null) {
            address.setMunicipality(addressBookEntry.getMunicipality());
        }
        if (addressBookEntry.getStreet() != null) {
            address.setStreet(addressBookEntry.getStreet());
        }
        if (addressBookEntry.getStreetNumber() != null) {
            address.setNumber(addressBookEntry.getStreetNumber());
        }
        return address;
    }

    /**
     * Unfiltered conversion; a null quality is treated as PRIVATE_PRACTICE. Self-standing person
     * qualities use the top-level name and identifier and may get an address from the entry.
     * GROUP_PRACTICE and the IN_ qualities describe someone inside an organisation, so the sub
     * name and sub identifier are used and no address is added. Any other quality logs a warning
     * and returns null.
     */
    private FXPerson convertAddressBookEntryToPerson(FXAddressBookEntry addressBookEntry) {
        if (addressBookEntry == null) {
            return null;
        }
        FXPerson person = new FXPerson();
        switch (addressBookEntry.getType() != null ? addressBookEntry.getType() : QualityType.PRIVATE_PRACTICE) {
            case DOCTOR:
            case NURSE:
            case PATIENT:
            case PHYSIOTHERAPIST:
            case PRIVATE_PRACTICE:
                person.setFirstName(addressBookEntry.getFirstName());
                person.setLastName(addressBookEntry.getLastName());
                person.setNihii(addressBookEntry.getIdentifier());
                resolveAddress(person, addressBookEntry);
                break;
            case GROUP_PRACTICE:
            case IN_COMPANY:
            case IN_HOSPITAL:
            case IN_INSTITUTION:
            case IN_LAB:
                person.setFirstName(addressBookEntry.getSubFirstName());
                person.setLastName(addressBookEntry.getSubLastName());
                person.setNihii(addressBookEntry.getSubIdentifier());
                break;
            default:
                LOG.warning("No person quality found on this address book entry [%s] with quality [%s]".formatted(addressBookEntry.getUuid(), addressBookEntry.getType()));
                return null;
        }
        // Derived again from the entry's own type, with the same PRIVATE_PRACTICE fallback as the
        // switch.
        person.setYpQuality(addressBookEntry.getType() != null ? addressBookEntry.getType().getName() : QualityType.PRIVATE_PRACTICE.getName());
        // When enabled, the stored person replaces the built one only if it has a non-empty first
        // and last name. Its addresses are then reloaded from AddressService, so the names and any
        // address taken from the entry are discarded. Otherwise the built person is returned.
        if (isSearchInDB()) {
            FXPerson personFromDB = injector.getInstance(PersonService.class).findByNihii(person.getNihii());
            if (personFromDB != null && personFromDB.getFirstName() != null && !personFromDB.getFirstName().isEmpty() && personFromDB.getLastName() != null && !personFromDB.getLastName().isEmpty()) {
                enhanceWithAddress(personFromDB);
                return personFromDB;
            }
        }
        return person;
    }

    /**
     * Adds at most one address, and only when at least one of the eight copied fields is
     * non-blank. Example: an entry with only an email adds an address holding just that email,
     * while an entry with all fields blank adds nothing. It assumes person.getAddresses() returns
     * a modifiable collection.
     */
    private void resolveAddress(FXPerson person, FXAddressBookEntry addressBookEntry) {
        FXAddress address = new FXAddress();
        boolean encounteredAddressInformation = false;
        if (StringUtils.isNotBlank(addressBookEntry.getStreet())) {
            encounteredAddressInformation = true;
            address.setStreet(addressBookEntry.getStreet());
        }
        if (StringUtils.isNotBlank(addressBookEntry.getStreetNumber())) {
            encounteredAddressInformation = true;
            address.setNumber(addressBookEntry.getStreetNumber());
        }
        if (StringUtils.isNotBlank(addressBookEntry.getBox())) {
            encounteredAddressInformation = true;
            address.setBox(addressBookEntry.getBox());
        }
        if (StringUtils.isNotBlank(addressBookEntry.getZip())) {
            encounteredAddressInformation = true;
            address.setZip(addressBookEntry.getZip());
        }
        if (StringUtils.isNotBlank(addressBookEntry.getMunicipality())) {
            encounteredAddressInformation = true;
            address.setMunicipality(addressBookEntry.getMunicipality());
        }
        if (StringUtils.isNotBlank(addressBookEntry.getCellphone())) {
            encounteredAddressInformation = true;
            address.setCellPhoneNumber(addressBookEntry.getCellphone());
        }
        if (StringUtils.isNotBlank(addressBookEntry.getFixedPhone())) {
            encounteredAddressInformation = true;
            address.setFixedNumber(addressBookEntry.getFixedPhone());
        }
        if (StringUtils.isNotBlank(addressBookEntry.getEmail())) {
            encounteredAddressInformation = true;
            address.setEmail(addressBookEntry.getEmail());
        }
        if (encounteredAddressInformation) {
            person.getAddresses().add(address);
        }
    }

    /**
     * Replaces the person's addresses with the service result and sets each address's party back
     * to this person, so every address points to its owner.
     */
    private void enhanceWithAddress(FXPerson personFromDB) {
        Set<FXAddress> personAddressBookEntries = injector.getInstance(AddressService.class).getPersonAddressBookEntries(personFromDB);
        personFromDB.setAddresses(personAddressBookEntries);
        for (FXAddress address : personAddressBookEntries) {
            address.setParty(personFromDB);
        }
    }


    /**
     * Only four qualities have a specific institution type. Everything else, including
     * INSTITUTION, LABO, COMPANY and GROUP, maps to OTHER.
     */
    private InstitutionType mapInstitutionType(QualityType type) {
        if (type == null) {
            return null;
        }
        switch (type) {
            case HOSPITAL -> {
                return InstitutionType.HOSPITAL;
            }
            case RETIREMENT -> {
                return InstitutionType.WZC;
            }
            case REEDUCATION -> {
                return InstitutionType.REVALIDATION_CENTER;
            }
            case PSYCH_HOUSE -> {
                return InstitutionType.PSYCHIATRIC_CARE_CENTER;
            }
            default -> {
                return InstitutionType.OTHER;
            }
        }
    }

    /**
     * Built whenever a sub quality is set, copying the sub name, person names, identifier and
     * quality from the entry.
     */
    private FXLetterSubLocation createSubLocationIfApplicable(FXAddressBookEntry addressBookEntry) {
        if (addressBookEntry == null || addressBookEntry.getSubQuality() == null){
            return null;
        }

        FXLetterSubLocation subLocation = new FXLetterSubLocation();
        subLocation.setFirstName(addressBookEntry.getSubFirstName());
        subLocation.setLastName(addressBookEntry.getSubLastName());
        subLocation.setName(addressBookEntry.getSubName());
        subLocation.setIdentifier(addressBookEntry.getSubIdentifier());
        subLocation.setType(addressBookEntry.getSubQuality());
        if (addressBookEntry.getCanReceive() && StringUtils.isNotBlank(addressBookEntry.getActorId())){
            subLocation.setActorId(addressBookEntry.getActorId());
        }

        return subLocation;
    }
}
