/*
 * Builds request letters as FXLetter from an agreement, patient, user and language. The three
 * methods share that exact signature and differ only in which list they produce: Fa, Fb or Cp.
 * Each declares IOException, so every caller must handle it.
 */
package be.seldetor.emr.client.service;

import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXAgreement;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXUser;

import java.io.IOException;

public interface RequestLetterService {
    public FXLetter generateListFa(FXAgreement fxAgreement, FXPatient fxPatient, FXUser fxUser, Language language) throws IOException;

    public FXLetter generateListFb(FXAgreement fxAgreement, FXPatient fxPatient, FXUser fxUser, Language language) throws IOException;

    public FXLetter generateListCp(FXAgreement fxAgreement, FXPatient fxPatient, FXUser fxUser, Language language) throws IOException;
}
