/*
 * Builds keystores: username keystores lowercase the username before it names the file and salts
 * the key, while eID keystores are named by INSS and card number.
 */
package be.seldetor.emr.client.keystore;

public class KeyStoreFactory {

    public PasswordBasedKeyStore newUsernamePasswordKeyStore(final String practice, final String username, final String password) {
        return new PasswordBasedKeyStore(practice, username.toLowerCase(), password);
    }

    public PasswordBasedKeyStore newEIDKeyStore(final String practice, final String inss, final String eidCardNumber, final String eIDPrivateKey) {
        return new EIDKeyStore(practice, inss, eidCardNumber, eIDPrivateKey);
    }
}
