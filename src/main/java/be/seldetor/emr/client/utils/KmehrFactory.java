/*
 * Builds Kmehr message fragments from client data: the patient as a person, a healthcare party
 * from a user and the message header. It relies on the inherited builders of AbstractKmehrFactory
 * for ids, codes, the base header and the sender. buildHeader ties the pieces together, pairing
 * the user's healthcare party with an application party as sender.
 */
package be.seldetor.emr.client.utils;

import be.seldetor.emr.bindings.ehealth.kmehr.cd.v1.CDHCPARTYschemes;
import be.seldetor.emr.bindings.ehealth.kmehr.cd.v1.CDHCPARTYvalues;
import be.seldetor.emr.bindings.ehealth.kmehr.cd.v1.CDSEXvalues;
import be.seldetor.emr.bindings.ehealth.kmehr.id.v1.IDHCPARTYschemes;
import be.seldetor.emr.bindings.ehealth.kmehr.id.v1.IDKMEHRschemes;
import be.seldetor.emr.bindings.ehealth.kmehr.id.v1.IDPATIENTschemes;
import be.seldetor.emr.bindings.ehealth.kmehr.schema.v1.DateType;
import be.seldetor.emr.bindings.ehealth.kmehr.schema.v1.HcpartyType;
import be.seldetor.emr.bindings.ehealth.kmehr.schema.v1.HeaderType;
import be.seldetor.emr.bindings.ehealth.kmehr.schema.v1.PersonType;
import be.seldetor.emr.bindings.ehealth.kmehr.schema.v1.SexType;
import be.seldetor.emr.common.kmehr.AbstractKmehrFactory;
import be.seldetor.emr.common.kmehr.KmehrVersion;
import be.seldetor.emr.common.lookup.LookupSpeciality;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.dto.javafx.FXInstitution;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.FXUser;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;

public class KmehrFactory extends AbstractKmehrFactory {

	/**
	 * Constructors are private, so instances come only from the static factory methods.
	 */
	private KmehrFactory(final KmehrVersion kmehrVersion) {
		super(kmehrVersion);
	}

	private KmehrFactory() {
		super(kmehrVersion_1_19);
	}

	/**
	 * Both factory methods return a factory for kmehrVersion_1_19.
	 */
	public static KmehrFactory buildForPhysio() {
		return new KmehrFactory(kmehrVersion_1_19);
	}

	public static KmehrFactory buildDefault() {
		return new KmehrFactory(kmehrVersion_1_19);
	}

	/**
	 * Patient and its person must be non-null. The INSS becomes the patient id and exactly one
	 * first name is added.
	 */
	public PersonType buildPersonType(final FXPatient patient) {
		FXPerson person = patient.getPerson();
		PersonType patientPersonType = new PersonType();

		patientPersonType.getIds().add(buildPatientId(IDPATIENTschemes.ID_PATIENT, person.getInss()));
		patientPersonType.getFirstnames().add(person.getFirstName());
		patientPersonType.setFamilyname(person.getLastName());
		patientPersonType.setSex(buildSexType(person));
		// Birth date is added only when set, formatted as yyyy-MM-dd.
		if (person.getBirthDate() != null && person.getBirthDate() != null) {
			DateType patientBirthDateType = new DateType();
			patientBirthDateType.setDate(DateTimeUtils.formatDate(person.getBirthDate(), "yyyy-MM-dd"));
			patientPersonType.setBirthdate(patientBirthDateType);
		}

		return patientPersonType;
	}

