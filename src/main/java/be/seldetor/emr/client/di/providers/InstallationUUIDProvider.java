/*
 * Supplies a per-installation UUID kept in uuid.txt. get() reads and parses the file, and only
 * when the file is missing does createNewInstallationUUID generate a random UUID and save it, so
 * later calls return that same value. Nothing is cached, so every get() reads the disk.
 */
package be.seldetor.emr.client.di.providers;

import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.common.utils.IOUtils;
import be.seldetor.emr.dto.java.InstallationUUID;

import com.google.inject.Provider;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;

public class InstallationUUIDProvider implements Provider<InstallationUUID> {
	@Override
	public InstallationUUID get() {
		// The property is used as a plain string prefix, so it needs a trailing separator:
		// "/data/emr/" gives /data/emr/uuid.txt, while "/data/emr" gives /data/emruuid.txt.
		File file = new File(Configuration.getProperty("database.directory") + "uuid.txt");
		try {
			// Stripping removes surrounding whitespace such as a trailing newline; malformed text
			// makes UUID.fromString throw IllegalArgumentException, which is not caught here.
			return new InstallationUUID(UUID.fromString(StringUtils.strip(IOUtils.readCharacterFile(file))));
		} catch(FileNotFoundException e) {
			// This catch must come before IOException, its supertype; any other read failure ends
			// in IllegalStateException.
			return createNewInstallationUUID(file);
		} catch (IOException e) {
			throw new IllegalStateException("Could not read UUID from file.", e);
		}
	}

	private InstallationUUID createNewInstallationUUID(final File file) {
		final UUID uuid = UUID.randomUUID();
		// The result of mkdirs is ignored; if the directory cannot be made, the stream below
		// throws, and that becomes an IllegalStateException.
		file.getParentFile().mkdirs();
		try (FileOutputStream fos = new FileOutputStream(file, false)){
			// A UUID string is 36 hex digits and hyphens, so ASCII encoding is enough; append
			// false replaces any earlier content.
			fos.write(uuid.toString().getBytes(StandardCharsets.US_ASCII));
		} catch (IOException e) {
			throw new IllegalStateException("Could not write UUID to file.", e);
		}
		return new InstallationUUID(uuid);
	}
}
