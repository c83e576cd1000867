// Stand-in for the Belgian eID card library (commons-eid, a device library, not served): the digests a card signs, with the PKCS#1 DigestInfo prefix of each.
package be.fedict.commons.eid.client.impl;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;

public enum BeIDDigest {
    SHA_1("SHA-1", "3021300906052b0e03021a05000414"),
    SHA_384("SHA-384", "3041300d060960864801650304020205000430"),
    ECDSA_SHA_2_384("SHA-384", "3041300d060960864801650304020205000430");

    private final String algorithm;
    private final byte[] prefix;

    BeIDDigest(final String algorithm, final String prefix) {
        this.algorithm = algorithm;
        this.prefix = HexFormat.of().parseHex(prefix);
    }

    public MessageDigest getMessageDigestInstance() throws NoSuchAlgorithmException {
        return MessageDigest.getInstance(algorithm);
    }

    public byte[] getPrefix() {
        return prefix.clone();
    }
}
