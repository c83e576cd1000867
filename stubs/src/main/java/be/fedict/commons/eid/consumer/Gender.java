// Stand-in for the Belgian eID card library (commons-eid, a device library, not served): the gender on a card.
package be.fedict.commons.eid.consumer;

public enum Gender {
    MALE, FEMALE
}
