/*
 * Turns reimbursement print data into one label-printer command wrapped in a ZebraCommand. The
 * command opens with ^XA and ends with ^FS^XZ, and ^FH_ makes underscore the hex-escape prefix
 * inside the field data.
 */
package be.seldetor.emr.client.service.impl;

import be.seldetor.emr.client.service.ZebraCommandPrintService;
import be.seldetor.emr.client.service.impl.printing.ReimbursmentPrintData;
import be.seldetor.emr.client.service.impl.printing.ZebraCommand;

import com.google.inject.Singleton;

import org.apache.commons.lang3.StringUtils;

@Singleton
public class ZebraCommandPrintServiceImpl implements ZebraCommandPrintService {

	/**
	 * Written in hex-escape form, so it is read through the ^FH_ setting and not printed as
	 * literal text.
	 */
	public static final String DEGREE_SYMBOL = "_F8";
	/**
	 * The Java literal is a backslash followed by an ampersand, which the field block treats as a
	 * line break, so each joined group below prints on its own line.
	 */
	private static final String LINE_SEPARATOR = "\\&";

	@Override
	public ZebraCommand printReimbursment(final ReimbursmentPrintData reimbursmentPrintData) {
		final ZebraCommand zebraCommand = new ZebraCommand();
		// StringUtils.join with no separator concatenates its arguments and turns null values into
		// empty strings, so a missing patient field prints as a blank rather than "null".
		zebraCommand.setCommand(
				StringUtils.join("^XA" + "^LL0203" + "^FB380,10,,^FO20,30^A0N,17,16" + "^FH_" + "^FD",
						StringUtils.join(reimbursmentPrintData.getPatientLastName(), " ",
								reimbursmentPrintData.getPatientFirstName(), " ",
								reimbursmentPrintData.getPatientMiddleName(), LINE_SEPARATOR), // lastname
																								// firstname
																								// midddlename
						StringUtils.join(DEGREE_SYMBOL, reimbursmentPrintData.getPatientBirthDate(), " ", "-", " ",
								reimbursmentPrintData.getPatientInss(), LINE_SEPARATOR), // birthdate - inss
						StringUtils.join(reimbursmentPrintData.getPatientAddress(), LINE_SEPARATOR), // address
						StringUtils.join(reimbursmentPrintData.getPatientPostalCode(), " ",
								reimbursmentPrintData.getPatientMunicipality(), LINE_SEPARATOR), // postalcode -
																									// municipality
						StringUtils.join(reimbursmentPrintData.getViName(), LINE_SEPARATOR), // vi
						StringUtils.join(reimbursmentPrintData.getPatientRegistrationCode(), " ",
								reimbursmentPrintData.getCt1(), "/", reimbursmentPrintData.getCt2()), // registration
																										// code - ct1/ct2
						"^FS^XZ"));
		return zebraCommand;
	}

}
