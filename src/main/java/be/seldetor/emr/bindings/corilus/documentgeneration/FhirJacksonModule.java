/*
 * Makes Jackson read and write FHIR dstu3 Bundle values through the HAPI FHIR JSON parser instead
 * of bean mapping. Both handlers keep the FhirContext passed to the module and request a new
 * parser per call, so an ObjectMapper registering this module handles Bundle fields, such as
 * GenerateDocumentFhirRequest.data, as FHIR JSON.
 */
package be.seldetor.emr.bindings.corilus.documentgeneration;

import ca.uhn.fhir.context.FhirContext;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

import org.hl7.fhir.dstu3.model.Bundle;

public class FhirJacksonModule extends SimpleModule {

	private static final long serialVersionUID = -7944131013287282471L;

	public FhirJacksonModule(final FhirContext fhirContext) {
		super("FhirJacksonModule");
		addSerializer(Bundle.class, new FhirBundleSerializer(fhirContext));
		addDeserializer(Bundle.class, new FhirBundleDeserializer(fhirContext));
	}

	public static class FhirBundleSerializer extends JsonSerializer<Bundle> {

		private final FhirContext fhirContext;

		public FhirBundleSerializer(final FhirContext fhirContext) {
			this.fhirContext = fhirContext;
		}

		@Override
		public void serialize(final Bundle bundle, final JsonGenerator gen, final SerializerProvider serializers) throws IOException {
			// writeRawValue lets the generator write its own separators and track its state around
			// the pretty-printed Bundle JSON.
			gen.writeRawValue(fhirContext.newJsonParser().setPrettyPrint(true).encodeResourceToString(bundle));
		}

	}

	public static class FhirBundleDeserializer extends JsonDeserializer<Bundle> {

		private final FhirContext fhirContext;

		public FhirBundleDeserializer(final FhirContext fhirContext) {
			this.fhirContext = fhirContext;
		}

		@Override
		public Bundle deserialize(final JsonParser jsonParser, final DeserializationContext deserializationContext) throws IOException {
			// The current JSON value is read into a tree and rendered back to text, because the
			// FHIR parser takes a string rather than the Jackson parser.
			return fhirContext.newJsonParser().parseResource(Bundle.class, jsonParser.readValueAsTree().toString());
		}

	}
}
