/*
 * Registers serializers and deserializers for X509Certificate and PublicKey, so that a Jackson
 * mapper given this module can write and read certificate and key values in the MFA request and
 * response classes.
 */
package be.seldetor.emr.bindings.corilus.mfa;

import be.seldetor.emr.bindings.serializers.PublicKeyDeserializer;
import be.seldetor.emr.bindings.serializers.PublicKeySerializer;
import be.seldetor.emr.bindings.serializers.X509CertificateDeserializer;
import be.seldetor.emr.bindings.serializers.X509CertificateSerializer;

import com.fasterxml.jackson.databind.module.SimpleModule;

import java.security.PublicKey;
import java.security.cert.X509Certificate;

/**
 * Jackson module for serializing and deserializing MFA transmission classes.
 *
 */
public class MFAJacksonModule extends SimpleModule {

	private static final long serialVersionUID = -6292408789436880194L;

	public MFAJacksonModule() {
		// The name passed to SimpleModule identifies this module once it is registered with a
		// mapper.
		super("MFAJacksonModule");

		// A serializer and a deserializer are added as a pair for each type, so both writing and
		// reading are covered.
		addSerializer(X509Certificate.class, new X509CertificateSerializer());
		addDeserializer(X509Certificate.class, new X509CertificateDeserializer());
		addSerializer(PublicKey.class, new PublicKeySerializer());
		addDeserializer(PublicKey.class, new PublicKeyDeserializer());
	}
}
