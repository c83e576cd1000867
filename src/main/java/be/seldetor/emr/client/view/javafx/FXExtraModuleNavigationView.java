/*
 * Builds a JavaFX menu of extra modules and hands it to the view manager at the extra-menu
 * location. The menu is a two-row grid of titled boxes, and each box is a heading button over a
 * column of option buttons. Which boxes and options appear depends on access rights, user type,
 * tenant type, configuration and feature flags. attach() builds the menu lazily once and caches
 * it, so these checks run only on the first build and later attaches reuse the same nodes. Every
 * option registers a keyboard shortcut, and on click it notifies all registered listeners with its
 * module and sub-module pair.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.enums.EMRShortcuts;
import be.seldetor.emr.client.enums.ExtraModule;
import be.seldetor.emr.client.enums.ExtraSubModule;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.view.ExtraModuleNavigationView;
import be.seldetor.emr.client.view.ExtraModuleNavigationViewListener;
import be.seldetor.emr.client.view.ViewAccessAction;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.UserType;
import be.seldetor.javafx.util.FXConstants;

import jakarta.inject.Inject;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Optional;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;

/**
 * Navigation view with an overview of the extra modules. Implementation based on JavaFX
 * technology.
 */
public class FXExtraModuleNavigationView extends StackPane implements ExtraModuleNavigationView {

    /**
     * Used for two jobs: placing and removing this pane at ViewLocation.EXTRA_MENU, and applying
     * access attributes to user-management buttons, whose boolean results decide whether that box
     * is shown at all.
     */
    protected final ViewManager viewManager;
    protected final LocalContext context;
    /**
     * A LinkedHashSet keeps listeners in registration order and ignores a second registration of
     * the same listener, so each click notifies every listener exactly once, in that order.
     */
    protected final Collection<ExtraModuleNavigationViewListener> listeners = new LinkedHashSet<>();
    /**
     * Every option button is wrapped by FXApplicationUtility.buildShortcutContainerForExtraPopUp
     * and registered here under the string form of an EMRShortcuts constant, at the moment the
     * button is built.
     */
    protected final FXKeyboardShortcutHandler keyboardShortcutHandler;
    /**
     * Queried only through hasAccessToModule to decide which boxes and options are built.
     */
    protected final AccessManager accessManager;

    /**
     * Cached result of buildMenu. It is null until the first build and is never reset here, so
     * access or flag changes after that build are not reflected in the menu.
     */
    private HBox menu;

    /**
     * Only stores the injected collaborators. No nodes are created and no shortcuts are registered
     * until attach() runs.
     */
    @Inject
    public FXExtraModuleNavigationView(final ViewManager viewManager, final AccessManager accessManager,
            final LocalContext context, final FXKeyboardShortcutHandler keyboardShortcutHandler) {
        this.viewManager = viewManager;
        this.accessManager = accessManager;
        this.context = context;
        this.keyboardShortcutHandler = keyboardShortcutHandler;
    }

    @Override
    public void attachChild(final Object subView, final ViewLocation location) {
        // This view hosts no sub-views, so any attempt to attach or detach a child fails with
        // UnsupportedOperationException.
        throw new UnsupportedOperationException();
    }

    @Override
    public void detachChild(final Object subView) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void attach() {
        // init must fill the pane before it is placed, so the view manager receives a populated
        // node. Repeated attach calls do not rebuild, because init checks whether the pane already
        // has children.
        init();

        viewManager.attach(this, ViewLocation.EXTRA_MENU);
    }

    @Override
    public void detach() {
        // Only removes the pane from its location. The built menu and its shortcut registrations
        // stay, and a later attach reuses them.
        viewManager.detach(this, ViewLocation.EXTRA_MENU);
    }

    @Override
    public void done() {
        // Re-enables the pane. Nothing in this class disables it, so this only has an effect if
        // setDisable(true) was called elsewhere.
        setDisable(false);
    }

    @Override
    public void addListener(final ExtraModuleNavigationViewListener listener) {
        // Adding an already registered listener has no effect, because of set semantics.
        listeners.add(listener);
    }

    @Override
    public void removeListener(final ExtraModuleNavigationViewListener listener) {
        // Removing a listener that was never added is a no-op.
        listeners.remove(listener);
    }

