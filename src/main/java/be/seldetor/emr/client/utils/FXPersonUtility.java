/*
 * Static helpers for FXPerson: cloning a person with a given address set, truncating the death
 * date, looking up a person by INSS and then NIHII through PersonService, creating a bare person
 * from a letter location, comparing with a user, and clearing eID fields. They share no state.
 */
package be.seldetor.emr.client.utils;

import be.seldetor.emr.client.service.PersonService;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.dto.javafx.FXAddress;
import be.seldetor.emr.dto.javafx.FXLetterLocation;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.FXUser;

import com.google.inject.Injector;

import java.util.HashSet;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class FXPersonUtility {

    /**
     * Each address is cloned and its party is repointed to the cloned person, so the copy owns its
     * own addresses. The addresses argument, not the person's own set, decides what the copy gets;
     * null or empty gives an empty set.
     */
    public static FXPerson clonePersonWithAddresses(final FXPerson person, final Set<FXAddress> addresses) {
        if (person == null) return null;
        FXPerson clonedPerson = person.clone();
        Set<FXAddress> clonedAddresses = new HashSet<>();
        if (CollectionUtils.isNotEmpty(addresses)) {
            for (FXAddress address : addresses) {
                FXAddress clonedAddress = address.clone();
                clonedAddress.setParty(clonedPerson);
                clonedAddresses.add(clonedAddress);
            }
        }
        clonedPerson.setAddresses(clonedAddresses);
        return clonedPerson;
    }

    /**
     * Truncates the death date of the person to the start of the day, as an SQL date.
     *
     * @param person the person whose death date is truncated, may be null
     */
    public static void filterDeathDates(final FXPerson person) {
        if (person != null && person.getDeathDate() != null) {
            person.setDeathDate(DateTimeUtils.toSqlDate(DateTimeUtils.startOfDay(person.getDeathDate())));
        }
    }

    public static String getEmailAddress(final FXPerson person) {
        // person must be non-null. The email comes from whichever address FXAddressUtility returns
        // as the latest domicile, and the result is null when there is none.
        FXAddress domicile = FXAddressUtility.getLatestDomicileAddress(person.getAddresses());
        return domicile != null ? domicile.getEmail() : null;
    }

    /**
     * INSS is tried first and wins when both numbers find someone. NIHII is only queried when INSS
     * is empty or finds no one. PersonService is fetched from the injector at each lookup.
     */
    public static FXPerson findPerson(final String inss, final String nihii, final Injector injector) {
        // try to find the person from respective INSS or NIHII.
        if (StringUtils.isNotEmpty(inss)) {
            FXPerson personByINSS = injector.getInstance(PersonService.class).findByINSS(inss);
            if (personByINSS != null) return personByINSS;
        }

        if (StringUtils.isNotEmpty(nihii)) {
            FXPerson personByNIHII = injector.getInstance(PersonService.class).findByNihii(nihii);
            if (personByNIHII != null) return personByNIHII;
        }

        return null;
    }

    public static FXPerson newPerson(final FXLetterLocation location) {
        FXPerson person = new FXPerson();
        person.setFirstName(location.getFirstName());
        person.setLastName(location.getLastName());
        person.setInss(location.getInss());
        person.setNihii(location.getNihii());
        return person;
    }

    /**
     * Compares by id. The user must have a person with a non-null id, or the equals call throws.
     */
    public static boolean isNotEqual(final FXPerson person, final FXUser user) {
        return !user.getPerson().getId().equals(person.getId());
    }

    public static void clearEidFields(final FXPerson person) {
        person.setEidLastReadoutDate(null);
        person.setEidValidityDate(null);
        // The chip and card numbers become empty strings, while both eID dates become null.
        person.setEIDChipNumber("");
        person.setEidCardNumber("");
    }
}
