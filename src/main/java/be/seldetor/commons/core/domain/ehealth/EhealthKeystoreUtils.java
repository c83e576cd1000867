/*
 * Picks the authentication or encryption private key entry from a keystore by matching each
 * certificate's key usage bits exactly against a required set. getMatchingCertificate requires the
 * store to hold exactly two aliases. It keeps the aliases whose certificates set exactly the
 * required flags, and returns an Entry only when one alias matches. The two lookups wrap it and
 * throw RuntimeException when nothing matches; the authentication lookup first retries with a
 * wider flag set.
 */
package be.seldetor.commons.core.domain.ehealth;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableEntryException;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.EnumerationUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.lang.Nullable;

final class EhealthKeystoreUtils {

    private static final Logger LOGGER = LoggerFactory.getLogger(EhealthKeystoreUtils.class);

    /**
     * Indices into the boolean array returned by X509Certificate.getKeyUsage.
     */
    private static final int DIGITAL_SIGNATURE = 0;
    private static final int NON_REPUDIATION = 1;
    private static final int KEY_ENCIPHERMENT = 2;
    private static final int DATA_ENCIPHERMENT = 3;

    /**
     * Maps those indices to names for the diagnostic message; set bits above index 3 have no name
     * and are joined into the message as null.
     */
    private static final Map<Integer, String> flagUsageMap = new HashMap<>(4);

    static {
        flagUsageMap.put(DIGITAL_SIGNATURE, "DIGITAL_SIGNATURE");
        flagUsageMap.put(NON_REPUDIATION, "NON_REPUDIATION");
        flagUsageMap.put(KEY_ENCIPHERMENT, "KEY_ENCIPHERMENT");
        flagUsageMap.put(DATA_ENCIPHERMENT, "DATA_ENCIPHERMENT");
    }

    private EhealthKeystoreUtils() {
    }

    static Entry getAuthenticationCertificate(final KeyStore store, final char[] password) {
        // The first pass needs exactly digital signature, non-repudiation and key encipherment; if
        // no alias or several aliases match, the second pass also requires data encipherment.
        final Entry entry = getMatchingCertificate(store, password, DIGITAL_SIGNATURE, NON_REPUDIATION, KEY_ENCIPHERMENT);
        if (entry == null) {
            // Old style authentication certificate
            final Entry oldEntry = getMatchingCertificate(store, password, DIGITAL_SIGNATURE, NON_REPUDIATION, KEY_ENCIPHERMENT, DATA_ENCIPHERMENT);
            if (oldEntry == null) {
                throw new RuntimeException("Could not find authentication certificate in keystore: " + store);
            } else {
                return oldEntry;
            }
        } else {
            return entry;
        }
    }

    @Nullable
    private static Entry getMatchingCertificate(final KeyStore store, final char[] password, final int... requiredFlags) {
        try {
            final List<String> aliases = EnumerationUtils.toList(store.aliases());
            // A store with any alias count other than two fails here with an
            // IllegalArgumentException whose message lists every certificate's capabilities; the
            // message is built even when the check passes.
            Validate.isTrue(aliases.size() == 2, getCapabilitiesLogMessage(store));

            final List<String> matchingAliases = new LinkedList<>();
            for (final String alias : aliases) {
                final X509Certificate cert = (X509Certificate) store.getCertificate(alias);
                final boolean[] keyUsage = cert.getKeyUsage();
                // Certificates without a key usage extension never match.
                if (keyUsage != null) {
                    boolean isMatch = true;
                    // A certificate matches only when every set flag is required and every
                    // required flag is set. For example, flags {0,1,2} against required {0,1,2,3}
                    // fail at index 3. Required indices past the end of the array are never
                    // checked.
                    for (int i = 0; i < keyUsage.length && isMatch; i++) {
                        final boolean usageFlag = keyUsage[i];
                        if (!usageFlag && isRequiredFlag(i, requiredFlags)) {
                            isMatch = false;
                        } else if (usageFlag && !isRequiredFlag(i, requiredFlags)) {
                            isMatch = false;
                        }
                    }

                    if (isMatch) {
                        matchingAliases.add(alias);
                    }
                }
            }
            // Zero or several matches fall through to return null, leaving the caller to choose a
            // fallback or throw.
            if (matchingAliases.size() == 1) {
                final String alias = matchingAliases.get(0);
                // Only the single matching alias is unlocked, using the keystore password as entry
                // protection; the cast assumes that alias holds a private key entry.
                return new Entry(alias, (KeyStore.PrivateKeyEntry) store.getEntry(alias, new KeyStore.PasswordProtection(password)));
            }
        } catch (KeyStoreException | UnrecoverableEntryException | NoSuchAlgorithmException e) {
            // Keystore access and entry recovery errors, such as a wrong password, are rethrown
            // unchecked.
            throw new RuntimeException("Could not get the authentication certificate for keystore.", e);
        }

        return null;
    }

    private static String getCapabilitiesLogMessage(final KeyStore store) throws KeyStoreException {
        final List<String> aliases = EnumerationUtils.toList(store.aliases());
        StringBuilder sb = new StringBuilder(100);
        sb.append("Keystore has [").append(aliases.size()).append("] certificates with the following capabilities:\n\t");
        for (final String alias : aliases) {
            final X509Certificate cert = (X509Certificate) store.getCertificate(alias);
            final boolean[] keyUsage = cert.getKeyUsage();
            final List<String> capabilities = new LinkedList<>();
            // Certificates without a key usage extension have no capabilities to list
            if (keyUsage != null) {
                for (int i = 0; i < keyUsage.length; i++) {
                    if (keyUsage[i]) {
                        capabilities.add(flagUsageMap.get(i));
                    }
                }
            }
            sb.append("\tCertificate with subject DN [").append(cert.getSubjectDN()).append("] and alias [").append(alias)
                    .append("] has the following capabilities: ").append(String.join(",", capabilities));
        }

        return sb.toString();
    }

    private static boolean isRequiredFlag(final int i, final int[] requiredFlags) {
        return ArrayUtils.contains(requiredFlags, i);
    }

    static Entry getEncryptionCertificate(final KeyStore store, final char[] password) {
        // Encryption needs exactly data and key encipherment, with no fallback pass.
        final Entry entry = getMatchingCertificate(store, password, DATA_ENCIPHERMENT, KEY_ENCIPHERMENT);
        if (entry == null) {
            throw new RuntimeException("Could not find encryption certificate in keystore: " + store);
        } else {
            return entry;
        }
    }

}
