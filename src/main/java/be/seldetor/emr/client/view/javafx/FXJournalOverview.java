/*
 * Shows the journal of contacts for the current record, with a PDF button, a data-sharing
 * disclaimer and an "edit last contact" button along the bottom. The real list, filters and paging
 * live in a lazily built FXJournalOverviewPane. This class forwards the pane's filter choices,
 * paging requests and edit requests to its own listeners. It also passes model, selection,
 * collapse and drag calls down to the pane. Filter handling needs a set order:
 * setJournalFilterDate fills the available filter options once per language, and after that
 * selectJournalFilters applies the user's saved selection once. A timestamp records the last time
 * the filter selection changed, whether from the saved selection or from the user.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.security.AccessAttributes;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.service.journal.JournalUtils;
import be.seldetor.emr.client.utils.LoadingMask;
import be.seldetor.emr.client.view.AbstractJournalView;
import be.seldetor.emr.client.view.AbstractJournalViewListener;
import be.seldetor.emr.client.view.JournalOverview;
import be.seldetor.emr.client.view.JournalOverviewListener;
import be.seldetor.emr.client.view.JournalOverviewPaneListener;
import be.seldetor.emr.client.view.ViewAccessAction;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.dto.javafx.FXContact;
import be.seldetor.emr.dto.javafx.FXJournalEntriesContainerData;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.time.Instant;
import java.util.Collection;
import java.util.LinkedHashSet;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;

@Singleton
public class FXJournalOverview extends StackPane implements JournalOverview, JournalOverviewPaneListener {

    protected final ViewManager viewManager;
    protected final Context context;
    protected final Collection<JournalOverviewListener> listeners = new LinkedHashSet<>();
    /**
     * The pane, loading mask and button labels are all bound to this property, so one call to
     * setRecordLanguage re-translates all of them.
     */
    private final ObjectProperty<Language> recordLanguage = new SimpleObjectProperty<>();
    private LoadingMask loadingMask;
    private Button editLastContactButton;
    private BorderPane bottomButtons;
    private FXJournalOverviewPane overviewPane;
    /**
     * This is the language whose filter options were last loaded into the pane. It starts null.
     */
    private Language languageOfFilters;
    /**
     * This is true once the saved selection has been applied for the current filter options. It
     * blocks later selectJournalFilters calls until setJournalFilterDate loads new options.
     */
    private boolean selectedFromUserConfig = false;
    /**
     * This stays null until a saved selection is applied or the user changes a filter in the pane.
     */
    private Instant lastSelectionFilterChangeInstant;

    @Inject
    public FXJournalOverview(final ViewManager viewManager, final Context context) {
        this.viewManager = viewManager;
        this.context = context;

        // The padding is 15 pixels on the right only.
        setPadding(new Insets(0, FXConstants.PIXELS_15, 0, 0));
    }

    @Override
    public void attachChild(final Object subView, final ViewLocation location) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void detachChild(final Object subView) {
        throw new UnsupportedOperationException();
    }

    /**
     * The children are built before the view manager places this pane, and the isEmpty check in
     * init keeps a second attach from building them again.
     */
    @Override
    public void attach() {
        init();
        viewManager.attach(this, ViewLocation.JOURNAL_OVERVIEW);
    }

    @Override
    public void detach() {
        viewManager.detach(this, ViewLocation.JOURNAL_OVERVIEW);
    }

    @Override
    public void setModel(final FXJournalEntriesContainerData journalEntriesContainer) {
        getOverviewPane().setModel(journalEntriesContainer);
    }

    /**
     * done and disable are a pair: disable blocks input under the mask during a load, and done
     * removes both the mask and the block.
     */
    @Override
    public void done() {
        setDisable(false);
        getLoadingMask().hideMask();
    }

    @Override
    public void disable() {
        setDisable(true);
        getLoadingMask().showMask();
    }

    @Override
    public void addListener(final JournalOverviewListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(final JournalOverviewListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void addMoreData(final FXJournalEntriesContainerData newJournalEntriesContainer) {
        getOverviewPane().addMoreData(newJournalEntriesContainer);
    }

    @Override
    public boolean needsMoreData() {
        return getOverviewPane().needsMoreData();
    }

    @Override
    public boolean toggleCollapse() {
        return getOverviewPane().toggleCollapse();
    }

    @Override
    public boolean isCollapsed() {
        return getOverviewPane().isCollapsed();
    }

    /**
     * The button starts disabled, so it stays unusable until a caller passes false here.
     */
    @Override
    public void setDisableEditLastContact(final boolean disable) {
        getEditLastContactButton().setDisable(disable);
    }

    @Override
    public void select(final FXContact contact) {
        getOverviewPane().select(contact);
    }

    @Override
    public FXContact getSelectedContact() {
        return getOverviewPane().getSelectedContact();
    }

    /**
     * Only the first call after setJournalFilterDate has any effect. For example, after options
     * are loaded for FR, this call applies the saved types, roles, specialties and authors and
     * sets the flag. A second call is then ignored until options are loaded again for another
     * language.
     */
    @Override
    public void selectJournalFilters(final AbstractJournalView.JournalSelectionData journalSelectionData) {
        if (!selectedFromUserConfig) {
            getOverviewPane().selectContactTypes(journalSelectionData.contactTypes());
            getOverviewPane().selectMedicalRoleTypes(journalSelectionData.roleTypes());
            getOverviewPane().selectSpecialities(journalSelectionData.specialties());
            getOverviewPane().selectAuthors(journalSelectionData.authors());

            lastSelectionFilterChangeInstant = Instant.now();
            selectedFromUserConfig = true;
        }
    }

    public Language getRecordLanguage() {
        return recordLanguage.get();
    }

    @Override
    public void setRecordLanguage(final Language recordLanguage) {
        this.recordLanguage.set(recordLanguage);
    }

    public ObjectProperty<Language> recordLanguageProperty() {
        return recordLanguage;
    }

    /**
     * The pane calls this because init registers this object as its listener, and each
     * JournalOverviewListener receives the contact.
     */
    @Override
    public void onEditContact(final FXContact contact) {
        listeners.forEach(l -> l.onEditContact(contact));
    }

    @Override
    public boolean isDragEnabled() {
        return getOverviewPane().isDragEnabled();
    }

    @Override
    public void setDragEnabled(final boolean dragEnabled) {
        getOverviewPane().setDragEnabled(dragEnabled);
    }

    /**
     * A call with the same language as the last load returns at once, so the options and the
     * current selection are left untouched. A call with a new language replaces all five option
     * lists and clears selectedFromUserConfig, so the next selectJournalFilters applies the saved
     * selection again. The first call with a null language also returns early, because
     * languageOfFilters also starts null.
     */
    @Override
    public void setJournalFilterDate(final JournalUtils.JournalFilterData journalFilterData, final Language language) {
        if (languageOfFilters == language) {
            return;
        }
        getOverviewPane().setContactTypes(journalFilterData.contactTypes());
        getOverviewPane().setMedicalRoleTypes(journalFilterData.roleTypes());
        getOverviewPane().setPracticeNurseIds(journalFilterData.practiceNurseIds());
        getOverviewPane().setAuthors(journalFilterData.users());
        getOverviewPane().setSpecialities(journalFilterData.specialities());
        languageOfFilters = language;
        selectedFromUserConfig = false;
    }

    @Override
    public Instant getLastSelectionFilterChangeInstant() {
        return lastSelectionFilterChangeInstant;
    }

    /**
     * The loading mask comes after the overview, so the stack pane draws the mask over it.
     */
    protected void init() {
        if (getChildren().isEmpty()) {
            getChildren().addAll(getOverview(), getLoadingMask());
        }
    }

    protected LoadingMask getLoadingMask() {
        if (loadingMask == null) {
            loadingMask = new LoadingMask(recordLanguageProperty());
        }

        return loadingMask;
    }


    /**
     * The PDF button is only built through getBottomButtons, which caches its pane, so in practice
     * this button is created once.
     */
    private Button buildPdfButton() {
        final Button button = I18NControlDecorator.I18N(new Button(), "lab.overview.popup.pdf", recordLanguageProperty());
        button.getStyleClass().add("emr-button");
        button.setGraphic(FXTools.buildPDFGraphic());
        button.setOnAction(action -> listeners.forEach(JournalOverviewListener::onPDF));

        return button;
    }

    /**
     * A new border pane is built on every call; init only calls this while the pane has no
     * children.
     */
    private BorderPane getOverview() {
        final BorderPane borderPane = new BorderPane();
        borderPane.setCenter(getOverviewPane());
        borderPane.setBottom(getBottomButtons());
        // This leaves a 10-pixel gap under the bottom button row.
        BorderPane.setMargin(borderPane.getBottom(), new Insets(0.0, 0.0, FXConstants.PIXELS_10, 0.0));

        return borderPane;
    }

    /**
     * The pane is created on first use and then reused. Its record language is bound to this
     * view's property, and each of its filter callbacks notifies the listeners and then records
     * the change time. The paging callback only forwards the request to the listeners.
     */
    private FXJournalOverviewPane getOverviewPane() {
        if (this.overviewPane == null) {
            final FXJournalOverviewPane overviewPane = new FXJournalOverviewPane(context);
            overviewPane.recordLanguageProperty().bind(recordLanguageProperty());
            overviewPane.addListener(this);
            overviewPane.setOnMedicalRolesSelected(roles -> {
                listeners.forEach(l -> l.onMedicalRoleTypeFilter(roles));
                lastSelectionFilterChangeInstant = Instant.now();
            });
            overviewPane.setOnSpecialitiesSelected(specialities -> {
                listeners.forEach(l -> l.onSpecialityFilter(specialities));
                lastSelectionFilterChangeInstant = Instant.now();
            });

            overviewPane.setOnAuthorsSelected(
                    authors -> {
                        listeners.forEach(l -> l.onAuthorFilter(authors));
                        lastSelectionFilterChangeInstant = Instant.now();
                    });
            overviewPane.setOnContactTypesSelected(
                    types -> {
                        listeners.forEach(l -> l.onContactTypeFilter(types));
                        lastSelectionFilterChangeInstant = Instant.now();
                    });
            overviewPane.setOnRequestMoreData(aVoid -> listeners.forEach(AbstractJournalViewListener::onRequestMoreData));
            this.overviewPane = overviewPane;
        }
        return this.overviewPane;
    }

    private BorderPane getBottomButtons() {
        if (bottomButtons == null) {
            final BorderPane pane = new BorderPane();

            // The disclaimer tooltip follows the user's language from the context, while the PDF
            // button follows the record language.
            final HBox hBox = new HBox(buildPdfButton(), FXTools.buildDataQualityDisclaimer(I18NControlDecorator.I18N(new Tooltip(), "general.disclaimerDataSharing", context.userLanguageProperty())));
            hBox.setSpacing(FXConstants.PIXELS_5);
            hBox.setAlignment(Pos.CENTER);

            pane.setLeft(hBox);
            pane.setRight(getEditLastContactButton());

            pane.getStyleClass().add("padding-top-10");
            bottomButtons = pane;
        }

        return bottomButtons;
    }

    /**
     * The button is created disabled, with a width of 18 ems scaled to the screen. It is passed to
     * the view manager with the HIDE action and access attributes that require CREATE rights on
     * the medical-contact module.
     */
    private Button getEditLastContactButton() {
        if (editLastContactButton == null) {
            final Button button = I18NControlDecorator.I18N(new Button(), "contact.journal.edit.last", recordLanguageProperty());
            button.getStyleClass().addAll("emr-button");
            button.setGraphic(FXTools.buildEditGraphic());
            button.setOnAction(action -> listeners.forEach(JournalOverviewListener::onEditLastContact));
            button.setPrefWidth(FXTools.scaleEmsToScreen(18));
            button.setDisable(true);

            final AccessAttributes createContactAttributes = new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_CONTACT).crudTypes(CRUDType.CREATE).build();
            viewManager.applyAccessAttributes(button, createContactAttributes, ViewAccessAction.HIDE);

            editLastContactButton = button;
        }

        return editLastContactButton;
    }

}