    protected void init() {
        // The empty-children guard makes init idempotent: the first call sets top-left alignment
        // and adds the cached menu, and later calls do nothing.
        if (getChildren().isEmpty()) {
            setAlignment(Pos.TOP_LEFT);
            getChildren().add(buildMenu());
        }
    }

    protected HBox buildMenu() {
        // Builds the menu only once. The result is an HBox with spacing and padding, wrapping a
        // GridPane whose row 0 and row 1 hold the module boxes.
        if (menu == null) {
            final HBox pane = new HBox();
            pane.setSpacing(FXConstants.PIXELS_30);
            pane.setPadding(new Insets(20));

            final GridPane gridPane = new GridPane();
            gridPane.setHgap(FXConstants.PIXELS_40);
            gridPane.setVgap(FXConstants.PIXELS_40);
            gridPane.setPadding(new Insets(20));

            // Setup our first row in the grid
            int firstRowElements = 0;
            // Each box added to row 0 takes the next free column, so boxes never leave gaps. For
            // example, a user with patient and template access but no statistics access gets
            // patient at column 0, template at 1 and conflict management at 2. The patient box is
            // added when any of these four rights is present, and the box then checks each option
            // on its own.
            if (hasAccessToModule(ModuleDomainEnum.MEDICAL_EXPORT, CRUDType.READ)
                    || hasAccessToModule(ModuleDomainEnum.MEDICAL_IMPORT, CRUDType.READ)
                    || hasAccessToModule(ModuleDomainEnum.MEDICAL_COMMUNICATION, CRUDType.READ)
                    || hasAccessToModule(ModuleDomainEnum.ADMINISTRATIVE_PATIENT_ADMINISTRATION,
                            CRUDType.MERGE)) {
                gridPane.add(buildPatientManagementMenuBox(), firstRowElements++, 0);
            }

            // The template box appears when letter-template, medication-template or communication
            // read access is present, and it repeats those checks per option.
            if (hasAccessToModule(ModuleDomainEnum.MANAGEMENT_LETTER_TEMPLATE, CRUDType.READ)
                    || hasAccessToModule(ModuleDomainEnum.MANAGEMENT_MEDICATION_TEMPLATE, CRUDType.READ)
                    || hasAccessToModule(ModuleDomainEnum.MEDICAL_COMMUNICATION, CRUDType.READ)) {
                gridPane.add(buildTemplateManagementMenuBox(), firstRowElements++, 0);
            }

            if (hasAccessToModule(ModuleDomainEnum.MANAGEMENT_STATISTICS, CRUDType.READ)) {
                gridPane.add(buildStatisticsMenuBox(), firstRowElements++, 0);
            }

            // Conflict management needs no access right. It is added unless the configuration
            // property "onlineOnly" is true, and a missing property counts as false. It is last in
            // row 0, so the counter is not incremented.
            if (!Configuration.getBooleanProperty("onlineOnly", false)) {
                gridPane.add(buildConflictManagementMenuBox(), firstRowElements, 0);
            }

            // Setup our second row in the grid
            int secondRowElements = 0;
            // Row 1 has its own column counter starting at 0. The configuration box needs both a
            // non-null user configuration and read access on user configuration.
            if (context.getUserConfiguration() != null
                    && hasAccessToModule(ModuleDomainEnum.CONFIGURATION_USER_CONFIGURATION, CRUDType.READ)) {
                gridPane.add(buildConfigManagementMenuBox(), secondRowElements++, 1);
            }

            // getUser() is dereferenced without a null check, so a user must be set in the context
            // before the menu is built. Telematics appears only for UserType.USER with
            // patient-administration read access and the "emrserver.telematicscontribution" flag
            // enabled.
            if (context.getUser().getType() == UserType.USER
                    && hasAccessToModule(ModuleDomainEnum.ADMINISTRATIVE_PATIENT_ADMINISTRATION, CRUDType.READ)
                    && context.isFeatureFlagEnabled("emrserver.telematicscontribution")) {
                gridPane.add(buildTelematicsMenuBox(), secondRowElements++, 1);
            }

            if (hasAccessToModule(ModuleDomainEnum.ADMINISTRATOR_USER_MGT, CRUDType.READ)
                    || hasAccessToModule(ModuleDomainEnum.CONFIGURATION_USER_CONFIGURATION, CRUDType.READ)) {
                // Even when one of the two rights passes, the box can come back empty if no option
                // survives access application. In that case no column is consumed.
                final Optional<VBox> userManagementMenuBox = getUserManagementMenuBox();
                if (userManagementMenuBox.isPresent()) {
                    gridPane.add(userManagementMenuBox.get(), secondRowElements++, 1);
                }
            }

            if (hasAccessToModule(ModuleDomainEnum.LOGGING_LOG, CRUDType.READ)) {
                // Audit is last in row 1, so the counter is not incremented.
                gridPane.add(buildAuditMenuBox(), secondRowElements, 1);
            }

            pane.getChildren().add(gridPane);
            // Cached only after the grid is complete, so later calls to buildMenu return this same
            // pane.
            menu = pane;
        }
        return menu;
    }

