// Stand-in for the Belgian eID card library (commons-eid, a device library, not served): the JCA provider of the "BeID" key store, whose "Authentication" entry is the card's key.
package be.fedict.commons.eid.jca;

import be.fedict.commons.eid.client.BeIDCard;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.cert.Certificate;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;

/**
 * Registers only a BeID key store, where the eID library's provider also offers signature and
 * other services; the store's one alias, Authentication, maps to the card's key and chain, and
 * every write throws.
 */
public class BeIDProvider extends Provider {
    private static final String AUTHENTICATION = "Authentication";

    public BeIDProvider() {
        super("BeIDProvider", "1.0", "eID card key store (stand-in)");
        putService(new Service(this, "KeyStore", "BeID", BeIDKeyStore.class.getName(), null, null));
    }

    public static class BeIDKeyStore extends KeyStoreSpi {
        private BeIDCard card;

        @Override
        public void engineLoad(final KeyStore.LoadStoreParameter parameter) {
            card = ((BeIDKeyStoreParameter) parameter).getBeIDCard();
        }

        @Override
        public void engineLoad(final InputStream stream, final char[] password) {
            throw new UnsupportedOperationException("Load a BeID key store with a BeIDKeyStoreParameter");
        }

        @Override
        public Key engineGetKey(final String alias, final char[] password) {
            try {
                // Unlike the library's card-bound key, this returns a software key opened with a
                // PIN from the card's UI; the password argument is ignored, and a cancel or wrong
                // PIN becomes a SecurityException.
                return AUTHENTICATION.equals(alias) ? card.getPrivateKey(null) : null;
            } catch (Exception e) {
                throw new SecurityException("Cannot use the eID authentication key", e);
            }
        }

        @Override
        public Certificate[] engineGetCertificateChain(final String alias) {
            try {
                return AUTHENTICATION.equals(alias)
                        ? card.getAuthenticationCertificateChain().toArray(new Certificate[0]) : null;
            } catch (Exception e) {
                throw new SecurityException("Cannot read the eID certificates", e);
            }
        }

        @Override
        public Certificate engineGetCertificate(final String alias) {
            Certificate[] chain = engineGetCertificateChain(alias);
            return chain == null ? null : chain[0];
        }

        @Override
        public Date engineGetCreationDate(final String alias) {
            return null;
        }

        @Override
        public void engineSetKeyEntry(final String alias, final Key key, final char[] password, final Certificate[] chain) {
            throw new UnsupportedOperationException("An eID card is read-only");
        }

        @Override
        public void engineSetKeyEntry(final String alias, final byte[] key, final Certificate[] chain) {
            throw new UnsupportedOperationException("An eID card is read-only");
        }

        @Override
        public void engineSetCertificateEntry(final String alias, final Certificate cert) {
            throw new UnsupportedOperationException("An eID card is read-only");
        }

        @Override
        public void engineDeleteEntry(final String alias) {
            throw new UnsupportedOperationException("An eID card is read-only");
        }

        @Override
        public Enumeration<String> engineAliases() {
            return Collections.enumeration(Collections.singletonList(AUTHENTICATION));
        }

        @Override
        public boolean engineContainsAlias(final String alias) {
            return AUTHENTICATION.equals(alias);
        }

        @Override
        public int engineSize() {
            return 1;
        }

        @Override
        public boolean engineIsKeyEntry(final String alias) {
            return AUTHENTICATION.equals(alias);
        }

        @Override
        public boolean engineIsCertificateEntry(final String alias) {
            return false;
        }

        @Override
        public String engineGetCertificateAlias(final Certificate cert) {
            return null;
        }

        @Override
        public void engineStore(final OutputStream stream, final char[] password) {
            throw new UnsupportedOperationException("An eID card is read-only");
        }
    }
}
