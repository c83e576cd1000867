/*
 * Password-based keystore for an eID login, named by INSS and card number joined with a dash, so
 * each card gets its own file under the practice directory. save writes the encrypted file first,
 * then deletes the other keystore files in that directory whose names start with the same INSS,
 * leaving only the current card's file.
 */
package be.seldetor.emr.client.keystore;

import java.io.File;
import java.io.IOException;

public class EIDKeyStore extends PasswordBasedKeyStore {

    private final String inss;

    private final String eidCardNumber;

    public EIDKeyStore(final String practice, final String inss, final String eidCardNumber, final String eIDPrivateKey) {
        super(practice, inss + "-" + eidCardNumber, eIDPrivateKey);
        this.inss = inss;
        this.eidCardNumber = eidCardNumber;
    }

    public String getInss() {
        return inss;
    }

    public String getEidCardNumber() {
        return eidCardNumber;
    }

    @Override
    public void save() throws IOException {
        super.save();

        File directory = getPath().getParent().toFile();
        String currentFileName = getPath().getFileName().toString();

        File[] keyStoreFiles = directory.listFiles(
                (dir, name) -> name.startsWith(getInss()) && name.endsWith(KEYSTORE_EXT) && !name.equalsIgnoreCase(currentFileName));

        for (File keyStoreFile : keyStoreFiles) {

            keyStoreFile.delete();
        }
    }
}
