/*
 * A JavaFX management screen that shows one sub-view at a time in a central stack, under a title
 * row of toggle buttons for letter templates, medication, prescriptions, address book and library.
 * attach() builds the button row once, attaches the screen at TEMPLATE_MANAGEMENT and registers
 * the sub-locations with the ViewManager. When a sub-view arrives through attachChild, the button
 * for its location is selected in code. When the user clicks a button, every registered listener
 * is told which ExtraSubModule was chosen. Each button is created lazily, once, and then reused.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.enums.ExtraSubModule;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.view.MyQuaroMexManagementView;
import be.seldetor.emr.client.view.MyQuaroMexManagementViewListener;
import be.seldetor.emr.client.view.ViewAccessAction;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import jakarta.inject.Inject;

import java.util.Collection;
import java.util.LinkedHashSet;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.ToggleButton;
import javafx.scene.control.ToggleGroup;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.StackPane;

public class FXMyQuaroMexManagementView extends BorderPane implements MyQuaroMexManagementView {

    protected final ViewManager viewManager;
    protected final Context context;

    /**
     * A LinkedHashSet ignores a listener added twice and notifies listeners in the order they were
     * added.
     */
    protected final Collection<MyQuaroMexManagementViewListener> listeners = new LinkedHashSet<>();
    protected final StackPane center;
    /**
     * All buttons join this group, so selecting one deselects the others.
     */
    protected final ToggleGroup toggleGroup = new ToggleGroup();
    /**
     * These button fields stay null until their getter first runs; read them only through the
     * getters.
     */
    protected ToggleButton letterTemplateButton;
    protected ToggleButton medicationButton;

    protected ToggleButton prescriptionButton;

    protected ToggleButton addressBookButton;
    protected ToggleButton libraryButton;

    @Inject
    public FXMyQuaroMexManagementView(final ViewManager viewManager, final Context context) {
        this.viewManager = viewManager;
        this.context = context;
        this.center = new StackPane();

        // Padding is top 10 and left 20 in FXConstants units, with none on the right or bottom.
        setPadding(new Insets(FXConstants.PIXELS_10, 0, 0, FXConstants.PIXELS_20));
        setCenter(center);
    }

    @Override
    public void attachChild(final Object subView, final ViewLocation location) {
        // The cast to Node below needs this check, since the interface accepts any Object.
        if (!(subView instanceof Node)) {
            throw new IllegalArgumentException("subView must be an instance of " + Node.class.getName());
        }
        // One sub-view is expected at a time: the previous one must be detached first. With
        // assertions off, a second child would be stacked over the first.
        assert center.getChildren().isEmpty();
        ToggleButton buttonToSelect;
        // Each supported location maps to its button. Any other location is rejected before the
        // center is changed.
        switch (location) {
            case PRESCRIPTION_TEMPLATE:
                buttonToSelect = getPrescriptionButton();
                break;
            case MEDICATION_TEMPLATE:
                buttonToSelect = getMedicationButton();
                break;
            case LETTER_TEMPLATE:
                buttonToSelect = getLetterTemplateButton();
                break;
            case ADDRESSBOOK:
                buttonToSelect = getAddressBookButton();
                break;
            case LIBRARY:
                buttonToSelect = getLibraryButton();
                break;
            default:
                throw new IllegalArgumentException("location " + location + " is not supported");
        }
        // The button is selected before the node is added, so the bar and the content agree. A
        // getter called here can create a button that is not in the bar, for example medication on
        // a physio tenant.
        selectButton(buttonToSelect);
        center.getChildren().add((Node) subView);
    }

    @Override
    public void detachChild(final Object subView) {
        center.getChildren().remove(subView);
    }

    @Override
    public void attach() {
        init();
        // The top bar is built before the screen is attached, so it is never shown without its
        // buttons.
        viewManager.attach(this, ViewLocation.TEMPLATE_MANAGEMENT);
        viewManager.registerLocations(this, ViewLocation.LETTER_TEMPLATE);
        viewManager.registerLocations(this, ViewLocation.MEDICATION_TEMPLATE);
        viewManager.registerLocations(this, ViewLocation.PRESCRIPTION_TEMPLATE);
        viewManager.registerLocations(this, ViewLocation.ADDRESSBOOK);
        viewManager.registerLocation(this, ViewLocation.LIBRARY);
        context.setActiveScreen("help.templates.link");
    }

    @Override
    public void detach() {
        // Sub-locations are unregistered before the screen itself is detached.
        viewManager.unregisterLocations(this);
        viewManager.detach(this, ViewLocation.TEMPLATE_MANAGEMENT);
    }

    @Override
    public void done() {
    }

    @Override
    public void addListener(final MyQuaroMexManagementViewListener listener) {
        this.listeners.add(listener);
    }

    @Override
    public void removeListener(final MyQuaroMexManagementViewListener listener) {
        this.listeners.remove(listener);
    }

    /**
     * Because of the null check, a repeated attach() keeps the same bar and buttons instead of
     * building new ones.
     */
    protected void init() {
        if (getTop() == null) {
            setTop(buildTemplateView());
        }
    }

    private Node buildTemplateView() {
        final Label templatesLabel = new Label(I18NUtility.getMessage("modules.extra.templates"));
        templatesLabel.getStyleClass().add("module-title");
        HBox.setHgrow(templatesLabel, Priority.NEVER);

        HBox toggleGroupBox = new HBox(FXConstants.PIXELS_5);
        // Physio tenants get only the letter-template and address-book buttons. The other getters
        // are not called here, so those buttons are not created at this point.
        if (context.isPhysioTenant()) {
            toggleGroupBox.getChildren().addAll(getLetterTemplateButton(), getAddressBookButton());
        } else {
            toggleGroupBox.getChildren().addAll(getLetterTemplateButton(), getMedicationButton(), getPrescriptionButton(), getAddressBookButton(),
                    getLibraryButton());
        }

        // The wider spacing separates the title from the group of buttons, while the buttons sit 5
        // apart.
        HBox hbox = new HBox(FXConstants.PIXELS_50);
        hbox.getChildren().addAll(templatesLabel, toggleGroupBox);
        hbox.getStyleClass().addAll("padding-0");

        return hbox;
    }

    private ToggleButton getLetterTemplateButton() {
        if (letterTemplateButton == null) {
            letterTemplateButton = buildToggleButton(I18NUtility.getMessage("tab.title.letterstemplates"), ExtraSubModule.LETTER_TEMPLATE);
            // Access attributes are applied once, at creation: without READ rights on the domain,
            // the button is hidden rather than disabled.
            viewManager.applyAccessAttributes(letterTemplateButton,
                    new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MANAGEMENT_LETTER_TEMPLATE).crudTypes(CRUDType.READ).build(),
                    ViewAccessAction.HIDE);
        }
        return letterTemplateButton;
    }

    private ToggleButton getMedicationButton() {
        if (medicationButton == null) {
            medicationButton = buildToggleButton(I18NUtility.getMessage("modules.extra.templates.medication"), ExtraSubModule.MEDICATION_TEMPLATE);
            viewManager.applyAccessAttributes(medicationButton,
                    new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MANAGEMENT_MEDICATION_TEMPLATE).crudTypes(CRUDType.READ).build(),
                    ViewAccessAction.HIDE);
            medicationButton.setId("medication_button");
        }
        return medicationButton;
    }


    /**
     * Unlike the other buttons, this one gets no access attributes, so it is always shown in the
     * bar.
     */
    private ToggleButton getAddressBookButton() {
        if (addressBookButton == null) {
            addressBookButton = buildToggleButton(I18NUtility.getMessage("modules.extra.addressbook"), ExtraSubModule.ADDRESSBOOK);
        }
        return addressBookButton;
    }

    private ToggleButton getPrescriptionButton() {
        if (prescriptionButton == null) {
            // The button is fully set up in a local variable and stored in the field only at the
            // end. Inside this method the name refers to the local variable, not the field.
            ToggleButton prescriptionButton = buildToggleButton(I18NUtility.getMessage("modules.extra.templates.prescription"), ExtraSubModule.PRESCRIPTION_TEMPLATE);
            viewManager.applyAccessAttributes(prescriptionButton,
                    new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MANAGEMENT_MEDICATION_TEMPLATE).crudTypes(CRUDType.READ).build(),
                    ViewAccessAction.HIDE);
            prescriptionButton.setId("PRESCRIPTION_BUTTON");
            this.prescriptionButton = prescriptionButton;
        }
        return prescriptionButton;
    }

    private ToggleButton getLibraryButton() {
        if (libraryButton == null) {
            libraryButton = buildToggleButton(I18NUtility.getMessage("module.library"), ExtraSubModule.LIBRARY);
            viewManager.applyAccessAttributes(libraryButton,
                    new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_COMMUNICATION).crudTypes(CRUDType.READ).build(),
                    ViewAccessAction.HIDE);
        }
        return libraryButton;
    }

    /**
     * Every button shares the same style, toggle group, offset and height. Only its text and the
     * sub-module it reports differ.
     */
    private ToggleButton buildToggleButton(String text, final ExtraSubModule subModule) {
        final ToggleButton toggleButton = new ToggleButton(text);
        toggleButton.getStyleClass().add("toggle-button-with-bg");
        toggleButton.setToggleGroup(toggleGroup);
        toggleButton.setTranslateY(FXTools.scaleEmsToScreen(0.583)); // Vertical center it
        toggleButton.setMaxHeight(FXConstants.PIXELS_20);

        toggleButton.setOnAction(new EventHandler<ActionEvent>() {
            @Override
            public void handle(final ActionEvent event) {
                // In a ToggleGroup, clicking the selected toggle deselects it. Restoring the
                // selection keeps exactly one tab active and avoids notifying listeners a second
                // time for a tab they already show.
                if (!toggleButton.isSelected()) {
                    // the ToggleButton was already selected -> restore the selected state
                    toggleButton.setSelected(true);
                } else {
                    for (final MyQuaroMexManagementViewListener listener : listeners) {
                        listener.onTabSelected(subModule);
                    }
                }
            }
        });
        return toggleButton;
    }

    /**
     * selectToggle does not fire the button's action handler, so selection made in code never
     * reaches listeners. The identity check skips a redundant selection change.
     */
    private void selectButton(final ToggleButton button) {
        if (toggleGroup.getSelectedToggle() != button) {
            toggleGroup.selectToggle(button);
        }
    }

}
