/*
 * Callback contract for a lab result pop-up's owner. Edit, cancel, close, next, previous, print
 * and show each arrive through their own method, and print and show pass the result together with
 * its entries.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXLabResult;
import be.seldetor.emr.dto.javafx.FXLabResultEntry;

import java.util.List;

public interface LabResultPopUpControllerListener {
    void onLabResultEdited(FXLabResult labResult, boolean isFirstLabResult);

    void onLabResultEditCancel();

    void onLabResultClosed();

    void onNextLabResult();

    void onPreviousLabResult();

    void onLabResultPrint(FXLabResult labResult, List<FXLabResultEntry> results);

    void onLabResultShow(FXLabResult labResult, List<FXLabResultEntry> results);
}
