/*
 * Copies data from a prescription, and from the entities it references, into one
 * PrescriptionProofPrintData. visitPrescription sets the dates and then passes the author, the
 * original author and each entry through this same visitor, so every write lands on the shared
 * print data.
 */
package be.seldetor.emr.client.printing;

import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.dto.IAbstractEntity;
import be.seldetor.emr.dto.IPatient;
import be.seldetor.emr.dto.IPrescription;
import be.seldetor.emr.dto.IUser;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.FXPrescription;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.util.Visitor;

public class PrescriptionProofPrintDataVisitor extends Visitor<IAbstractEntity> {

	private final PrescriptionProofPrintData prescriptionProofData;

	public PrescriptionProofPrintDataVisitor(final PrescriptionProofPrintData prescriptionProofData) {
		this.prescriptionProofData = prescriptionProofData;
	}

	@Override
	public IUser visitUser(final IUser user) {
		// Any user that is not an FXUser throws ClassCastException here.
		final FXUser fxUser = (FXUser) user;
		final FXPerson person = fxUser.getPerson();
		prescriptionProofData.setNameOfDoctor(person.getDisplayName());
		prescriptionProofData.setNihii(person.getNihii());
		return user;
	}

	@Override
	public IPatient visitPatient(final IPatient patient) {
		// Fills the patient fields that PrescriptionProofPrintData inherits. The proof's own inss
		// field is left untouched.
		prescriptionProofData.setPatientFirstname(patient.getPerson().getFirstName());
		prescriptionProofData.setPatientLastname(patient.getPerson().getLastName());
		prescriptionProofData.setPatientInss(patient.getPerson().getInss());
		return patient;
	}

	@Override
	public IPrescription visitPrescription(final IPrescription prescription) {
		final FXPrescription fxPrescription = (FXPrescription) prescription;
		// The footer date and prescriptionDate both come from the action date with the same mask,
		// so they always match.
		prescriptionProofData.setFooterDate(DateTimeUtils.toEuropeanDate(fxPrescription.getActionDate(), DateMaskEnum.DDMMYYYY));
		prescriptionProofData.setFooterExecutionDate(DateTimeUtils.toEuropeanDate(fxPrescription.getDeliveryDate(), null));
		prescriptionProofData.setFooterExpirationDate(DateTimeUtils.toEuropeanDate(fxPrescription.getExpirationDate(), null));
		prescriptionProofData.setPrescriptionDate(DateTimeUtils.toEuropeanDate(fxPrescription.getActionDate(), DateMaskEnum.DDMMYYYY));
		prescriptionProofData.setTherapeuticalBeginMoment(DateTimeUtils.toEuropeanDate(fxPrescription.getTherapeuticalBeginMoment(), DateMaskEnum.DDMMYYYY));
		// The author and the original author both reach visitUser, and the later call overwrites
		// the doctor name and nihii, so the original author's details are the ones printed.
		fxPrescription.getAuthor().accept(this);
		fxPrescription.getOriginalAuthor().accept(this);
		fxPrescription.getPrescriptionEntries().forEach(pe -> pe.accept(this));
		return fxPrescription;
	}

}
