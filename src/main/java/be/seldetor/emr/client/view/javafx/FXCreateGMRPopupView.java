/*
 * A singleton JavaFX popup used to create a GMR record, acting as a thin bridge between a details
 * pane and the registered CreateGMRPopupViewListener instances. User events from the pane are
 * forwarded to every listener, and data pushed in by callers is handed on to the pane. The pane
 * lives in the inherited detailsPane field and is built lazily by getDetailsPane. attach builds
 * the contents once, binds the save button and offline label to connection status, then opens the
 * popup. detach undoes each of those steps so the same instance can be attached again later.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.Status;
import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.utils.FXReimbursementOverviewDetailsPaneUtility;
import be.seldetor.emr.client.view.CreateGMRPopupView;
import be.seldetor.emr.client.view.CreateGMRPopupViewListener;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.CountryNationality;
import be.seldetor.emr.common.lookup.Nomenclature;
import be.seldetor.emr.common.lookup.VISupport;
import be.seldetor.emr.common.lookup.ZipCity;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXContactPerson;
import be.seldetor.emr.dto.javafx.FXSearchPersonResponse;
import be.seldetor.emr.dto.javafx.FXUserConfiguration;
import be.seldetor.javafx.beans.property.SyncProperties;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.List;

import javafx.beans.binding.BooleanBinding;
import javafx.scene.layout.StackPane;
import javafx.scene.text.Text;
import javafx.scene.text.TextFlow;
import javafx.stage.Stage;

import org.apache.commons.lang3.StringUtils;

@Singleton
public class FXCreateGMRPopupView extends FXAbstractGMRPopupView<CreateGMRPopupViewListener> implements CreateGMRPopupView {

    protected final ViewManager viewManager;
    protected final Dialogs dialogs;

    @Inject
    public FXCreateGMRPopupView(final ViewManager viewManager, final Dialogs dialogs, final Context context, @Root final Stage root) {
        super(root, context);
        this.dialogs = dialogs;
        this.viewManager = viewManager;
    }

    @Override
    public void onHealthPagesQuickSearch(final String searchKey) {
        listeners.forEach(it -> it.onHealthPagesQuickSearch(searchKey));
    }

    @Override
    public void onCareGiverSelected(final FXSearchPersonResponse person) {
        listeners.forEach(l -> l.onCareGiverSelected(person));
    }

    /**
     * Prescriber searches use the same listener callback as quick searches, so listeners get no
     * sign of which field started the search.
     */
    @Override
    public void onPrescriberSearch(final String key) {
        listeners.forEach(l -> l.onHealthPagesQuickSearch(key));
    }

    @Override
    public void setHealthPagesPersons(final List<FXSearchPersonResponse> searchPersonResponses, final boolean loading) {
        getDetailsPane().setHealthPagesPersons(searchPersonResponses, loading);
    }

    @Override
    public void setModel(final FXContactPerson contactPerson, final boolean registeredToMyCareNetGMR) {
        getDetailsPane().setModel(contactPerson, registeredToMyCareNetGMR);
    }

    /**
     * The popup hosts no child views, so any call to attach or detach a child always throws
     * UnsupportedOperationException.
     */
    @Override
    public void attachChild(final Object subView, final ViewLocation location) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void detachChild(final Object subView) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void attach() {
        // Contents must exist before open is called, and init builds them only on the first
        // attach.
        init();
        // Any error message left over from an earlier session is hidden each time the popup is
        // attached.
        getErrorPane().setVisible(false);
        final FXUserConfiguration userConfiguration = context.getUserConfiguration();
        // With no user configuration nothing is bound, so the save button stays enabled and the
        // offline label keeps the hidden state that detach left.
        if (userConfiguration != null) {
            // True only when both conditions hold: offline and registered disables saving, while
            // offline but not registered still allows it.
            final BooleanBinding disableBinding = new BooleanBinding() {
                {
                    // Binding both dependencies makes computeValue run again whenever the status
                    // or the registration flag changes.
                    bind(SyncProperties.sync(context.statusProperty()));
                    bind(SyncProperties.sync(userConfiguration.registeredToMyCareNetGMRProperty()));
                }
                @Override
                protected boolean computeValue() {
                    return context.getStatus() == Status.OFFLINE && userConfiguration.getRegisteredToMyCareNetGMR();
                }
            };
            getOfflineErrorLabel().visibleProperty().bind(disableBinding);
            getSaveButton().disableProperty().bind(disableBinding);
        }

        open();

        // Enter triggers save and Escape triggers cancel only while the popup is attached; detach
        // clears both flags.
        getSaveButton().setDefaultButton(true);
        getCancelButton().setCancelButton(true);
    }

    @Override
    public void detach() {
        getSaveButton().setDefaultButton(false);
        getCancelButton().setCancelButton(false);
        // Calendar popups are closed before the window hides so none stay open on their own.
        getDetailsPane().hideCalendarPopups();
        hide();
        // The properties are unbound before their values are set, because JavaFX throws when a
        // bound property is set directly; resetting them leaves a clean state for the next attach.
        getOfflineErrorLabel().visibleProperty().unbind();
        getSaveButton().disableProperty().unbind();
        getOfflineErrorLabel().setVisible(false);
        getSaveButton().setDisable(false);
    }

    /**
     * disable and done are a pair that block and then unblock the whole popup, for example around
     * a pending save.
     */
    @Override
    public void disable() {
        setDisable(true);
    }

    @Override
    public void done() {
        this.setDisable(false);
    }

    @Override
    public void setNomenClatureHints(final List<Nomenclature> nomenClatureHints) {
        getDetailsPane().setNomenClatureHints(nomenClatureHints);
    }

    @Override
    public void setErrorMessage(final String error) {
        // Once shown, the error pane stays visible until the next attach hides it.
        getErrorMessageLabel().setText(error);
        getErrorPane().setVisible(true);
    }

    @Override
    public void setContactInformation(final VISupport viSupport) {
        final TextFlow contactInformationBox = getContactInfoText();
        // Clearing first means repeated calls replace the contact text instead of adding to it,
        // and a null argument leaves the box empty.
        contactInformationBox.getChildren().clear();

        if (viSupport != null) {
            // The language is read once here, so a later language change does not rebuild this
            // text until the method is called again.
            final Language recordLanguage = recordLanguageProperty().get();
            if (FXReimbursementOverviewDetailsPaneUtility.isCM(viSupport)) {
                // Contact text for CM has a link whose click sends the localized contact URL to
                // every listener; all other cases get plain text.
                contactInformationBox.getChildren().addAll(
                        FXReimbursementOverviewDetailsPaneUtility.buildCMContactInfoText(
                                event -> listeners.forEach(l -> l.onHyperlinkClicked(I18NUtility.getMessageForLanguage("insurance.overview.reimbursement.contactinfo.contact.url",
                                        recordLanguage))), recordLanguage));
            } else {
                contactInformationBox.getChildren().add(buildText(FXReimbursementOverviewDetailsPaneUtility.getContactInformation(viSupport, recordLanguage, context.isPhysioTenant())));
            }
            final String email = FXReimbursementOverviewDetailsPaneUtility.getEmailInformation(viSupport, recordLanguage, context.isPhysioTenant());
            if (StringUtils.isNotBlank(email)) {
                // The newline puts the email link on its own line below the contact text, and it
                // is added only when the email is not blank.
                contactInformationBox.getChildren().addAll(buildText("\n"), buildEmailLink(email));
            }

        }
    }

    @Override
    public void setRecordLanguage(final Language recordLanguage) {
        super.setRecordLanguage(recordLanguage);
        getDetailsPane().setRecordLanguage(recordLanguage);
    }

    /**
     * The pane is created on first use and reused after that, and this view registers itself as
     * its listener so pane events reach the forwarding methods above.
     */
    @Override
    public FXGMRDetailsPane getDetailsPane() {
        if (this.detailsPane == null) {
            final FXGMRDetailsPane detailsPane = new FXGMRDetailsPane(this.context, false, false, this);
            detailsPane.addListener(this);
            this.detailsPane = detailsPane;
        }
        return this.detailsPane;
    }

    @Override
    public void setZipCities(final List<ZipCity> zipCities) {
        // This reads the field directly, so getDetailsPane must have run before this is called;
        // the same holds for setCountryList and setBelgium.
        this.detailsPane.setZipCities(zipCities);
    }

    @Override
    public void setCountryList(final List<CountryNationality> countryNationalityList) {
        this.detailsPane.setCountryList(countryNationalityList);
    }

    @Override
    public void setBelgium(final CountryNationality belgium) {
        this.detailsPane.setBelgium(belgium);
    }


    /**
     * Guarded by getContents() == null, so the title binding and content stack are built only once
     * per instance; the StackPane places the loading mask over the contents.
     */
    protected void init() {
        if (getContents() == null) {
            I18NControlDecorator.I18N(this.titleLabel, "create.gmr.popup.title", recordLanguageProperty());
            setContents(new StackPane(getContentsPane(), getLoadingMask()));
        }
    }

    private Text buildText(final String textKey) {
        final Text txt = new Text(textKey);
        txt.getStyleClass().add("text");
        return txt;
    }

    private Text buildEmailLink(final String email) {
        final Text emailLink = new Text(email);
        emailLink.getStyleClass().addAll("hyperlink", "hyperlink-text");
        // A click sends the plain address to every listener, which decides how to open it.
        emailLink.setOnMouseClicked(event -> listeners.forEach(l -> l.onEmailClicked(email)));
        return emailLink;
    }

}