    protected Node buildConfigManagementMenuBox() {
        final VBox menuOptionsLayout = buildMenuOptionsLayoutTemplate();
        // External users get none of the application-usage, client and print options. The
        // interface option depends only on the "emrserver.helena.pro.api" flag being off, so an
        // external user with that flag on sees a box with only its title.
        if (context.getUser().getType() != UserType.EXTERNAL) {
            // only for non-external users
            final Button applicationUsageButton = buildMenuOptionButton(ExtraSubModule.APPLICATION_USAGE,
                    buildNavigationHandlerForButton(
                            ExtraModule.CONFIGURATION,
                            ExtraSubModule.APPLICATION_USAGE));
            this.keyboardShortcutHandler.registerShortCutKey(
                    FXApplicationUtility.buildShortcutContainerForExtraPopUp(applicationUsageButton),
                    EMRShortcuts.OPEN_EXTRA_MENU_APPLICATION_SETTINGS.toString());
            menuOptionsLayout.getChildren().add(applicationUsageButton);
            // Client configuration additionally needs communication read access, and it sits
            // between application usage and print when present.
            if (hasAccessToModule(ModuleDomainEnum.MEDICAL_COMMUNICATION, CRUDType.READ)) {
                final Button clientConfigurationButton = buildMenuOptionButton(
                        ExtraSubModule.CLIENT_CONFIGURATION,
                        buildNavigationHandlerForButton(
                                ExtraModule.CONFIGURATION,
                                ExtraSubModule.CLIENT_CONFIGURATION));
                this.keyboardShortcutHandler.registerShortCutKey(
                        FXApplicationUtility.buildShortcutContainerForExtraPopUp(clientConfigurationButton),
                        EMRShortcuts.OPEN_EXTRA_MENU_MESSAGING.toString());
                menuOptionsLayout.getChildren().add(clientConfigurationButton);
            }
            final Button printConfigurationButton = buildMenuOptionButton(
                    ExtraSubModule.PRINT_CONFIGURATION,
                    buildNavigationHandlerForButton(
                            ExtraModule.CONFIGURATION,
                            ExtraSubModule.PRINT_CONFIGURATION));
            this.keyboardShortcutHandler.registerShortCutKey(
                    FXApplicationUtility.buildShortcutContainerForExtraPopUp(printConfigurationButton),
                    EMRShortcuts.OPEN_EXTRA_MENU_PRINTING.toString());
            menuOptionsLayout.getChildren().add(printConfigurationButton);
        }
        // Added for any user type, including external users, whenever the flag is disabled.
        if (!context.isFeatureFlagEnabled("emrserver.helena.pro.api")) {
            // add the interface configuration manually
            final Button interfacesConfigurationButton = buildMenuOptionButton(
                    ExtraSubModule.INTERFACES_CONFIGURATION,
                    buildNavigationHandlerForButton(
                            ExtraModule.CONFIGURATION,
                            ExtraSubModule.INTERFACES_CONFIGURATION));
            this.keyboardShortcutHandler.registerShortCutKey(
                    FXApplicationUtility.buildShortcutContainerForExtraPopUp(interfacesConfigurationButton),
                    EMRShortcuts.OPEN_EXTRA_MENU_INTERFACE.toString());
            menuOptionsLayout.getChildren().add(interfacesConfigurationButton);
        }
        // Options appear top to bottom in the order they were added to menuOptionsLayout.
        return buildMenuTemplate(I18NUtility.getMessage("modules.extra.configuration"), menuOptionsLayout);
    }

