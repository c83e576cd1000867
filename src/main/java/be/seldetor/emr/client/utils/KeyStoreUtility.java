/*
 * Loads PKCS12 keystores and re-protects a keystore file under a new password. processKeyStore
 * turns stored bytes back into a keystore and returns null on any problem. processKeyStorePath
 * reads a file with its current password, refuses dummy certificates, copies each entry into a
 * fresh store protected by the new password and returns its bytes.
 */
package be.seldetor.emr.client.utils;

import be.seldetor.emr.client.EMRApp;
import be.seldetor.emr.client.service.DummyKeyStoreException;
import be.seldetor.emr.client.service.InvalidKeyStoreException;
import be.seldetor.emr.common.utils.CertificateParser;
import be.seldetor.emr.common.utils.I18NUtility;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Enumeration;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;

public class KeyStoreUtility {

	private static final Logger LOG = Logger.getLogger(KeyStoreUtility.class.getName());
	
	private KeyStoreUtility() {
		// hide
	}

	/**
	 * Returns null for null or empty bytes, a null password, or a load failure, which is logged as
	 * a warning rather than thrown.
	 */
	public static KeyStore processKeyStore(final byte[] eHealthKeyStoreBytes, final char[] eHealthKeyStorePassword) {
		if (eHealthKeyStoreBytes != null && eHealthKeyStoreBytes.length > 0 && eHealthKeyStorePassword != null) {
			try {
				ByteArrayInputStream bis = new ByteArrayInputStream(eHealthKeyStoreBytes);
				KeyStore keyStore = KeyStore.getInstance("PKCS12");
				keyStore.load(bis, eHealthKeyStorePassword);
				return keyStore;
			} catch (KeyStoreException | NoSuchAlgorithmException | CertificateException | IOException e) {
				EMRApp.logException(LOG,e,Level.WARNING);
				return null;
			}
		}
		return null;
	}

	public static byte[] processKeyStorePath(final String eHealthKeyStorePath, final String passwordString,
			final char[] newPassword) {
		try {
			KeyStore keyStore = KeyStore.getInstance("PKCS12");
			// A null or empty current password returns null before the file is opened.
			if (!StringUtils.isNotEmpty(passwordString)) {
				return null;
			} else {
				char[] oldPassword = passwordString.toCharArray();

				try (FileInputStream fis = new FileInputStream(eHealthKeyStorePath)) {
					keyStore.load(fis, oldPassword);

				}
				KeyStore protectedKeyStore = KeyStore.getInstance("PKCS12");
				// Loading from null creates an empty keystore, required before entries can be set.
				protectedKeyStore.load(null);
				Enumeration<String> aliases = keyStore.aliases();
				while (aliases.hasMoreElements()) {
					String alias = aliases.nextElement();
					// Every alias is expected to hold an X.509 certificate.
					final X509Certificate cert = (X509Certificate) keyStore.getCertificate(alias);
					CertificateParser parser = new CertificateParser(cert);
					// One dummy certificate aborts the whole copy, so no bytes are produced.
					if (parser.isDummyCertificate()) {
						throw new DummyKeyStoreException(I18NUtility.getMessage("validation.error.ehealth.keystore.temp"));
					}
					// Each entry is recovered with the keystore's own password; an entry protected
					// by a different password raises UnrecoverableEntryException.
					final KeyStore.Entry entry = keyStore.getEntry(alias, new KeyStore.PasswordProtection(oldPassword));
					protectedKeyStore.setEntry(alias, entry, new KeyStore.PasswordProtection(newPassword));
				}

				try (ByteArrayOutputStream stream = new ByteArrayOutputStream()) {
					// The store and every copied entry share the new password.
					protectedKeyStore.store(stream, newPassword);
					return stream.toByteArray();
				}
			}
		} catch (KeyStoreException | NoSuchAlgorithmException | CertificateException | IOException | UnrecoverableEntryException e) {
			// All checked keystore, certificate and I/O failures surface as one
			// InvalidKeyStoreException with a localized message and the original cause.
			throw new InvalidKeyStoreException(I18NUtility.getMessage("validation.error.ehealth.keystore"), e);
		}
	}
}
