/*
 * Shared base for risk information services. It holds the context together with the risk
 * information and patient DAOs, and offers paired helpers that move a risk information record and
 * its patient between detached and attached form. attachRiskInformation attaches both and links
 * the attached patient to the record; detachRiskInformation detaches the record and links it back
 * to the caller's patient.
 */
package be.seldetor.emr.client.service.impl;

import be.seldetor.emr.client.dao.PatientDao;
import be.seldetor.emr.client.dao.RiskInformationDao;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.RiskInformationService;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXRiskInformation;

public abstract class RiskInformationServiceBase extends ServiceBase implements RiskInformationService {
	protected final RiskInformationDao riskInformationDao;
	protected final PatientDao patientDao;
	protected final LocalContext context;

	public RiskInformationServiceBase(LocalContext context, RiskInformationDao riskInformationDao, PatientDao patientDao) {
		this.context = context;
		this.riskInformationDao = riskInformationDao;
		this.patientDao = patientDao;
	}

	/**
	 * The patient is attached first so that the attached risk information is linked to the
	 * attached patient rather than to the one passed in.
	 */
	protected FXRiskInformation attachRiskInformation(final FXRiskInformation riskInformation, final FXPatient patient) {
		final FXPatient attachedPatient = this.patientDao.attach(patient);

		final FXRiskInformation attachedRiskInformation = this.riskInformationDao.attach(riskInformation);
		attachedRiskInformation.setPatient(attachedPatient);

		return attachedRiskInformation;
	}

	protected FXRiskInformation detachRiskInformation(final FXRiskInformation attachedRiskInformation, final FXPatient patient) {
		// Only the risk information is detached here; the patient argument is linked exactly as
		// the caller passes it.
		final FXRiskInformation detachedRiskInformation = this.riskInformationDao.detach(attachedRiskInformation);
		detachedRiskInformation.setPatient(patient);

		return detachedRiskInformation;
	}

}
