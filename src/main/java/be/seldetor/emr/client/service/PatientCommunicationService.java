/*
 * Declares delivery of an FXLetter by sending, by printing or by both. The combined call returns a
 * PrintLetterResponse rather than a SendLetterResponse.
 */
package be.seldetor.emr.client.service;

import be.seldetor.emr.dto.java.communication.PrintLetterResponse;
import be.seldetor.emr.dto.java.communication.SendLetterResponse;
import be.seldetor.emr.dto.javafx.FXLetter;

public interface PatientCommunicationService {
    SendLetterResponse sendLetter(final FXLetter letter);
    PrintLetterResponse printLetter(final FXLetter letter);
    PrintLetterResponse sendAndPrintLetter(final FXLetter letter);
}
