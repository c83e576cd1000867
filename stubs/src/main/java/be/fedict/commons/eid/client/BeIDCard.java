// Stand-in for the Belgian eID card library (commons-eid, a device library, not served): a card, read from the folder named by the system property eid.card.folder.
package be.fedict.commons.eid.client;

import be.fedict.commons.eid.client.impl.BeIDDigest;
import be.fedict.commons.eid.client.spi.BeIDCardUI;
import be.fedict.commons.eid.client.spi.UserCancelledException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Collections;
import java.util.List;

import javax.smartcardio.Card;
import javax.smartcardio.CardException;
import javax.smartcardio.CardTerminal;

/**
 * The stand-in talks to no chip: the card's files are the files of a folder (see {@link FileType}), and its
 * authentication key is the key entry of authentication.p12 there, whose password is the card's PIN.
 */
public class BeIDCard {
    public static final String FOLDER_PROPERTY = "eid.card.folder";
    private static final String KEY_STORE = "authentication.p12";

    private final Card card;
    private final String folder = System.getProperty(FOLDER_PROPERTY);
    private CardTerminal cardTerminal;
    private BeIDCardUI ui;

    public BeIDCard(final Card card) {
        this.card = card;
    }

    public void setCardTerminal(final CardTerminal cardTerminal) {
        this.cardTerminal = cardTerminal;
    }

    public void setUI(final BeIDCardUI ui) {
        this.ui = ui;
    }

    public byte[] readFile(final FileType fileType) throws CardException, IOException, InterruptedException {
        return Files.readAllBytes(file(fileType.getFileName()));
    }

    public List<X509Certificate> getCertificateChain(final FileType fileType)
            throws CertificateException, CardException, IOException, InterruptedException {
        try (InputStream in = new ByteArrayInputStream(readFile(fileType))) {
            return CertificateFactory.getInstance("X.509").generateCertificates(in).stream()
                    .map(X509Certificate.class::cast).toList();
        }
    }

    public List<X509Certificate> getRRNCertificateChain()
            throws CertificateException, CardException, IOException, InterruptedException {
        return getCertificateChain(FileType.RRNCertificate);
    }

    public List<X509Certificate> getAuthenticationCertificateChain()
            throws CertificateException, CardException, IOException, InterruptedException {
        return getCertificateChain(FileType.AuthentificationCertificate);
    }

    public X509Certificate getAuthenticationCertificate()
            throws CertificateException, CardException, IOException, InterruptedException {
        return getAuthenticationCertificateChain().get(0);
    }

    /**
     * In this stub the challenge is drawn from a local SecureRandom; the eID library asks the card
     * chip for it.
     */
    public byte[] getChallenge(final int size) {
        byte[] challenge = new byte[size];
        new SecureRandom().nextBytes(challenge);
        return challenge;
    }

    /** Signs a digest with the key: PKCS#1 v1.5 over the DigestInfo for RSA, ECDSA over the digest for EC. */
    public byte[] sign(final byte[] digest, final BeIDDigest digestAlgo, final FileType keyType,
            final boolean requireSecureReader, final String applicationName)
            throws CardException, IOException, InterruptedException, UserCancelledException {
        // keyType and requireSecureReader are ignored in this stub, which always uses the key from
        // authentication.p12; the library picks the card key by keyType.
        PrivateKey key = getPrivateKey(applicationName);
        try {
            boolean ec = "EC".equals(key.getAlgorithm());
            Signature signature = Signature.getInstance(ec ? "NONEwithECDSA" : "NONEwithRSA");
            signature.initSign(key);
            if (!ec) {
                signature.update(digestAlgo.getPrefix());
            }
            signature.update(digest);
            return signature.sign();
        } catch (GeneralSecurityException e) {
            throw new CardException("Signing failed", e);
        }
    }

    /** Asks the PIN through the UI and opens the key with it. */
    public PrivateKey getPrivateKey(final String applicationName)
            throws CardException, IOException, UserCancelledException {
        if (ui == null) {
            throw new UserCancelledException();
        }
        char[] pin = ui.obtainPIN(-1, PINPurpose.Authentication, applicationName);
        try (InputStream in = Files.newInputStream(file(KEY_STORE))) {
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            keyStore.load(in, pin);
            for (String alias : Collections.list(keyStore.aliases())) {
                if (keyStore.isKeyEntry(alias)) {
                    return (PrivateKey) keyStore.getKey(alias, pin);
                }
            }
            throw new CardException("No key in " + KEY_STORE);
        } catch (IOException | GeneralSecurityException e) {
            if (e instanceof NoSuchFileException) {
                throw (NoSuchFileException) e;
            }
            throw new SecurityException("Wrong PIN or unreadable key", e);
        }
    }

    /** Nothing stays unlocked between two signatures. */
    public void logoff() {
    }

    private Path file(final String name) throws CardException {
        if (folder == null) {
            throw new CardException("This eID stand-in reads no chip: set " + FOLDER_PROPERTY + " to a card folder");
        }
        return Path.of(folder, name);
    }
}
