/*
 * Risk specialised as a contra-indication: source, certitude and severity come from dedicated
 * enums, with free-text additional information and reaction; the co-morbidity type extends it
 * unchanged.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.common.enums.medical.ContraIndicationCertitudeType;
import be.seldetor.emr.common.enums.medical.ContraIndicationSeverityType;
import be.seldetor.emr.common.enums.medical.ContraIndicationSourceType;

public interface IContraIndication extends IRisk {
	ContraIndicationSourceType getSource();

	ContraIndicationCertitudeType getCertitude();

	ContraIndicationSeverityType getSeverity();

	String getAdditionalInformation();

	String getReaction();
}
