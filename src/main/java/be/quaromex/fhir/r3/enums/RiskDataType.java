/*
 * Risk data category list, each constant pairing a display label with a code under one system URI.
 * Lookups by code or by CodeableConcept delegate to ValueSetEnum with this enum's class, and the
 * getters expose each constant's stored strings.
 */
package be.quaromex.fhir.r3.enums;

import java.util.Optional;

import org.hl7.fhir.dstu3.model.CodeableConcept;

public enum RiskDataType implements ValueSetEnum {

		HOUSING ("Housing", "HOUSING"),
		RELATIONAL ("Relational","RELATIONAL"),
		FINANCIAL ("Financial", "FINANCIAL"),
		FAMILY ("Family", "FAMILY"),
		PARENTS ("Parents", "PARENTS"),
		CHILDREN ("Children", "CHILDREN"),
		JUSTICE ("Justice", "JUSTICE"),
		SCHOOL ("School" , "SCHOOL"),
		EDUCATION ("Education", "EDUCATION"),
		PROFESSION ("Profession", "PROFESSION"),
		OTHER ("Other", "OTHER"),
		HABITUATION ("Habituation", "HABITUATION"),
		SOCIAL ("Social", "SOCIAL"),
		PATHOLOGICAL ("Pathological", "PATHOLOGICAL")
		;

		/**
		 * Same URI for every constant, returned by getSystem.
		 */
		public static final String SYSTEM = "http://api.quaromex.be/fhir/risk-data-type";

		private final String code;
		private final String display;

		/**
		 * Display comes first and code second, so HOUSING stores code "HOUSING" and display
		 * "Housing"; the upper-case string is always the code.
		 */
		RiskDataType(final String display, final String code) {
			this.code = code;
			this.display = display;
		}

		public static Optional<RiskDataType> fromCodeableConcept(final CodeableConcept codeableConcept) {
			return ValueSetEnum.fromCodeableConcept(RiskDataType.class, codeableConcept);
		}

		public static Optional<RiskDataType> fromCode(final String code) {
			return ValueSetEnum.fromCode(RiskDataType.class, code);
		}

		@Override
		public String getSystem() {
			return RiskDataType.SYSTEM;
		}

		@Override
		public String getCode() {
			return this.code;
		}

		@Override
		public String getDisplay() {
			return this.display;
		}

}