    protected Node buildPatientManagementMenuBox() {
        // Each option is checked on its own, in the order export, import, document upload and
        // merge.
        final VBox menuOptionsLayout = buildMenuOptionsLayoutTemplate();
        if (hasAccessToModule(ModuleDomainEnum.MEDICAL_EXPORT, CRUDType.READ)) {
            final Button exportPatientButton = buildMenuOptionButton(ExtraSubModule.EXPORT_PATIENTS,
                    buildNavigationHandlerForButton(ExtraModule.PATIENT_MANAGEMENT,
                            ExtraSubModule.EXPORT_PATIENTS));
            this.keyboardShortcutHandler.registerShortCutKey(
                    FXApplicationUtility.buildShortcutContainerForExtraPopUp(exportPatientButton),
                    EMRShortcuts.OPEN_EXTRA_MENU_EXPORT.toString());
            menuOptionsLayout.getChildren().add(exportPatientButton);
        }
        if (hasAccessToModule(ModuleDomainEnum.MEDICAL_IMPORT, CRUDType.READ)) {
            final Button importPatientButton = buildMenuOptionButton(ExtraSubModule.IMPORT_PATIENTS,
                    buildNavigationHandlerForButton(ExtraModule.PATIENT_MANAGEMENT,
                            ExtraSubModule.IMPORT_PATIENTS));
            this.keyboardShortcutHandler.registerShortCutKey(
                    FXApplicationUtility.buildShortcutContainerForExtraPopUp(importPatientButton),
                    EMRShortcuts.OPEN_EXTRA_MENU_IMPORT.toString());
            menuOptionsLayout.getChildren().add(importPatientButton);
        }
        // Document upload needs CREATE on both medical contact and medical communication, which is
        // stricter than the READ check that lets this box appear in buildMenu.
        if (hasAccessToModule(ModuleDomainEnum.MEDICAL_CONTACT, CRUDType.CREATE)
                && hasAccessToModule(ModuleDomainEnum.MEDICAL_COMMUNICATION, CRUDType.CREATE)) {
            final Button documentUploadButton = buildMenuOptionButton(ExtraSubModule.DOCUMENT_UPLOAD,
                    buildNavigationHandlerForButton(ExtraModule.PATIENT_MANAGEMENT,
                            ExtraSubModule.DOCUMENT_UPLOAD));
            this.keyboardShortcutHandler.registerShortCutKey(
                    FXApplicationUtility.buildShortcutContainerForExtraPopUp(documentUploadButton),
                    EMRShortcuts.OPEN_EXTRA_MENU_DOCUMENT_UPLOAD.toString());
            menuOptionsLayout.getChildren().add(documentUploadButton);
        }
        // Merging patients uses the MERGE CRUD type rather than READ, matching one of the
        // conditions in buildMenu.
        if (hasAccessToModule(ModuleDomainEnum.ADMINISTRATIVE_PATIENT_ADMINISTRATION, CRUDType.MERGE)) {
            final Button mergePatientButton = buildMenuOptionButton(ExtraSubModule.MERGE_PATIENTS,
                    buildNavigationHandlerForButton(ExtraModule.PATIENT_MANAGEMENT,
                            ExtraSubModule.MERGE_PATIENTS));
            this.keyboardShortcutHandler.registerShortCutKey(
                    FXApplicationUtility.buildShortcutContainerForExtraPopUp(mergePatientButton),
                    EMRShortcuts.OPEN_EXTRA_MENU_MERGE.toString());
            menuOptionsLayout.getChildren().add(mergePatientButton);
        }
        return buildMenuTemplate(I18NUtility.getMessage("modules.extra.patientmanagement"), menuOptionsLayout);
    }

