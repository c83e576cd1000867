/*
 * Wraps several prescription proofs in one marshallable root element named
 * PrescriptionProofPrintData, so a single print job can carry many proofs.
 */
package be.seldetor.emr.client.printing;

import be.seldetor.emr.client.service.impl.printing.GeneralPrintData;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlElementWrapper;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.ArrayList;
import java.util.List;

@XmlRootElement(name = "PrescriptionProofPrintData")
public class PrescriptionProofPrintDataJob extends GeneralPrintData {

	private List<PrescriptionProofPrintData> prescriptions = new ArrayList<>();

	/**
	 * Each proof is written as a prescriptionProof element inside one prescriptionProofList
	 * wrapper, in list order.
	 */
	@XmlElementWrapper(name = "prescriptionProofList")
	@XmlElement(name = "prescriptionProof")
	public List<PrescriptionProofPrintData> getPrescriptions() {
		return prescriptions;
	}

	public void setPrescriptions(final List<PrescriptionProofPrintData> prescriptions) {
		this.prescriptions = prescriptions;
	}

}
