/*
 * Handles the popup that records a therapeutic relation for a patient, built on the inform-patient
 * popup base. Saving stamps the eID readout date when a card number was typed by hand, saves the
 * patient via doAsync, stores the returned patient and then calls either the eHealth or the hub
 * listener callback, depending on the flag set through setEhealthTR. A finished eID read feeds
 * straight into the same save path with a card number marked as not manual. Printing is not
 * supported.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.CreateTherapeuticRelationPopupController;
import be.seldetor.emr.client.controller.CreateTherapeuticRelationPopupControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.utils.CardNumbers;
import be.seldetor.emr.client.view.CreateTherapeuticRelationPopupView;
import be.seldetor.emr.client.view.CreateTherapeuticRelationPopupViewListener;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.dto.javafx.FXPatient;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.Date;

import org.apache.commons.lang3.StringUtils;

public class CreateTherapeuticRelationPopupControllerImpl extends AbstractInformPatientPopupControllerImpl<CreateTherapeuticRelationPopupControllerListener>
                                                          implements CreateTherapeuticRelationPopupController, CreateTherapeuticRelationPopupViewListener {

  private boolean isEhealthTR;

  @Inject
  public CreateTherapeuticRelationPopupControllerImpl(Injector injector, LocalContext context, Dialogs dialogs, CreateTherapeuticRelationPopupView view) {
    super(injector, context, dialogs, view);
  }

  @Override
  public void onSave(final CardNumbers cardNumbers) {
    FXPatient model = getModel();

    //Update the reading date and time of the eid card number when it was entered manually
    if(cardNumbers.isEidCardNumberEnteredManually() && StringUtils.isNotBlank(cardNumbers.getEidCardNumber())) {
      model.getPerson().setEidLastReadoutDate(new Date());
    }

    setViewDisable(true);
    doAsync(() -> saveAsyncModel(model), updatedPatient ->
    {
      setViewDisable(false);
      setPatient(updatedPatient);

      // The flag is read when the save completes, not when it starts, so a setEhealthTR call in
      // between changes which callback runs.
      if(isEhealthTR()){
        listeners.forEach(l -> l.onSaveTherapeuticRelationEHealth(updatedPatient, cardNumbers));
      }
      else {
        listeners.forEach(l -> l.onSaveTherapeuticRelationHub(updatedPatient, cardNumbers));
      }
    });
  }

  @Override
  public void onPrint() {
    // Always throws, because this popup has no extra information to print.
    throw new UnsupportedOperationException("There is no additional information available for a therapeutic relation");
  }

  protected boolean isEhealthTR() {
    return isEhealthTR;
  }

  @Override
  public void setEhealthTR(boolean ehealthMode) {
    isEhealthTR = ehealthMode;
  }

  @Override
  protected void onReadEIDFinished(final FXPatient updatedPatient, final String eidCardNumber)
  {
    // The base handling runs first, and its result is then saved immediately without any further
    // user action in this class.
    super.onReadEIDFinished(updatedPatient, eidCardNumber);
    CardNumbers cardNumbers = new CardNumbers();
    cardNumbers.setEidCardNumber(eidCardNumber);
    // Marked as not manual, so onSave leaves the eID readout date untouched.
    cardNumbers.setEidCardNumberEnteredManually(false);
    onSave(cardNumbers);
  }
}