    protected Node buildTemplateManagementMenuBox() {
        // All options here navigate under ExtraModule.MYCARECONNECT_MANAGEMENT.
        final VBox menuOptionsLayout = buildMenuOptionsLayoutTemplate();
        if (hasAccessToModule(ModuleDomainEnum.MANAGEMENT_LETTER_TEMPLATE, CRUDType.READ)) {
            final Button documentTemplateButton = buildMenuOptionButton(ExtraSubModule.LETTER_TEMPLATE,
                    buildNavigationHandlerForButton(ExtraModule.MYCARECONNECT_MANAGEMENT,
                            ExtraSubModule.LETTER_TEMPLATE));
            this.keyboardShortcutHandler.registerShortCutKey(
                    FXApplicationUtility.buildShortcutContainerForExtraPopUp(documentTemplateButton),
                    EMRShortcuts.OPEN_EXTRA_MENU_DOCUMENT_TEMPLATE.toString());
            menuOptionsLayout.getChildren().add(documentTemplateButton);
        }
        // One condition gates two buttons, medication templates and prescription templates, and
        // both are left out for physio tenants.
        if (hasAccessToModule(ModuleDomainEnum.MANAGEMENT_MEDICATION_TEMPLATE, CRUDType.READ)
                && !context.isPhysioTenant()) {
            final Button medicationTemplateButton = buildMenuOptionButton(ExtraSubModule.MEDICATION_TEMPLATE,
                    buildNavigationHandlerForButton(
                            ExtraModule.MYCARECONNECT_MANAGEMENT,
                            ExtraSubModule.MEDICATION_TEMPLATE));
            this.keyboardShortcutHandler.registerShortCutKey(
                    FXApplicationUtility.buildShortcutContainerForExtraPopUp(medicationTemplateButton),
                    EMRShortcuts.OPEN_EXTRA_MENU_MEDICATION_TEMPLATES.toString());
            menuOptionsLayout.getChildren().add(medicationTemplateButton);
            final Button prescriptionTemplateButton = buildMenuOptionButton(ExtraSubModule.PRESCRIPTION_TEMPLATE,
                    buildNavigationHandlerForButton(
                            ExtraModule.MYCARECONNECT_MANAGEMENT,
                            ExtraSubModule.PRESCRIPTION_TEMPLATE));
            this.keyboardShortcutHandler.registerShortCutKey(
                    FXApplicationUtility.buildShortcutContainerForExtraPopUp(prescriptionTemplateButton),
                    EMRShortcuts.OPEN_EXTRA_MENU_PRESCRIPTION_TEMPLATES.toString());
            menuOptionsLayout.getChildren().add(prescriptionTemplateButton);
        }
        // The address book needs only communication read access, with no tenant restriction.
        if (hasAccessToModule(ModuleDomainEnum.MEDICAL_COMMUNICATION, CRUDType.READ)) {
            final Button addressBookButton = buildMenuOptionButton(ExtraSubModule.ADDRESSBOOK,
                    buildNavigationHandlerForButton(ExtraModule.MYCARECONNECT_MANAGEMENT,
                            ExtraSubModule.ADDRESSBOOK));
            this.keyboardShortcutHandler.registerShortCutKey(
                    FXApplicationUtility.buildShortcutContainerForExtraPopUp(addressBookButton),
                    EMRShortcuts.OPEN_EXTRA_MENU_ADDRESS_BOOK.toString());
            menuOptionsLayout.getChildren().add(addressBookButton);
        }
        // The library uses the same access check as the address book but is also left out for
        // physio tenants.
        if (hasAccessToModule(ModuleDomainEnum.MEDICAL_COMMUNICATION, CRUDType.READ)
                && !context.isPhysioTenant()) {
            final Button libraryButton = buildMenuOptionButton(ExtraSubModule.LIBRARY,
                    buildNavigationHandlerForButton(ExtraModule.MYCARECONNECT_MANAGEMENT,
                            ExtraSubModule.LIBRARY));
            this.keyboardShortcutHandler.registerShortCutKey(
                    FXApplicationUtility.buildShortcutContainerForExtraPopUp(libraryButton),
                    EMRShortcuts.OPEN_LIBRARY.toString());
            menuOptionsLayout.getChildren().add(libraryButton);
        }
        return buildMenuTemplate(I18NUtility.getMessage("modules.extra.templates"), menuOptionsLayout);
    }

    protected Node buildConflictManagementMenuBox() {
        // A single option with no access check. Whether this box is shown at all is decided in
        // buildMenu by the "onlineOnly" property.
        final VBox conflictManagementMenuOptionsLayout = buildMenuOptionsLayoutTemplate();
        final Button conflictManagementButton = buildMenuOptionButton(
                ExtraSubModule.SYNCHRONIZATION_CONFLICT,
                buildNavigationHandlerForButton(ExtraModule.CONFLICT_MANAGEMENT,
                        ExtraSubModule.SYNCHRONIZATION_CONFLICT));
        this.keyboardShortcutHandler.registerShortCutKey(
                FXApplicationUtility.buildShortcutContainerForExtraPopUp(conflictManagementButton),
                EMRShortcuts.OPEN_EXTRA_MENU_CONFLICT.toString());
        conflictManagementMenuOptionsLayout.getChildren().add(conflictManagementButton);
        return buildMenuTemplate(I18NUtility.getMessage("modules.extra.synchronisation.management"),
                conflictManagementMenuOptionsLayout);
    }

