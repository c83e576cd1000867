/*
 * Edit variant of the GMR contact-person popup, building its contents once and wiring a save rule
 * on every attach. When a user configuration is present, the save button is disabled and an
 * offline error label shown while the client is offline and the user is registered to MyCareNet
 * GMR. Detach undoes that binding and the default and cancel button roles, so the next attach
 * starts from plain defaults. Data setters are passed to a lazily created details pane, and the
 * search, caregiver, prescriber and child-view callbacks throw because this popup does not support
 * them.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.Status;
import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.view.EditGMRPopupView;
import be.seldetor.emr.client.view.EditGMRPopupViewListener;
import be.seldetor.emr.client.view.GMRDetailsPaneListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.CountryNationality;
import be.seldetor.emr.common.lookup.ZipCity;
import be.seldetor.emr.dto.javafx.FXContactPerson;
import be.seldetor.emr.dto.javafx.FXSearchPersonResponse;
import be.seldetor.emr.dto.javafx.FXUserConfiguration;
import be.seldetor.javafx.beans.property.SyncProperties;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.List;

import javafx.beans.binding.BooleanBinding;
import javafx.scene.layout.StackPane;
import javafx.stage.Stage;

/**
 * GMR popup view for editing a GMR contact person.
 */
@Singleton
public class FXEditGMRPopupView extends FXAbstractGMRPopupView<EditGMRPopupViewListener>
        implements EditGMRPopupView, GMRDetailsPaneListener {

    /**
     * Constructor of the GMR popup view.
     */
    @Inject
    public FXEditGMRPopupView(final @Root Stage root, final Context context) {
        super(root, context);
    }

    @Override
    public void onHealthPagesQuickSearch(final String searchKey) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onCareGiverSelected(final FXSearchPersonResponse person) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onPrescriberSearch(final String key) {
        throw new UnsupportedOperationException();
    }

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
        init();
        // Hidden on each attach so an error from an earlier session does not show when the popup
        // opens.
        getErrorPane().setVisible(false);
        final FXUserConfiguration userConfiguration = context.getUserConfiguration();
        if (userConfiguration != null) {
            // The binding recomputes whenever the connection status or the GMR registration flag
            // changes, each wrapped by SyncProperties.sync.
            BooleanBinding disableBinding = new BooleanBinding() {
                {
                    bind(SyncProperties.sync(context.statusProperty()));
                    bind(SyncProperties.sync(userConfiguration.registeredToMyCareNetGMRProperty()));
                }

                @Override
                protected boolean computeValue() {
                    // For example, OFFLINE with registration true gives true, so save is disabled
                    // and the label shown; while online, or when not registered, it gives false.
                    return context.getStatus() == Status.OFFLINE && userConfiguration.getRegisteredToMyCareNetGMR();
                }
            };
            getOfflineErrorLabel().visibleProperty().bind(disableBinding);
            getSaveButton().disableProperty().bind(disableBinding);
        }
        open();
        // While the popup is open, Enter fires save and Escape fires cancel; detach clears both
        // roles.
        getSaveButton().setDefaultButton(true);
        getCancelButton().setCancelButton(true);
    }

    @Override
    public void detach() {
        getSaveButton().setDefaultButton(false);
        getCancelButton().setCancelButton(false);

        hide();
        // Unbound before the plain setters below, since a bound property cannot be set; this also
        // resets the defaults when no user configuration caused a binding.
        getOfflineErrorLabel().visibleProperty().unbind();
        getSaveButton().disableProperty().unbind();
        getOfflineErrorLabel().setVisible(false);
        getSaveButton().setDisable(false);
    }

    @Override
    public void done() {
        this.setDisable(false);
    }

    @Override
    public void disable() {
        this.setDisable(true);
    }

    @Override
    public void setRecordLanguage(final Language recordLanguage) {
        super.setRecordLanguage(recordLanguage);
        getDetailsPane().setRecordLanguage(recordLanguage);
    }

    @Override
    public FXGMRDetailsPane getDetailsPane() {
        if (this.detailsPane == null) {
            // Built once and reused; this popup registers itself as the pane's listener.
            final FXGMRDetailsPane detailsPane = new FXGMRDetailsPane(context, false, true, this);
            detailsPane.addListener(this);
            this.detailsPane = detailsPane;
        }
        return this.detailsPane;
    }

    @Override
    public void setModel(final FXContactPerson contactPerson, final boolean registeredToMyCareNetGMR) {
        getDetailsPane().setModel(contactPerson, registeredToMyCareNetGMR);
    }

    @Override
    public void setCountryList(final List<CountryNationality> countries) {
        getDetailsPane().setCountryList(countries);
    }

    @Override
    public void setZipCities(final List<ZipCity> zipCities) {
        getDetailsPane().setZipCities(zipCities);
    }

    @Override
    public void setBelgium(final CountryNationality belgium) {
        getDetailsPane().setBelgium(belgium);
    }

    private void init() {
        // A null contents node means the popup is not built yet; the title is bound to the record
        // language and the loading mask is stacked above the contents pane.
        if (getContents() == null) {
            I18NControlDecorator.I18N(titleLabel, "gmr.edit.title", recordLanguageProperty());
            setContents(new StackPane(getContentsPane(), getLoadingMask()));
        }
    }
}
