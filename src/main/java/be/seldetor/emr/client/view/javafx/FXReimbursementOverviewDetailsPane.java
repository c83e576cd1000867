/*
 * Shows a scrolling two-column panel of member data boxes: insurance company, GMR, medical house,
 * hospitalisation, two care paths and reference pharmacy. It passes incoming data, buttons and
 * listeners through to the matching box. The constructor first creates every box, then chooses
 * which ones join memberDataBoxes from the insurance and GMR read rights and the tenant type, then
 * lays the visible ones out. Each box reports visibility changes back through onVisibilityChanged,
 * which rebuilds the columns. Every box is always created, even one left out of the list, so the
 * forwarding methods never reach a null box.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.MemberDataBox;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.security.AccessAttributes;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.view.MemberDataBoxListener;
import be.seldetor.emr.client.view.ReimbursementOverviewDetailsPaneListener;
import be.seldetor.emr.client.view.javafx.reimbursement.FXCarePathMemberDataBox;
import be.seldetor.emr.client.view.javafx.reimbursement.FXGMRMemberDataBox;
import be.seldetor.emr.client.view.javafx.reimbursement.FXHospitalisationMemberDataBox;
import be.seldetor.emr.client.view.javafx.reimbursement.FXInsuranceCompanyMemberDataBox;
import be.seldetor.emr.client.view.javafx.reimbursement.FXMedicalHouseMemberDataBox;
import be.seldetor.emr.client.view.javafx.reimbursement.FXReferencePharmacyMemberDataBox;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.ehealth.EHealthCarePathType;
import be.seldetor.emr.common.enums.insurability.InsurabilityFacetType;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.dto.javafx.FXContactPerson;
import be.seldetor.emr.dto.javafx.FXGMRResponse;
import be.seldetor.emr.dto.javafx.FXInsurabilityResponse;
import be.seldetor.emr.dto.javafx.FXPatientSync;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.javafx.util.FXConstants;

import java.util.ArrayList;
import java.util.List;

import javafx.beans.binding.DoubleBinding;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.geometry.Insets;
import javafx.scene.control.Button;
import javafx.scene.control.ScrollPane;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.VBox;
import javafx.scene.text.TextFlow;

import org.apache.commons.collections.CollectionUtils;

public class FXReimbursementOverviewDetailsPane extends ScrollPane implements MemberDataBoxListener {

    protected final Context context;
    protected final AccessManager accessManager;
    /**
     * Column containers are emptied and refilled by organizeMemberDataBoxes on every layout pass,
     * so they never hold stale boxes.
     */
    private final VBox leftColumn = new VBox();
    private final VBox rightColumn = new VBox();
    /**
     * Boxes allowed to appear, in display order; only these are laid out and receive
     * setRecordLanguage, and their order decides which column each visible box lands in.
     */
    private final List<MemberDataBox> memberDataBoxes;
    private final BooleanProperty labelPrinterConfigured = new SimpleBooleanProperty(false);
    private FXGMRMemberDataBox gmrMemberDataBox;
    private FXInsuranceCompanyMemberDataBox insuranceCompanyMemberDataBox;
    private FXMedicalHouseMemberDataBox medicalHouseMemberDataBox;
    private FXCarePathMemberDataBox kidneyCarePathMemberDataBox;
    private FXCarePathMemberDataBox diabetesCarePathMemberDataBox;
    private FXHospitalisationMemberDataBox hospitalisationMemberDataBox;
    private FXReferencePharmacyMemberDataBox referencePharmacyMemberDataBox;

    public FXReimbursementOverviewDetailsPane(final AccessManager accessManager, final Context context) {
        this.context = context;
        this.accessManager = accessManager;
        // Two 50% columns split the grid width evenly between the left and right VBox.
        ColumnConstraints col1 = new ColumnConstraints();
        col1.setPercentWidth(50);
        ColumnConstraints col2 = new ColumnConstraints();
        col2.setPercentWidth(50);

        final GridPane contentGridPane = new GridPane();
        contentGridPane.setVgap(FXConstants.PIXELS_10);
        contentGridPane.setHgap(FXConstants.PIXELS_30);
        this.setPadding(new Insets(FXConstants.PIXELS_20));
        contentGridPane.getColumnConstraints().addAll(col1, col2);
        contentGridPane.add(leftColumn, 0, 0);
        contentGridPane.add(rightColumn, 1, 0);

        this.setId("FXREIMBURSEMENTOVERVIEWDETAILSPANE");
        // Must run before the list below is built, since List.of rejects null elements and the box
        // fields are still null until this call.
        this.initMemberDataBoxes(accessManager, context);

        // The two read rights together pick which boxes may show; insurance read covers every box
        // except GMR.
        AccessAttributes readAccessAttributesForInsurance = new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.ADMINISTRATIVE_INSURANCE_DATA).crudTypes(CRUDType.READ).build();
        boolean insuranceReadRight = accessManager.hasAccess(readAccessAttributesForInsurance);

        AccessAttributes readAccessAttributesForGMR = new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_GMR).crudTypes(CRUDType.READ).build();
        boolean gmrReadRight = accessManager.hasAccess(readAccessAttributesForGMR);

        this.memberDataBoxes = new ArrayList<>();
        // Insurance and GMR read gives all seven boxes; insurance only gives six without GMR; GMR
        // only gives just the GMR box; neither leaves the list empty, so nothing is laid out
        // although the boxes still receive data.
        if (insuranceReadRight && gmrReadRight) {
            memberDataBoxes.addAll(List.of(insuranceCompanyMemberDataBox, gmrMemberDataBox, medicalHouseMemberDataBox, hospitalisationMemberDataBox, kidneyCarePathMemberDataBox,
                    diabetesCarePathMemberDataBox, referencePharmacyMemberDataBox));
        } else if(insuranceReadRight) {
            memberDataBoxes.addAll(List.of(insuranceCompanyMemberDataBox, medicalHouseMemberDataBox, hospitalisationMemberDataBox, kidneyCarePathMemberDataBox,
                    diabetesCarePathMemberDataBox, referencePharmacyMemberDataBox));
        } else if(gmrReadRight) {
            memberDataBoxes.add(gmrMemberDataBox);
        }

        // Physio tenants never show kidney care path or reference pharmacy; List.remove on an
        // absent element does nothing, so this is harmless when the list is empty or holds only
        // GMR.
        if (context.isPhysioTenant()) {
            this.memberDataBoxes.remove(kidneyCarePathMemberDataBox);
            this.memberDataBoxes.remove(referencePharmacyMemberDataBox);
        }

        // Layout runs only after the list is final, since it walks memberDataBoxes.
        this.organizeMemberDataBoxes();

        // Width is fitted and horizontal scrolling disabled because each box's preferred width is
        // derived from this pane's width.
        this.setFitToWidth(true);
        this.setHbarPolicy(ScrollBarPolicy.NEVER);
        this.getStyleClass().add("scroll-pane-transparentbg");
        this.setContent(contentGridPane);
    }

    /**
     * Reached through the listener registration in configureMemberDataBox; re-layout keeps the
     * alternating order correct when a box is shown or hidden.
     */
    @Override
    public void onVisibilityChanged() {
        this.organizeMemberDataBoxes();
    }

    /**
     * Insurance company and medical house boxes always get the response, null included; on null
     * the other four models are cleared explicitly.
     */
    public void setInsurabilityResponse(final FXInsurabilityResponse insurabilityResponse) {
        this.insuranceCompanyMemberDataBox.setInsurabilityResponse(insurabilityResponse, context.isReimbursementRequestTypeInvoicing());
        this.medicalHouseMemberDataBox.setInsurabilityResponse(insurabilityResponse);
        if (insurabilityResponse != null) {
            // True when CARE_PATH is not among the error facets; both care path boxes get the same
            // flag.
            boolean carePathFacetSuccess = insurabilityResponse.getErrorFacets().stream().noneMatch(facetType -> facetType == InsurabilityFacetType.CARE_PATH);
            this.diabetesCarePathMemberDataBox.showDataMessage(carePathFacetSuccess);
            this.kidneyCarePathMemberDataBox.showDataMessage(carePathFacetSuccess);
            // Only DIABETES and CHRONIC_KIDNEY_FAILURE paths are used and others are ignored; with
            // several paths of one type the last one set wins. When the list is empty, setModel is
            // not called, so the care path models are not reset here.
            if (CollectionUtils.isNotEmpty(insurabilityResponse.getCarePaths())) {
                insurabilityResponse.getCarePaths().forEach(carePath -> {
                    if (EHealthCarePathType.DIABETES == carePath.getCarePathType()) {
                        this.diabetesCarePathMemberDataBox.setModel(carePath);
                    } else if (EHealthCarePathType.CHRONIC_KIDNEY_FAILURE == carePath.getCarePathType()) {
                        this.kidneyCarePathMemberDataBox.setModel(carePath);
                    }
                });
            }
            if (insurabilityResponse.getReferencePharmacy() == null) {
                // No reference pharmacy: show whether its facet came back with an error
                boolean referencePharmacyFacetSuccess = insurabilityResponse.getErrorFacets().stream().noneMatch(facetType -> facetType == InsurabilityFacetType.REFERENCE_PHARMACY);
                this.referencePharmacyMemberDataBox.showDataMessage(referencePharmacyFacetSuccess);
            } else {
                this.referencePharmacyMemberDataBox.setModel(insurabilityResponse.getReferencePharmacy());
            }
            // Hospitalisation box is fed from the current insurance data rather than a dedicated
            // field.
            this.hospitalisationMemberDataBox.setModel(insurabilityResponse.getInsuranceCurrentData());
        } else {
            this.diabetesCarePathMemberDataBox.setModel(null);
            this.kidneyCarePathMemberDataBox.setModel(null);
            this.referencePharmacyMemberDataBox.setModel(null);
            this.hospitalisationMemberDataBox.setModel(null);
        }
    }

    /**
     * GMR data goes only to the GMR box; isNotify is passed through unchanged.
     */
    public void setGMR(final FXGMRResponse gmrResponse, final boolean isNotify) {
        this.gmrMemberDataBox.setGMR(gmrResponse, isNotify);

    }

    /**
     * Covers the six insurability boxes; the GMR box has its own indicator through
     * setGMRUpdateIndicatorVisible.
     */
    public void setInsurabilityUpdateIndicatorVisible(final boolean visible) {
        this.insuranceCompanyMemberDataBox.setUpdateIndicatorVisible(visible);
        this.medicalHouseMemberDataBox.setUpdateIndicatorVisible(visible);
        this.kidneyCarePathMemberDataBox.setUpdateIndicatorVisible(visible);
        this.diabetesCarePathMemberDataBox.setUpdateIndicatorVisible(visible);
        this.hospitalisationMemberDataBox.setUpdateIndicatorVisible(visible);
        this.referencePharmacyMemberDataBox.setUpdateIndicatorVisible(visible);
    }

    public void setExtraInformationLabel(final FXContactPerson gmd, final FXUser currentUser) {
        this.gmrMemberDataBox.setExtraInformationLabel(gmd, currentUser);
    }

    public void showGMRSuccessfulCreationMessage(final Boolean payment) {
        this.gmrMemberDataBox.showGMRSuccessfulCreationMessage(payment);
    }

    public void setLabelPrinterConfigured(final boolean configured) {
        this.labelPrinterConfigured.set(configured);
    }

    public void setPatientSyncGMD(final FXPatientSync patientSync) {
        this.gmrMemberDataBox.setPatientSyncGMD(patientSync);
    }

    public GridPane getPaymentPane() {
        return gmrMemberDataBox.getPaymentPane();
    }

    /**
     * Same six insurability boxes as the update indicator; the GMR box takes its sync data through
     * setPatientSyncGMD instead.
     */
    public void setPatientSyncInsurability(final FXPatientSync patientSync) {
        this.insuranceCompanyMemberDataBox.setPatientSyncInsurability(patientSync);
        this.medicalHouseMemberDataBox.setPatientSyncInsurability(patientSync);
        this.kidneyCarePathMemberDataBox.setPatientSyncInsurability(patientSync);
        this.diabetesCarePathMemberDataBox.setPatientSyncInsurability(patientSync);
        this.hospitalisationMemberDataBox.setPatientSyncInsurability(patientSync);
        this.referencePharmacyMemberDataBox.setPatientSyncInsurability(patientSync);
    }

    /**
     * Only the insurance company box takes pane-level listeners; other boxes report to this pane
     * instead.
     */
    public void addListener(final ReimbursementOverviewDetailsPaneListener listener) {
        this.insuranceCompanyMemberDataBox.addListener(listener);
    }

    public void removeListener(final ReimbursementOverviewDetailsPaneListener listener) {
        this.insuranceCompanyMemberDataBox.removeListener(listener);
    }

    public void setMCNGMR(final FXGMRResponse gmr) {
        this.gmrMemberDataBox.setMCNGMR(gmr);
    }

    public Button getCreateInsurabilityButton() {
        return this.insuranceCompanyMemberDataBox.getCreateInsurabilityButton();
    }

    public Button getPrintInsurabilityButton() {
        return this.insuranceCompanyMemberDataBox.getPrintInsurabilityButton();
    }

    public Button getCreateGMRButton() {
        return this.gmrMemberDataBox.getCreateGMRButton();
    }

    public Button getEditGMRButton() {
        return this.gmrMemberDataBox.getEditGMRButton();
    }

    public Button getTakeOverButton() {
        return this.gmrMemberDataBox.getTakeOverButton();
    }

    public Button getProlongGMRButton() {
        return this.gmrMemberDataBox.getProlongGMRButton();
    }

    public Button getStopGMRButton() {
        return this.gmrMemberDataBox.getStopGMRButton();
    }

    public TextFlow getExtraInformationTextFlow() {
        return this.gmrMemberDataBox.getExtraInformationTextFlow();
    }

    /**
     * The same TextFlow is handed to both the GMR and insurance company boxes.
     */
    public void showErrorContactInformation(final TextFlow contactInformationBox) {
        this.gmrMemberDataBox.showErrorContactInformation(contactInformationBox);
        this.insuranceCompanyMemberDataBox.setInsuranceContactInformationText(contactInformationBox);
    }

    /**
     * Boxes excluded by rights or tenant type are not in the list and so do not get the language.
     */
    public void setRecordLanguage(final Language recordLanguage) {
        this.memberDataBoxes.forEach(memberDataBox -> memberDataBox.setRecordLanguage(recordLanguage));
    }

    public void setGMRUpdateIndicatorVisible(final boolean visible) {
        this.gmrMemberDataBox.setUpdateIndicatorVisible(visible);
    }

    protected void setGMRError(final String errorMessage) {
        this.gmrMemberDataBox.setGMRError(errorMessage);
    }

    /**
     * Creation order does not affect display order, which comes from the list built in the
     * constructor; both care path boxes share one class and differ only by the string passed.
     */
    private void initMemberDataBoxes(final AccessManager accessManager, final Context context) {

        this.insuranceCompanyMemberDataBox = new FXInsuranceCompanyMemberDataBox(accessManager, context);
        this.configureMemberDataBox(this.insuranceCompanyMemberDataBox);

        this.medicalHouseMemberDataBox = new FXMedicalHouseMemberDataBox(accessManager, context);
        this.configureMemberDataBox(this.medicalHouseMemberDataBox);

        this.kidneyCarePathMemberDataBox = new FXCarePathMemberDataBox(accessManager, context, "kidney");
        this.configureMemberDataBox(this.kidneyCarePathMemberDataBox);

        this.diabetesCarePathMemberDataBox = new FXCarePathMemberDataBox(accessManager, context, "diabetes");
        this.configureMemberDataBox(this.diabetesCarePathMemberDataBox);

        this.hospitalisationMemberDataBox = new FXHospitalisationMemberDataBox(accessManager, context);
        this.configureMemberDataBox(this.hospitalisationMemberDataBox);

        this.referencePharmacyMemberDataBox = new FXReferencePharmacyMemberDataBox(accessManager, context);
        this.configureMemberDataBox(this.referencePharmacyMemberDataBox);

        this.gmrMemberDataBox = new FXGMRMemberDataBox(accessManager, context);
        this.configureMemberDataBox(this.gmrMemberDataBox);
    }

    private void configureMemberDataBox(final MemberDataBox memberDataBox) {
        // Binding managed to visible makes a hidden box take no space in its column.
        memberDataBox.managedProperty().bind(memberDataBox.visibleProperty());
        // Preferred width tracks half of this pane's width minus PIXELS_50 and is recomputed
        // whenever the pane width changes; a 1000-pixel pane gives 500 minus PIXELS_50.
        memberDataBox.prefWidthProperty().bind(new DoubleBinding() {
            {
                super.bind(widthProperty());
            }

            @Override
            protected double computeValue() {
                return FXReimbursementOverviewDetailsPane.this.widthProperty().getValue() / 2 - FXConstants.PIXELS_50;
            }
        });
        // Registers the pane as the box's listener, which is how onVisibilityChanged gets called.
        memberDataBox.addListener(this);
    }

    private void organizeMemberDataBoxes() {
        this.leftColumn.getChildren().clear();
        this.rightColumn.getChildren().clear();
        // Visible boxes alternate between the left and right column
        this.memberDataBoxes.stream()
                .filter(MemberDataBox::isVisible)
                .forEach(memberDataBox -> {
                    // Visible boxes A, B, C go A left (0 equals 0), B right (1 vs 0), C left (1
                    // equals 1); hidden boxes are filtered out before this, so they take no slot.
                    if (leftColumn.getChildren().size() == rightColumn.getChildren().size()) {
                        leftColumn.getChildren().add(memberDataBox);
                    } else {
                        rightColumn.getChildren().add(memberDataBox);
                    }
                });
    }

}