    protected Node buildStatisticsMenuBox() {
        // All three buttons are created up front, but only the overview is always added, and only
        // the overview gets a keyboard shortcut.
        final VBox menuOptionsLayout = buildMenuOptionsLayoutTemplate();
        final Button statisticsMenuButton = buildMenuOptionButton(ExtraSubModule.STATISTICS_OVERVIEW,
                buildNavigationHandlerForButton(ExtraModule.STATISTICS,
                        ExtraSubModule.STATISTICS_OVERVIEW));
        final Button barometerMenuButton = buildMenuOptionButton(ExtraSubModule.STATISTICS_BAROMETER_POPULATION,
                buildNavigationHandlerForButton(ExtraModule.STATISTICS,
                        ExtraSubModule.STATISTICS_BAROMETER_POPULATION));

        final Button healthStatMenuButton = buildMenuOptionButton(ExtraSubModule.STATISTICS_HEALTHSTAT,
                buildNavigationHandlerForButton(ExtraModule.STATISTICS,
                        ExtraSubModule.STATISTICS_HEALTHSTAT));

        this.keyboardShortcutHandler.registerShortCutKey(
                FXApplicationUtility.buildShortcutContainerForExtraPopUp(statisticsMenuButton),
                EMRShortcuts.OPEN_EXTRA_MENU_STATISTICS.toString());

        // always add the overview menu button and decide on the rest
        menuOptionsLayout.getChildren().add(statisticsMenuButton);
        // Physio tenants see only the overview. Others also get the barometer, plus HealthStat
        // when the "emrserver.statistics.healthstat" flag is enabled.
        if (!context.isPhysioTenant()) {
            menuOptionsLayout.getChildren().add(barometerMenuButton);
            if (context.isFeatureFlagEnabled("emrserver.statistics.healthstat")) {
                menuOptionsLayout.getChildren().add(healthStatMenuButton);
            }
        }

        return buildMenuTemplate(I18NUtility.getMessage("tab.title.statistics"), menuOptionsLayout);
    }

    protected Node buildTelematicsMenuBox() {
        final VBox menuOptionsLayout = buildMenuOptionsLayoutTemplate();
        final Button telematicsButton = buildMenuOptionButton(ExtraSubModule.TELEMATICS_CONTRIBUTION,
                buildNavigationHandlerForButton(ExtraModule.TELEMATICS_CONTRIBUTION, null));
        this.keyboardShortcutHandler.registerShortCutKey(
                FXApplicationUtility.buildShortcutContainerForExtraPopUp(telematicsButton),
                EMRShortcuts.OPEN_EXTRA_MENU_TELEMATICS.toString());
        menuOptionsLayout.getChildren().addAll(telematicsButton);
        return buildMenuTemplate(I18NUtility.getMessage("modules.extra.integratedbonus"), menuOptionsLayout);
    }

    protected Node buildAuditMenuBox() {
        final VBox menuOptionsLayout = buildMenuOptionsLayoutTemplate();
        // A single audit option. Access to it is checked once, in buildMenu, through LOGGING_LOG
        // read.
        final Button auditButton = buildMenuOptionButton(ExtraSubModule.AUDIT_OVERVIEW,
                buildNavigationHandlerForButton(ExtraModule.AUDIT, ExtraSubModule.AUDIT_OVERVIEW));
        this.keyboardShortcutHandler.registerShortCutKey(
                FXApplicationUtility.buildShortcutContainerForExtraPopUp(auditButton),
                EMRShortcuts.OPEN_EXTRA_MENU_LOGBOOK.toString());
        menuOptionsLayout.getChildren().addAll(auditButton);
        return buildMenuTemplate(I18NUtility.getMessage("tab.title.audit"), menuOptionsLayout);
    }

