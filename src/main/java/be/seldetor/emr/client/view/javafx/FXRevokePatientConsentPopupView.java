/*
 * Shows a singleton popup that asks the user to confirm revoking a patient consent. It builds on
 * FXAbstractInformPatientDataPopupView and supplies the texts, message keys and actions for this
 * case. The constructor turns the reason option off and the print and consent options on. init
 * sets a title and calls loadContent once. The body text and title are produced for the language
 * in recordLanguageProperty. Save packs the entered card numbers into a CardNumbers object and
 * hands it to each listener's onRevoke, and print and more-info clicks are forwarded the same way.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.utils.CardNumbers;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.RevokePatientConsentPopupView;
import be.seldetor.emr.client.view.RevokePatientConsentPopupViewListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.javafx.util.FXConstants;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.function.Function;

import javafx.scene.Node;
import javafx.scene.text.Text;
import javafx.stage.Stage;

/**
 * As a singleton, one instance is reused for every revoke, so listeners stay registered until
 * removeListener is called.
 */
@Singleton
public class FXRevokePatientConsentPopupView extends FXAbstractInformPatientDataPopupView<RevokePatientConsentPopupViewListener> implements RevokePatientConsentPopupView {

    // ---------------------------------------------------------------------------------------------------------------------
    // Fields
    // ---------------------------------------------------------------------------------------------------------------------

    protected final ViewManager viewManager;

    protected final Dialogs dialogs;

    // ---------------------------------------------------------------------------------------------------------------------
    // Constructors
    // ---------------------------------------------------------------------------------------------------------------------

    @Inject
    public FXRevokePatientConsentPopupView(final ViewManager viewManager, final Dialogs dialogs, final Context context, @Root final Stage root) {
        super(root, context);
        this.dialogs = dialogs;
        this.viewManager = viewManager;

        //control visibility
        setOptionEnableReason(false);
        // Unlike the therapeutic-relation revoke popup, this one turns on the print and consent
        // options.
        setOptionEnablePrint(true);
        setOptionEnableConsent(true);
    }

    // ---------------------------------------------------------------------------------------------------------------------
    // Methods
    // ---------------------------------------------------------------------------------------------------------------------

    @Override
    public Node getContentBox() {
        Function<Language, String> textFunction;
        // Builds the body for a given language from five message lines. A blank line separates
        // each of the first four, a single newline separates lines four and five, and the text
        // ends with a newline.
        textFunction = (language) -> I18NUtility.getMessageForLanguage("ehealth.pc.revoke.pop-up.consent.line1",
                                                                       language) +
                                     "\n\n" +
                                     I18NUtility.getMessageForLanguage("ehealth.pc.revoke.pop-up.consent.line2",
                                                                       language) +
                                     "\n\n" +
                                     I18NUtility.getMessageForLanguage("ehealth.pc.revoke.pop-up.consent.line3",
                                                                       language) +
                                     "\n\n" +
                                     I18NUtility.getMessageForLanguage("ehealth.pc.revoke.pop-up.consent.line4", language) + "\n" +
                                     I18NUtility.getMessageForLanguage("ehealth.pc.revoke.pop-up.consent.line5", language) +
                                     "\n";
        // The text comes from textFunction applied to the language held by recordLanguageProperty,
        // through I18NControlDecorator.
        final Text infoLabel = I18NControlDecorator.I18N(new Text(), textFunction, recordLanguageProperty());
        infoLabel.getStyleClass().add("label");
        // The wrapping width keeps the long consent paragraphs on the popup's width instead of one
        // long line.
        infoLabel.setWrappingWidth(FXConstants.PIXELS_750);
        return infoLabel;
    }

    @Override
    public void addListener(final RevokePatientConsentPopupViewListener listener) {
        // Each listener is added to listeners, which this class iterates in onPrint,
        // onClickMoreInfoConsent and onSave, and is also registered with the superclass.
        listeners.add(listener);
        super.addListener(listener);
    }

    @Override
    public void removeListener(final RevokePatientConsentPopupViewListener listener) {
        listeners.remove(listener);
        super.removeListener(listener);
    }

    @Override
    protected void init() {

        // The title and content are set up only on the first init, while no contents exist.
        if (getContents() == null) {
            // title
            I18NControlDecorator.I18N(titleLabel,
                                      "ehealth.pc.revoke.pop-up.title",
                                      this.recordLanguageProperty());

            //load content
            loadContent();
        }
    }

    @Override
    protected void onPrint() {
        listeners.forEach(l -> l.onPrint());

    }

    @Override
    protected void onClickMoreInfoConsent() {

        // Forwards a click on the consent information link to every listener's onOpenConsent.
        listeners.forEach(RevokePatientConsentPopupViewListener::onOpenConsent);
    }

    @Override
    protected void onSave() {
        final CardNumbers cardNumbers = new CardNumbers();

        cardNumbers.setEidCardNumber(getEidCardNumber().getText());
        cardNumbers.setIsiPlusCardNumber(getIsiPlusCardNumber().getText());
        // The eID number is always flagged as entered manually, together with whatever getReason
        // returns.
        cardNumbers.setEidCardNumberEnteredManually(true);
        cardNumbers.setEidCardNumberEnteredManuallyReason(getReason());
        listeners.forEach(l -> l.onRevoke(cardNumbers));

    }

    @Override
    protected String getActionButtonMessageKey() {
        // Message key for the label of the action button.
        return "ehealth.pc.revoke.pop-up.consent.revoke";
    }

    @Override
    protected String getConsentMessageKeyAdult() {
        // Key for the consent text shown for adult patients. The next method supplies the key used
        // for patients under twelve.
        return "ehealth.pc.revoke.pop-up.consent.informedpatient";
    }

    @Override
    protected String getConsentMessageKeyUnderTwelve() {
        return "ehealth.pc.revoke.pop-up.consent.informedpatient.undertwelve";
    }

}
