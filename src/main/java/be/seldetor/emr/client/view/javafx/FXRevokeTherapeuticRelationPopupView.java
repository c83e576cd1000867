/*
 * Shows a singleton popup that asks the user to confirm revoking a therapeutic relation. It uses
 * the same base class as the consent revoke popup, but with the reason, print and consent options
 * all off and no extra content box. init sets the title and loads content once, then enables Save
 * straight away. Save builds a CardNumbers object from the entered card numbers and passes it to
 * each listener's onRevokeTR. The consent and print hooks do nothing here or throw.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.utils.CardNumbers;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.RevokeTherapeuticRelationPopupView;
import be.seldetor.emr.client.view.RevokeTherapeuticRelationPopupViewListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.ViewManager;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import javafx.scene.Node;
import javafx.stage.Stage;

/**
 * One shared instance, so listeners added for one use stay registered until they are removed.
 */
@Singleton
public class FXRevokeTherapeuticRelationPopupView extends FXAbstractInformPatientDataPopupView<RevokeTherapeuticRelationPopupViewListener> implements RevokeTherapeuticRelationPopupView {

    // ---------------------------------------------------------------------------------------------------------------------
    // Fields
    // ---------------------------------------------------------------------------------------------------------------------

    protected final ViewManager viewManager;

    protected final Dialogs dialogs;

    // ---------------------------------------------------------------------------------------------------------------------
    // Constructors
    // ---------------------------------------------------------------------------------------------------------------------

    @Inject
    public FXRevokeTherapeuticRelationPopupView(final ViewManager viewManager, final Dialogs dialogs, final Context context, @Root final Stage root) {
        super(root, context);
        this.dialogs = dialogs;
        this.viewManager = viewManager;

        //control visibility
        setOptionEnableReason(false);
        // All optional sections are off, which is why the consent and print hooks below have no
        // real behaviour.
        setOptionEnablePrint(false);
        setOptionEnableConsent(false);
    }

    @Override
    public void addListener(final RevokeTherapeuticRelationPopupViewListener listener) {
        // Kept in listeners, which onSave iterates, and also registered with the superclass.
        listeners.add(listener);
        super.addListener(listener);
    }

    @Override
    public void removeListener(final RevokeTherapeuticRelationPopupViewListener listener) {
        listeners.remove(listener);
        super.removeListener(listener);
    }
    // ---------------------------------------------------------------------------------------------------------------------
    // Methods
    // ---------------------------------------------------------------------------------------------------------------------

    @Override
    protected void init() {

        // Runs setup only while no contents exist, so the title, content and Save state are set
        // once.
        if (getContents() == null) {
            // title
            I18NControlDecorator.I18N(titleLabel,
                                      "ehealth.tr.revoke.pop-up.title",
                                      this.recordLanguageProperty());

            //load content
            loadContent();
            // Save is enabled as soon as the content is loaded. The consent revoke popup's init
            // makes no such call.
            disableSaveButton(false);
        }
    }

    /**
     *  There is no extra content to display for the TR revoke popup
     */
    @Override
    protected Node getContentBox() {
        return null;
    }

    @Override
    protected void onClickMoreInfoConsent() {
        // Throws if it is ever invoked. The constructor has already turned the consent option off.
        throw new UnsupportedOperationException("There is no additional information available for a therapeutic relation");
    }

    @Override
    protected void onSave() {
        final CardNumbers cardNumbers = new CardNumbers();
        cardNumbers.setEidCardNumber(getEidCardNumber().getText());
        cardNumbers.setIsiPlusCardNumber(getIsiPlusCardNumber().getText());
        // As in the consent revoke popup, the eID number is always marked as entered manually,
        // with getReason attached.
        cardNumbers.setEidCardNumberEnteredManually(true);
        cardNumbers.setEidCardNumberEnteredManuallyReason(getReason());
        listeners.forEach(l -> l.onRevokeTR(cardNumbers));
    }

    /**
     * There is no need to print anything for a TR revoke
     */
    @Override
    protected void onPrint() {
        //no impl
    }

    @Override
    protected String getActionButtonMessageKey() {
        // Reuses the consent revoke action key, so both revoke popups show the same action button
        // label.
        return "ehealth.pc.revoke.pop-up.consent.revoke";
    }

    @Override
    protected String getConsentMessageKeyAdult() {
        //no implementation, not needed for TR revoke
        return "";
    }

    @Override
    protected String getConsentMessageKeyUnderTwelve() {
        //no implementation, not needed for TR revoke
        return "";
    }
}