    private Optional<VBox> getUserManagementMenuBox() {
        // Returns the box only if at least one applyAccessAttributes call returned true, collected
        // in optionAdded. Each call uses ViewAccessAction.HIDE on its button, so options without
        // access disappear instead of being removed.
        final VBox menuOptionsLayout = buildMenuOptionsLayoutTemplate();

        boolean optionAdded = false;

        final Button userManagementButton = buildMenuOptionButton(ExtraSubModule.USER_OVERVIEW,
                buildNavigationHandlerForButton(ExtraModule.USER_MANAGEMENT,
                        ExtraSubModule.USER_OVERVIEW));
        this.keyboardShortcutHandler.registerShortCutKey(
                FXApplicationUtility.buildShortcutContainerForExtraPopUp(userManagementButton),
                EMRShortcuts.OPEN_EXTRA_MENU_USER_MANAGEMENT.toString());
        menuOptionsLayout.getChildren().add(userManagementButton);

        final Button myUserButton = buildMenuOptionButton(ExtraSubModule.USER_MY_USER,
                buildNavigationHandlerForButton(ExtraModule.USER_MANAGEMENT,
                        ExtraSubModule.USER_MY_USER));
        // Access is applied to the my-user button, and its result counts toward optionAdded, even
        // for user types that never get the button added below.
        optionAdded |= viewManager.applyAccessAttributes(myUserButton,
                new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.ADMINISTRATOR_USER_MGT)
                        .crudTypes(CRUDType.READ).build(),
                ViewAccessAction.HIDE);
        this.keyboardShortcutHandler.registerShortCutKey(
                FXApplicationUtility.buildShortcutContainerForExtraPopUp(myUserButton),
                EMRShortcuts.OPEN_EXTRA_MENU_USER_MANAGEMENT_MY_USER.toString());
        // Only UserType.USER gets the my-user option, placed directly under the user overview.
        if (this.context.getUser().getType() == UserType.USER) {
            menuOptionsLayout.getChildren().add(myUserButton);
        }

