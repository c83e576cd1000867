/*
 * Maps a pathology code to the title of its agreement document in Dutch or French. The lookup map
 * is filled once from every constant, so getDocument is a single map read; a code with no
 * constant, including null, yields null. NL selects the Dutch title and any other language, null
 * included, the French one. For example getDocument("heavypathology", Language.NL) returns
 * "Medisch document: statuut zware aandoening".
 */
package be.seldetor.emr.client.enums;

import be.seldetor.emr.common.enums.Language;

import java.util.HashMap;
import java.util.Map;

public enum AgreementDocument {

	NORMAL_PATHOLOGY("normalpathology", "Aanvraag voor 18 kinesitherapeutische sessies voor nieuwe courante pathologie",
			"Demande de 18 séances de kinésithérapie pour une nouvelle pathologie courante"),
	HEAVY_PATHOLOGY("heavypathology", "Medisch document: statuut zware aandoening",
			"Document médical: statut pathologie lourde");

	private final static Map<String, AgreementDocument> pathologyLookup = new HashMap<>();

	static {
		// Enum static fields are set up after the constants, so values() is complete here; a
		// repeated pathology code would overwrite the earlier entry.
		for (AgreementDocument agreementDocument : AgreementDocument.values()) {
			pathologyLookup.put(agreementDocument.getPathologyCode(), agreementDocument);
		}
	}

	private final String pathologyCode;
	private final String documentNL;
	private final String documentFR;

	AgreementDocument(String pathologyCode, String documentNL, String documentFR) {
		this.pathologyCode = pathologyCode;
		this.documentNL = documentNL;
		this.documentFR = documentFR;
	}

	public static String getDocument(String pathologyCode, Language language) {
		AgreementDocument agreementDocument = getByPathology(pathologyCode);
		if (agreementDocument == null) {
			return null;
		}
		return language == Language.NL ? agreementDocument.getDocumentNL() : agreementDocument.getDocumentFR();
	}

	private static AgreementDocument getByPathology(String pathologyCode) {
		return pathologyLookup.get(pathologyCode);
	}

	private String getPathologyCode() {
		return pathologyCode;
	}

	private String getDocumentNL() {
		return documentNL;
	}

	private String getDocumentFR() {
		return documentFR;
	}
}