	/**
	 * Without a person, the party holds only institution data; with neither, it is empty.
	 */
	public HcpartyType buildHcPartyType(final FXUser user) {
		HcpartyType hcParty = new HcpartyType();
		FXPerson person = user.getPerson();
		if (person != null) {
			String nihii = person.getNihii();
			// A person NIHII wins; the INSS is used only when the NIHII is blank, and a blank INSS
			// adds no id.
			if (StringUtils.isNotBlank(nihii)) {
				hcParty.getIds().add(buildHcPartyId(IDHCPARTYschemes.ID_HCPARTY, nihii, null));
			} else {
				String inss = person.getInss();
				if (StringUtils.isNotBlank(inss)) {
					hcParty.getIds().add(buildHcPartyId(IDHCPARTYschemes.INSS, inss, null));
				}
			}

			LookupSpeciality speciality = user.getSpeciality();
			if (speciality != null) {
				// The user's speciality code goes in as a CD_HCPARTY code only when a speciality
				// is set.
				hcParty.getCds().add(buildHCPartyCd(CDHCPARTYschemes.CD_HCPARTY, speciality.getCode()));
			}

			hcParty.setFirstname(person.getFirstName());
			hcParty.setFamilyname(person.getLastName());
		}

		FXInstitution institution = user.getInstitution();
		// An institution adds its own NIHII id next to any person id, so one party may carry two
		// ID_HCPARTY ids.
		if (institution != null) {
			String nihii = institution.getNihii();
			if (StringUtils.isNotBlank(nihii)) {
				hcParty.getIds().add(buildHcPartyId(IDHCPARTYschemes.ID_HCPARTY, nihii, null));
			}
			// Added whenever an institution exists, even when its NIHII is blank.
			hcParty.getCds().add(buildHCPartyCd(CDHCPARTYschemes.CD_HCPARTY, institution.getHcPartyType()));
			hcParty.setName(institution.getName());
		}

		return hcParty;
	}

	/**
	 * User and its person must be non-null; the person is read without a null check.
	 */
	public HeaderType buildHeader(final FXUser user) {

		// One instant feeds both the base header and the id below, so both show the same time.
		Date now = new Date();
		// Read from configuration and sent as a LOCAL id with a random UUID, identifying the
		// sending software version.
		String quaroMexVersion = Configuration.getProperty("quaromex.version");

		FXPerson userPerson = user.getPerson();
		// Id is the user's NIHII, a dot, then a 17-digit timestamp down to milliseconds, so two
		// headers built in the same millisecond share an id.
		String kmehrId = userPerson.getNihii() + "." + new SimpleDateFormat("yyyyMMddHHmmssSSS").format(now);
		HeaderType header = buildHeader(now);
		header.getIds().add(buildKmehrId(IDKMEHRschemes.ID_KMEHR, kmehrId, null));
		// Include version of the sending piece of software
		header.getIds().add(buildKmehrId(IDKMEHRschemes.LOCAL, quaroMexVersion, UUID.randomUUID().toString(), "ID-QUAROMEX"));

		// SENDER
		HcpartyType quaroMexHcParty = buildHcPartyType("QuaroMex");
		// Marks the fixed-name party as an application rather than a person.
		quaroMexHcParty.getCds().add(buildHCPartyCd(CDHCPARTYschemes.CD_HCPARTY, CDHCPARTYvalues.APPLICATION.value()));
		HcpartyType sender = buildHcPartyType(user);

		// The sender pairs the user's party with the application party.
		header.setSender(buildSender(sender, quaroMexHcParty));

		return header;
	}

	/**
	 * A null gender or any value other than MALE and FEMALE maps to UNKNOWN.
	 */
	public SexType buildSexType(FXPerson person) {
		SexType sexType = new SexType();
		CDSEXvalues cdSexValue;
		if (person.getGender() != null) {
			switch (person.getGender()) {
			case MALE:
				cdSexValue = CDSEXvalues.MALE;
				break;
			case FEMALE:
				cdSexValue = CDSEXvalues.FEMALE;
				break;
			default:
				cdSexValue = CDSEXvalues.UNKNOWN;
				break;
			}
		} else {
			cdSexValue = CDSEXvalues.UNKNOWN;
		}

		sexType.setCd(buildSexCd(cdSexValue));
		return sexType;
	}
}
