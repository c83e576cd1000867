// Stand-in for the Belgian eID card library (commons-eid, a device library, not served): the address file of a card.
package be.fedict.commons.eid.consumer;

public class Address {
    private String streetAndNumber;
    private String zip;
    private String municipality;

    public String getStreetAndNumber() {
        return streetAndNumber;
    }

    public String getZip() {
        return zip;
    }

    public String getMunicipality() {
        return municipality;
    }
}
