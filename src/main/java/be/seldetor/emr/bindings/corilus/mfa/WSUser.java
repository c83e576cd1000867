/*
 * Jackson-bound user record that groups identity and contact data (corilusPersonId, email,
 * cellphone number, Language), an encryption certificate, a byte-array key, the credentials PDF
 * bytes and an application string. Every field is a plain property with no validation or defaults,
 * so any value missing from the JSON stays null, and unknown properties are skipped.
 */
package be.seldetor.emr.bindings.corilus.mfa;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.security.cert.X509Certificate;

@JsonIgnoreProperties(ignoreUnknown = true)
public class WSUser {

	private String corilusPersonId;
	private String email;
	private String cellPhoneNumber;
	private Language language;

	private X509Certificate encryptionCertificate;
	/**
	 * The key and PDF arrays travel in JSON as Base64 text through Jackson's default byte-array
	 * handling; an absent property leaves the array null, not empty.
	 */
	private byte[] credentialsPDFEncryptionKey;
	
	private byte[] credentialsPDF;
	/**
	 * Free-form string; nothing in this class restricts its values.
	 */
	private String application;

	public String getCorilusPersonId() {
		return corilusPersonId;
	}

	public void setCorilusPersonId(final String corilusPersonId) {
		this.corilusPersonId = corilusPersonId;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(final String email) {
		this.email = email;
	}

	public String getCellPhoneNumber() {
		return cellPhoneNumber;
	}

	public void setCellPhoneNumber(final String cellPhoneNumber) {
		this.cellPhoneNumber = cellPhoneNumber;
	}

	public Language getLanguage() {
		return language;
	}

	public void setLanguage(final Language language) {
		this.language = language;
	}

	public X509Certificate getEncryptionCertificate() {
		return encryptionCertificate;
	}

	public void setEncryptionCertificate(final X509Certificate encryptionCertificate) {
		this.encryptionCertificate = encryptionCertificate;
	}

	public byte[] getCredentialsPDFEncryptionKey() {
		return credentialsPDFEncryptionKey;
	}

	public void setCredentialsPDFEncryptionKey(final byte[] credentialsPDFEncryptionKey) {
		this.credentialsPDFEncryptionKey = credentialsPDFEncryptionKey;
	}

	public byte[] getCredentialsPDF() {
		return credentialsPDF;
	}
	
	public void setCredentialsPDF(final byte[] credentialsPDF) {
		this.credentialsPDF = credentialsPDF;
	}
	
	public String getApplication() {
		return application;
	}

	public void setApplication(final String application) {
		this.application = application;
	}

}
