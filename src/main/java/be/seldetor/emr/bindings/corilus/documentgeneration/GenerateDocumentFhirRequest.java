/*
 * Holds one FHIR dstu3 Bundle as data, whose Jackson conversion FhirJacksonModule provides.
 */
package be.seldetor.emr.bindings.corilus.documentgeneration;

import org.hl7.fhir.dstu3.model.Bundle;

public class GenerateDocumentFhirRequest {

	private Bundle data;

	public Bundle getData() {
		return data;
	}

	public void setData(final Bundle data) {
		this.data = data;
	}

}
