/*
 * Offline implementation of patient letters in which sending, printing and send-and-print all
 * throw before any letter is handled. Callers must catch the exception.
 */
package be.seldetor.emr.client.service.offline;

import be.seldetor.emr.client.service.PatientCommunicationService;
import be.seldetor.emr.dto.java.communication.PrintLetterResponse;
import be.seldetor.emr.dto.java.communication.SendLetterResponse;
import be.seldetor.emr.dto.javafx.FXLetter;

/**
 * Unlike the other offline services shown, it throws the generic UnsupportedOperationException
 * rather than UnsupportedOfflineException.
 */
public class PatientCommunicationServiceOffline implements PatientCommunicationService {

	@Override
	public SendLetterResponse sendLetter(FXLetter letter) {
		throw new UnsupportedOperationException();
	}

	@Override
	public PrintLetterResponse printLetter(FXLetter letter) {
		throw new UnsupportedOperationException();
	}

	@Override
	public PrintLetterResponse sendAndPrintLetter(FXLetter letter) {
		throw new UnsupportedOperationException();
	}

}
