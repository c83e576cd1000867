// Stand-in for the Belgian eID card library (commons-eid, a device library, not served): checks that card files carry the National Registry's signature.
package be.fedict.commons.eid.consumer;

import be.fedict.commons.eid.consumer.tlv.TlvParser;

import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.Signature;
import java.security.cert.X509Certificate;
import java.util.Arrays;

/** Signatures are SHA256withRSA or, for an EC key, SHA384withECDSA; the address is signed with the identity signature after it. */
public class BeIDIntegrity {
    public Identity getVerifiedIdentity(final byte[] identityFile, final byte[] identitySignature,
            final X509Certificate rrnCertificate) {
        verify(identityFile, identitySignature, rrnCertificate);
        return TlvParser.parse(identityFile, Identity.class);
    }

    public Identity getVerifiedIdentity(final byte[] identityFile, final byte[] identitySignature, final byte[] photo,
            final X509Certificate rrnCertificate) {
        Identity identity = getVerifiedIdentity(identityFile, identitySignature, rrnCertificate);
        byte[] digest = identity.getPhotoDigest();
        try {
            String algorithm = digest == null ? "" : digest.length == 20 ? "SHA-1" : "SHA-" + digest.length * 8;
            if (digest == null || !Arrays.equals(digest, MessageDigest.getInstance(algorithm).digest(photo))) {
                throw new SecurityException("The photo does not match the identity file");
            }
        } catch (GeneralSecurityException e) {
            throw new SecurityException("Unknown photo digest", e);
        }
        return identity;
    }

    public Address getVerifiedAddress(final byte[] addressFile, final byte[] identitySignature,
            final byte[] addressSignature, final X509Certificate rrnCertificate) {
        byte[] signed = ByteBuffer.allocate(addressFile.length + identitySignature.length)
                .put(addressFile).put(identitySignature).array();
        verify(signed, addressSignature, rrnCertificate);
        return TlvParser.parse(addressFile, Address.class);
    }

    private static void verify(final byte[] data, final byte[] signatureValue, final X509Certificate certificate) {
        try {
            boolean ec = "EC".equals(certificate.getPublicKey().getAlgorithm());
            Signature signature = Signature.getInstance(ec ? "SHA384withECDSA" : "SHA256withRSA");
            signature.initVerify(certificate.getPublicKey());
            signature.update(data);
            if (!signature.verify(signatureValue)) {
                throw new SecurityException("The eID file signature is not valid");
            }
        } catch (GeneralSecurityException e) {
            throw new SecurityException("The eID file signature cannot be checked", e);
        }
    }
}
