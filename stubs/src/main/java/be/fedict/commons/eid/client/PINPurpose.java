// Stand-in for the Belgian eID card library (commons-eid, a device library, not served): what a PIN is asked for.
package be.fedict.commons.eid.client;

public enum PINPurpose {
    PINTest("test"), Authentication("authentication"), NonRepudiationSignature("signature");

    private final String type;

    PINPurpose(final String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
