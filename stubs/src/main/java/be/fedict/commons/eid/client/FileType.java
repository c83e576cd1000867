// Stand-in for the Belgian eID card library (commons-eid, a device library, not served): the files of a card, each read from a file of the card folder.
package be.fedict.commons.eid.client;

public enum FileType {
    Identity("identity.properties"),
    IdentitySignature("identity.sig"),
    Address("address.properties"),
    AddressSignature("address.sig"),
    Photo("photo.jpg"),
    AuthentificationCertificate("authentication.pem"),
    RRNCertificate("rrn.pem");

    private final String fileName;

    FileType(final String fileName) {
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }
}
