/*
 * A JavaFX panel that lets the user choose which kind of risk record to create (allergy, social
 * information or family history) and shows the matching creation form in its center. attach()
 * registers the panel at RISK_NEW and its three sub-locations with the ViewManager, then builds a
 * top row with one radio button for each kind the AccessManager lets the user create. A selection,
 * whether made by the user or through setRiskType, fires the toggle-group listener, which tells
 * every CreateRiskViewListener the chosen RiskType. The buttons and their layout are created
 * lazily once and then reused, and their labels are bound to the shared record-language property.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.security.AccessAttributes;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.view.CreateRiskView;
import be.seldetor.emr.client.view.CreateRiskViewListener;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.medical.RiskType;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.javafx.util.FXConstants;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.Collection;
import java.util.LinkedHashSet;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.RadioButton;
import javafx.scene.control.ToggleGroup;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;

@Singleton
public class FXCreateRiskView extends BorderPane implements CreateRiskView {

    protected final ViewManager viewManager;
    /**
     * A LinkedHashSet notifies listeners in registration order and ignores a listener that is
     * added a second time.
     */
    protected final Collection<CreateRiskViewListener> listeners = new LinkedHashSet<>();
    protected final AccessManager accessManager;

    /**
     * Every radio button receives this same property through I18NControlDecorator, so
     * setRecordLanguage reaches all three labels.
     */
    private final ObjectProperty<Language> recordLanguageProperty =  new SimpleObjectProperty<>();
    /**
     * Each set requests CREATE rights on one module domain; the sets are built once in the
     * constructor and checked when the button row is first built.
     */
    private final AccessAttributes createAccessRightsForContraIndication;
    private final AccessAttributes createAccessRightsForSocialInformation;
    private final AccessAttributes createAccessRightsForFamilyHistory;

    private VBox attentionPointLayout;
    private RadioButton medicalIntoleranceAllergyButton;
    private RadioButton socialInformationButton;
    private RadioButton familyHistoryButton;
    /**
     * A single shared group keeps at most one of the added buttons selected at a time.
     */
    private final ToggleGroup riskTypeGroup = new ToggleGroup();

    @Inject
    public FXCreateRiskView(final ViewManager viewManager, final AccessManager accessManager){
        this.viewManager = viewManager;
        this.accessManager = accessManager;

        createAccessRightsForContraIndication = new AccessAttributesBuilder()
                .moduleDomain(ModuleDomainEnum.MEDICAL_CONTRA_INDICATION)
                .crudTypes(CRUDType.CREATE)
                .build();
        createAccessRightsForSocialInformation = new AccessAttributesBuilder()
                .moduleDomain(ModuleDomainEnum.MEDICAL_RISK_INFORMATION)
                .crudTypes(CRUDType.CREATE)
                .build();
        createAccessRightsForFamilyHistory = new AccessAttributesBuilder()
                .moduleDomain(ModuleDomainEnum.MEDICAL_FAMILY_HISTORY)
                .crudTypes(CRUDType.CREATE)
                .build();

        // Only a non-null selection notifies listeners, so clearing the selection through
        // setRiskType(null) notifies nobody. The getters return the cached button instances the
        // group holds, so the equals checks compare against the same objects.
        riskTypeGroup.selectedToggleProperty().addListener((obs, oldValue, newValue) -> {
            if( newValue != null){
                if( newValue.equals(getMedicalIntoleranceAllergyButton())){
                    listeners.forEach(l -> l.onRiskTypeSelect(RiskType.ALLERGY));
                }else if( newValue.equals(getSocialInformationButton())){
                    listeners.forEach(l -> l.onRiskTypeSelect(RiskType.SOCIAL_INFORMATION));
                }else if( newValue.equals(getFamilyHistoryButton())){
                    listeners.forEach(l -> l.onRiskTypeSelect(RiskType.FAMILY_HISTORY));
                }
            }
        });
    }

    @Override
    public void attachChild(final Object subView, final ViewLocation location) {
        // A null subView also fails the instanceof test and is rejected here.
        if( !(subView instanceof  Node) )throw new IllegalArgumentException("subView must be an instance of " + Node.class.getName());

        // A null location makes this switch throw a NullPointerException; each of the three
        // supported locations replaces whatever form is currently in the center.
        switch (location){
            case SOCIAL_INFORMATION_NEW:
            case FAMILY_HISTORY_NEW:
            case CONTRA_INDICATION_NEW: setCenter((Node) subView);return;
            default: throw new IllegalArgumentException("location " + location + " is not supported");
        }
    }

    @Override
    public void detachChild(final Object subView) {
        // The center is cleared whichever subView is passed, because the panel holds only one
        // child form at a time.
        setCenter(null);
    }

    @Override
    public void attach() {
        // The panel registers itself before its sub-locations so that child forms can later be
        // attached to it through attachChild; init then builds the selection row.
        viewManager.attach(this, ViewLocation.RISK_NEW);
        viewManager.registerLocations(this,
                ViewLocation.CONTRA_INDICATION_NEW,
                ViewLocation.SOCIAL_INFORMATION_NEW,
                ViewLocation.FAMILY_HISTORY_NEW);

        // Calling attach again after detach reuses the existing top row, because init only builds
        // one when the top is empty.
        init();
    }

    @Override
    public void detach() {
        // Teardown runs in reverse order: the sub-locations are released first, then the panel
        // itself.
        viewManager.unregisterLocations(this);
        viewManager.detach(this, ViewLocation.RISK_NEW);
    }

    @Override
    public void addListener(final CreateRiskViewListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(final CreateRiskViewListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void done() {
    }

    @Override
    public void setRiskType(final RiskType riskType) {
        // Setting the type selects the matching button. If that button was never added to the
        // group because the user lacks the right, no listener is notified. Selecting the button
        // that is already selected does not change the group's selection, so listeners are not
        // notified again.
        if( riskType != null) {
            switch (riskType) {
                case ALLERGY:
                    getMedicalIntoleranceAllergyButton().setSelected(true);
                    break;
                case SOCIAL_INFORMATION:
                    getSocialInformationButton().setSelected(true);
                    break;
                case FAMILY_HISTORY:
                    getFamilyHistoryButton().setSelected(true);
                    break;
                default:
                    // Any RiskType other than the three offered here is rejected, for example a
                    // constant with no button.
                    throw new IllegalArgumentException("Cannot set risk of type %s".formatted(riskType.name()));
            }
        }else{
            // Passing null deselects all three buttons, which leaves the group with no selection.
            getMedicalIntoleranceAllergyButton().setSelected(false);
            getSocialInformationButton().setSelected(false);
            getFamilyHistoryButton().setSelected(false);
        }
    }

    public Language getRecordLanguage() {
        return recordLanguageProperty.get();
    }

    @Override
    public void setRecordLanguage(final Language recordLanguage) {
        this.recordLanguageProperty.set(recordLanguage);
    }

    protected void init() {
        // This guard makes init idempotent, so the row is built and placed only once.
        if( getTop() == null) {
            // The HBox centers the vertical button column horizontally within the top region.
            final HBox selectionPanel = new HBox(getRiskTypeLayout());
            selectionPanel.setAlignment(Pos.CENTER);

            setTop(selectionPanel);
        }
    }

    protected AccessAttributes getCreateAccessRightsForContraIndication() {
        return createAccessRightsForContraIndication;
    }

    protected AccessAttributes getCreateAccessRightsForSocialInformation() {
        return createAccessRightsForSocialInformation;
    }

    protected AccessAttributes getCreateAccessRightsForFamilyHistory() {
        return createAccessRightsForFamilyHistory;
    }

    protected ObjectProperty<Language> recordLanguageProperty() {
        return recordLanguageProperty;
    }

    private VBox getRiskTypeLayout() {
        // Access rights are checked only on the first call, so later changes to the user's rights
        // do not change which buttons appear.
        if( this.attentionPointLayout == null ) {
            final VBox attentionPointLayout = new VBox();
            attentionPointLayout.setFillWidth(false);
            attentionPointLayout.setAlignment(Pos.CENTER_LEFT);
            // Insets are given as top, right, bottom, left, so padding is added only to the right
            // and bottom edges.
            attentionPointLayout.setPadding(new Insets(0, FXConstants.PIXELS_10, FXConstants.PIXELS_10, 0));
            attentionPointLayout.setSpacing(FXConstants.PIXELS_10);

            // A button joins the toggle group and the layout only if the user may create that
            // kind. The buttons stack in the order allergy, social information, family history. If
            // the user has none of the rights, the column stays empty.
            if( accessManager.hasAccess(getCreateAccessRightsForContraIndication()) &&
            accessManager.hasAccess(getCreateAccessRightsForContraIndication())){
                getMedicalIntoleranceAllergyButton().setToggleGroup(riskTypeGroup);
                attentionPointLayout.getChildren().add(getMedicalIntoleranceAllergyButton());
            }
            if( accessManager.hasAccess(getCreateAccessRightsForSocialInformation())){
                getSocialInformationButton().setToggleGroup(riskTypeGroup);
                attentionPointLayout.getChildren().add(getSocialInformationButton());
            }
            if( accessManager.hasAccess(getCreateAccessRightsForFamilyHistory())) {
                getFamilyHistoryButton().setToggleGroup(riskTypeGroup);
                attentionPointLayout.getChildren().add(getFamilyHistoryButton());
            }

            this.attentionPointLayout = attentionPointLayout;
        }
        return this.attentionPointLayout;
    }

    private RadioButton getMedicalIntoleranceAllergyButton() {
        if( this.medicalIntoleranceAllergyButton == null ) {
            // The label is resolved from the ALLERGY risk type in the current record language; the
            // button is created once and cached in the field.
            final RadioButton medicalIntoleranceAllergyButton = I18NControlDecorator.I18N(new RadioButton(), RiskType.ALLERGY, recordLanguageProperty());
            this.medicalIntoleranceAllergyButton = medicalIntoleranceAllergyButton;
        }
        return this.medicalIntoleranceAllergyButton;
    }

    private RadioButton getSocialInformationButton() {
        if( this.socialInformationButton == null ) {
            // The label for social information is resolved the same way and also follows the
            // record-language property.
            final RadioButton socialInformationButton = I18NControlDecorator.I18N(new RadioButton(), RiskType.SOCIAL_INFORMATION, recordLanguageProperty());
            this.socialInformationButton = socialInformationButton;
        }
        return this.socialInformationButton;
    }

    private RadioButton getFamilyHistoryButton() {
        if( this.familyHistoryButton == null ) {
            // The label for family history is resolved the same way; this cached instance is the
            // one the toggle listener compares against.
            final RadioButton familyHistoryButton = I18NControlDecorator.I18N(new RadioButton(), RiskType.FAMILY_HISTORY, recordLanguageProperty());
            this.familyHistoryButton = familyHistoryButton;
        }
        return this.familyHistoryButton;
    }
}
