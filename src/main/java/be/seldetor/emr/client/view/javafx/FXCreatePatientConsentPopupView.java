/*
 * Shows the consent popup for subscription, built on the shared inform-patient-data popup. The
 * constructor hides the reason option and shows the print and consent options. Content and title
 * are loaded once, and the consent text follows the record language. Print, more-info and save
 * actions are sent to the registered listeners; save passes the entered card numbers.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.utils.CardNumbers;
import be.seldetor.emr.client.view.CreatePatientConsentPopupView;
import be.seldetor.emr.client.view.CreatePatientConsentPopupViewListener;
import be.seldetor.emr.client.view.Dialogs;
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

@Singleton
public class FXCreatePatientConsentPopupView extends FXAbstractInformPatientDataPopupView<CreatePatientConsentPopupViewListener> implements CreatePatientConsentPopupView {

    protected final ViewManager viewManager;
    protected final Dialogs dialogs;

    @Inject
    public FXCreatePatientConsentPopupView(final ViewManager viewManager,
                                           final Dialogs dialogs,
                                           final Context context,
                                           @Root final Stage root) {
        super(root, context);
        this.dialogs = dialogs;
        this.viewManager = viewManager;
        setOptionEnableReason(false);
        setOptionEnablePrint(true);
        setOptionEnableConsent(true);
    }

    /**
     * The text is rebuilt for each record language from five message keys. A blank line separates
     * the first four lines, while the last two end with a single newline.
     */
    @Override
    public Node getContentBox() {
        final Function<Language, String> textFunction = language ->
                I18NUtility.getMessageForLanguage("ehealth.pc.subscribe.pop-up.consent.line1", language) + "\n\n" +
                I18NUtility.getMessageForLanguage("ehealth.pc.subscribe.pop-up.consent.line2", language) + "\n\n" +
                I18NUtility.getMessageForLanguage("ehealth.pc.subscribe.pop-up.consent.line3", language) + "\n\n" +
                I18NUtility.getMessageForLanguage("ehealth.pc.subscribe.pop-up.consent.line4", language) + "\n" +
                I18NUtility.getMessageForLanguage("ehealth.pc.subscribe.pop-up.consent.line5", language) + "\n";
        final Text infoLabel = I18NControlDecorator.I18N(new Text(), textFunction, recordLanguageProperty());
        infoLabel.getStyleClass().add("label");
        infoLabel.setWrappingWidth(FXConstants.PIXELS_750);
        return infoLabel;
    }

    @Override
    protected void init() {
        // Content and title are loaded only while there is no content yet, so calling init again
        // does nothing.
        if (getContents() == null) {
            I18NControlDecorator.I18N(this.titleLabel, "ehealth.pc.subscribe.pop-up.title", recordLanguageProperty());
            loadContent();
        }
    }

    @Override
    protected void onPrint() {
        listeners.forEach(l -> l.onPrint());
    }

    @Override
    protected void onClickMoreInfoConsent() {
        listeners.forEach(CreatePatientConsentPopupViewListener::onOpenConsent);
    }

    @Override
    protected void onSave() {
        // Always marks the eID number as entered manually, and passes the card fields and
        // getReason() as they are at save time.
        final CardNumbers cardNumbers = new CardNumbers();
        cardNumbers.setEidCardNumber(getEidCardNumber().getText());
        cardNumbers.setIsiPlusCardNumber(getIsiPlusCardNumber().getText());
        cardNumbers.setEidCardNumberEnteredManually(true);
        cardNumbers.setEidCardNumberEnteredManuallyReason(getReason());
        listeners.forEach(l -> l.onCreate(cardNumbers));
    }

    @Override
    protected String getActionButtonMessageKey() {
        return "ehealth.pc.subscribe.pop-up.consent.create";
    }

    @Override
    protected String getConsentMessageKeyAdult() {
        return "ehealth.pc.subscribe.pop-up.consent.informedpatient";
    }

    @Override
    protected String getConsentMessageKeyUnderTwelve() {
        return "ehealth.pc.subscribe.pop-up.consent.informedpatient.undertwelve";
    }
}