        // Access on the overview button is applied here, after the my-user button, but the
        // overview was already added first and stays at the top.
        optionAdded |= viewManager.applyAccessAttributes(userManagementButton,
                new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.ADMINISTRATOR_USER_MGT)
                        .crudTypes(CRUDType.READ).build(),
                ViewAccessAction.HIDE);

        final Button userManagementLicenseButton = buildMenuOptionButton(ExtraSubModule.LICENSES_OVERVIEW,
                buildNavigationHandlerForButton(ExtraModule.USER_MANAGEMENT,
                        ExtraSubModule.LICENSES_OVERVIEW));
        this.keyboardShortcutHandler.registerShortCutKey(
                FXApplicationUtility.buildShortcutContainerForExtraPopUp(userManagementLicenseButton),
                EMRShortcuts.OPEN_EXTRA_MENU_USER_MANAGEMENT_LICENSES.toString());
        menuOptionsLayout.getChildren().add(userManagementLicenseButton);

        optionAdded |= viewManager.applyAccessAttributes(userManagementLicenseButton,
                new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.ADMINISTRATOR_USER_MGT)
                        .crudTypes(CRUDType.READ).build(),
                ViewAccessAction.HIDE);

        // Substitutions are left out for physio tenants. Otherwise the option is added and its
        // access result counts toward optionAdded.
        if (!context.isPhysioTenant()) {
            final Button userManagementSubstitutionButton = buildMenuOptionButton(
                    ExtraSubModule.SUBSTITUTION_OVERVIEW,
                    buildNavigationHandlerForButton(ExtraModule.USER_MANAGEMENT,
                            ExtraSubModule.SUBSTITUTION_OVERVIEW));
            this.keyboardShortcutHandler.registerShortCutKey(
                    FXApplicationUtility.buildShortcutContainerForExtraPopUp(userManagementSubstitutionButton),
                    EMRShortcuts.OPEN_EXTRA_MENU_USER_MANAGEMENT_SUBSTITUTION.toString());
            menuOptionsLayout.getChildren().add(userManagementSubstitutionButton);

            optionAdded |= viewManager.applyAccessAttributes(userManagementSubstitutionButton,
                    new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.ADMINISTRATOR_USER_MGT)
                            .crudTypes(CRUDType.READ).build(),
                    ViewAccessAction.HIDE);
        }

        // Because && binds tighter than ||, this reads (not medical assistant and not
        // administrative assistant) or (medical house and admin). For example, a medical assistant
        // who is an admin in a medical house still gets the certificate option.
        if (!this.context.isMedicalAssistant() && !this.context.isAdministrativeAssistant()
                || (this.context.isMedicalHouse() && this.context.isAdmin())) {
            final Button userManagementCertificateButton = buildMenuOptionButton(
                    ExtraSubModule.CERTIFICATE_OVERVIEW,
                    buildNavigationHandlerForButton(ExtraModule.USER_MANAGEMENT,
                            ExtraSubModule.CERTIFICATE_OVERVIEW));
            this.keyboardShortcutHandler.registerShortCutKey(
                    FXApplicationUtility.buildShortcutContainerForExtraPopUp(userManagementCertificateButton),
                    EMRShortcuts.OPEN_EXTRA_MENU_USER_MANAGEMENT_CERTIFICATE.toString());

            menuOptionsLayout.getChildren().add(userManagementCertificateButton);

            // Unlike the other options in this box, certificates are checked against
            // user-configuration read access.
            optionAdded |= viewManager.applyAccessAttributes(userManagementCertificateButton,
                    new AccessAttributesBuilder()
                            .moduleDomain(ModuleDomainEnum.CONFIGURATION_USER_CONFIGURATION)
                            .crudTypes(CRUDType.READ).build(),
                    ViewAccessAction.HIDE);
        }

        final Button userManagementExaminationButton = buildMenuOptionButton(ExtraSubModule.USER_EXAM,
                buildNavigationHandlerForButton(ExtraModule.USER_MANAGEMENT,
                        ExtraSubModule.USER_EXAM));
        this.keyboardShortcutHandler.registerShortCutKey(
                FXApplicationUtility.buildShortcutContainerForExtraPopUp(userManagementExaminationButton),
                EMRShortcuts.OPEN_EXTRA_MENU_USER_MANAGEMENT_EXAMINATION.toString());
        menuOptionsLayout.getChildren().add(userManagementExaminationButton);

        // Examinations use the examination domain with no CRUD types, so no CRUD type is passed to
        // the builder here.
        optionAdded |= viewManager.applyAccessAttributes(userManagementExaminationButton,
                new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.ADMINISTRATOR_EXAMINATION)
                        .build(),
                ViewAccessAction.HIDE);

        if (optionAdded) {
            final VBox vBox = buildMenuTemplate(I18NUtility.getMessage("modules.extra.usermanagement"),
                    menuOptionsLayout);
            return Optional.of(vBox);
        }
        return Optional.empty();
    }

    private VBox buildMenuOptionsLayoutTemplate() {
        // A fresh, empty VBox is returned each time, so every box owns its own option column.
        return new VBox();
    }

    private VBox buildMenuTemplate(final String menuTitle, final Node options) {
        // The title is a large borderless button with no action handler attached. It is stacked
        // above the options in a new VBox.
        final Button button = new Button(menuTitle);
        button.getStyleClass().addAll("emr-button", "emr-button-borderless-light", "emr-button-lg");
        return new VBox(button, options);
    }

    private Button buildMenuOptionButton(final ExtraSubModule option, final EventHandler<ActionEvent> event) {
        // The label comes from the sub-module's text key through I18NUtility, and the node id
        // comes from getIdText, which gives each option a stable lookup id.
        final Button menuOptionButton = new Button(I18NUtility.getMessage(option.getText()));
        menuOptionButton.getStyleClass().addAll("emr-button", "emr-button-borderless-light", "emr-button-sm",
                "text-hand");
        // No option button is a default button, so ENTER elsewhere in the window does not fire
        // an option.
        menuOptionButton.setDefaultButton(false);
        menuOptionButton.setId(option.getIdText());
        // Binding managed to visible means a button made invisible also stops taking layout space,
        // so hidden options leave no gap in the column.
        menuOptionButton.managedProperty().bind(menuOptionButton.visibleProperty());
        menuOptionButton.setOnAction(event);
        return menuOptionButton;
    }

    private boolean hasAccessToModule(final ModuleDomainEnum moduleDomain, final CRUDType... crudTypes) {
        // Builds access attributes for one module domain with the given CRUD types and asks the
        // access manager. Every call in this class passes exactly one CRUD type.
        return this.accessManager.hasAccess(new AccessAttributesBuilder().moduleDomain(moduleDomain)
                .crudTypes(crudTypes).build());
    }

    private EventHandler<ActionEvent> buildNavigationHandlerForButton(final ExtraModule menu,
            final ExtraSubModule subMenu) {
        // The handler reads the listener set at click time, so listeners added after the menu was
        // built are still notified. Because the iteration is over a LinkedHashSet, a listener that
        // adds or removes listeners inside onOptionSelected causes a
        // ConcurrentModificationException.
        return actionEvent -> listeners.forEach(l -> l.onOptionSelected(menu, subMenu));
    }

}
