// Stand-in for the Belgian eID card library (commons-eid, a device library, not served): the identity file of a card.
package be.fedict.commons.eid.consumer;

import java.util.GregorianCalendar;

/**
 * Fewer fields than the library's Identity; the stub's parser sets them by reflection, so an
 * absent key leaves its getter null.
 */
public class Identity {
    private String cardNumber;
    private String chipNumber;
    private GregorianCalendar cardValidityDateEnd;
    private String nationalNumber;
    private String name;
    private String firstName;
    private String nationality;
    private String placeOfBirth;
    private GregorianCalendar dateOfBirth;
    private DateMask dateOfBirthMask;
    private Gender gender;
    private byte[] photoDigest;

    public String getCardNumber() {
        return cardNumber;
    }

    public String getChipNumber() {
        return chipNumber;
    }

    public GregorianCalendar getCardValidityDateEnd() {
        return cardValidityDateEnd;
    }

    public String getNationalNumber() {
        return nationalNumber;
    }

    public String getName() {
        return name;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getNationality() {
        return nationality;
    }

    public String getPlaceOfBirth() {
        return placeOfBirth;
    }

    public GregorianCalendar getDateOfBirth() {
        return dateOfBirth;
    }

    public DateMask getDateOfBirthMask() {
        return dateOfBirthMask;
    }

    public Gender getGender() {
        return gender;
    }

    public byte[] getPhotoDigest() {
        return photoDigest;
    }
}
