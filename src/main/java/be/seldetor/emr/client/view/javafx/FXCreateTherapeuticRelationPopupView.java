/*
 * Registers a therapeutic relation through the shared patient-data popup, with the reason input
 * switched on and the print and consent options switched off. On save it copies the typed eID and
 * ISI+ card numbers into a CardNumbers object, marks the eID as entered manually with the given
 * reason, and passes it to every listener.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.utils.CardNumbers;
import be.seldetor.emr.client.view.CreateTherapeuticRelationPopupView;
import be.seldetor.emr.client.view.CreateTherapeuticRelationPopupViewListener;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.ViewManager;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import javafx.scene.Node;
import javafx.stage.Stage;

@Singleton
public class FXCreateTherapeuticRelationPopupView extends FXAbstractInformPatientDataPopupView<CreateTherapeuticRelationPopupViewListener> implements CreateTherapeuticRelationPopupView {

    protected final ViewManager viewManager;

    protected final Dialogs dialogs;

    @Inject
    public FXCreateTherapeuticRelationPopupView(final ViewManager viewManager, final Dialogs dialogs, final Context context, @Root final Stage root) {
        super(root, context);
        this.dialogs = dialogs;
        this.viewManager = viewManager;
        // The reason input stays on because onSave always marks the eID as entered manually and
        // sends the reason along with it.
        setOptionEnableReason(true);

        setOptionEnablePrint(false);
        setOptionEnableConsent(false);
    }

    @Override
    protected void init() {
        // Builds the content only on the first call, binding the title label to the record
        // language.
        if (getContents() == null) {
            I18NControlDecorator.I18N(titleLabel, "ehealth.tr.subscribe.pop-up.title", recordLanguageProperty());
            loadContent();
            // Save starts out enabled.
            disableSaveButton(false);
        }
    }

    @Override
    protected Node getContentBox() {
        return null;
    }


    @Override
    protected void onPrint() {
        listeners.forEach(l -> l.onPrint());
    }

    @Override
    protected void onClickMoreInfoConsent() {
        // Consent is switched off in the constructor; if this is reached anyway, it throws.
        throw new UnsupportedOperationException("There is no additional information available for the creation of a therapeutic relation");
    }

    @Override
    protected void onSave() {
        final CardNumbers cardNumbers = new CardNumbers();
        cardNumbers.setEidCardNumber(getEidCardNumber().getText());
        cardNumbers.setIsiPlusCardNumber(getIsiPlusCardNumber().getText());
        // Always TRUE here, however the number was filled in.
        cardNumbers.setEidCardNumberEnteredManually(Boolean.TRUE);
        cardNumbers.setEidCardNumberEnteredManuallyReason(getReason());

        listeners.forEach(l -> l.onSave(cardNumbers));
    }

    @Override
    protected String getActionButtonMessageKey() {
        return "patientDetails.Save";
    }

    @Override
    protected String getConsentMessageKeyAdult() {
        // Both consent keys are empty because consent is disabled for this popup.
        return "";
    }

    @Override
    protected String getConsentMessageKeyUnderTwelve() {
        return "";
    }
}
