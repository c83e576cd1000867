/*
 * Shows the result of an insurability (reimbursement) query as a two-column grid of member data
 * boxes: one insurance company box per health insurance in the response, plus diabetes and kidney
 * care path boxes and fixed boxes for GMR, medical house, hospitalisation, global medical file and
 * reference pharmacy. Each new response first goes through unbindProperties, which drops or resets
 * the boxes, then bindProperties, which fills them, and then organizeMemberDataBoxes, which places
 * the visible boxes. The pane listens to every box it creates, so a box that changes visibility
 * makes the columns rebuild. Clicks on links, emails and INSS changes are passed on to the
 * ReimbursementQueryViewListener collection given at construction.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.MemberDataBox;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.security.AccessAttributes;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.utils.FXReimbursementOverviewDetailsPaneUtility;
import be.seldetor.emr.client.view.MemberDataBoxListener;
import be.seldetor.emr.client.view.PCSWResultPaneListener;
import be.seldetor.emr.client.view.ReimbursementQueryViewListener;
import be.seldetor.emr.client.view.javafx.reimbursement.FXCarePathMemberDataBox;
import be.seldetor.emr.client.view.javafx.reimbursement.FXGMRMemberDataBox;
import be.seldetor.emr.client.view.javafx.reimbursement.FXHospitalisationMemberDataBox;
import be.seldetor.emr.client.view.javafx.reimbursement.FXInsuranceCompanyMemberDataBox;
import be.seldetor.emr.client.view.javafx.reimbursement.FXMedicalHouseMemberDataBox;
import be.seldetor.emr.client.view.javafx.reimbursement.FXReferencePharmacyMemberDataBox;
import be.seldetor.emr.client.view.javafx.reimbursement.FxGlobalMedicalFileMemberDataBox;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.ehealth.EHealthCarePathType;
import be.seldetor.emr.common.enums.insurability.InsurabilityFacetType;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.common.enums.security.RoleType;
import be.seldetor.emr.common.lookup.VISupport;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXGMRResponse;
import be.seldetor.emr.dto.javafx.FXInsurabilityResponse;
import be.seldetor.emr.dto.javafx.FXMemberDataCarePath;
import be.seldetor.javafx.util.FXConstants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import javafx.beans.binding.DoubleBinding;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.geometry.Insets;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.VBox;
import javafx.scene.text.Text;
import javafx.scene.text.TextFlow;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class FXReimbursementResultPane extends GridPane implements MemberDataBoxListener, PCSWResultPaneListener {

    private final AccessManager accessManager;

    private final Context context;

    /**
     * Holds the record language; organizeMemberDataBoxes passes it to each visible box and
     * showContactInformation reads it, so a new value reaches the boxes only at their next
     * arrangement.
     */
    private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();

    /**
     * Built once and used in buildContents to decide whether any of the fixed boxes are created at
     * all.
     */
    private final AccessAttributes readAccessAttributesForInsurance =
            new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.ADMINISTRATIVE_INSURANCE_DATA).crudTypes(CRUDType.READ).build();

    /**
     * Receivers of the INSS, hyperlink and email events raised from this pane; it is kept as given
     * and never copied.
     */
    private final Collection<ReimbursementQueryViewListener> listeners;

    private final VBox leftColumn = new VBox();

    private final VBox rightColumn = new VBox();

    /**
     * Rebuilt on each response, with one box per health insurance or a single box when there is
     * none; contact info and error texts always go to the first entry only.
     */
    private final List<FXInsuranceCompanyMemberDataBox> insurabilityResultPanes = new ArrayList<>();

    /**
     * Rebuilt on each response; holds one box per kidney care path, or one box with a null model
     * that shows a data message when the response has none.
     */
    private final List<FXCarePathMemberDataBox> kidneyCarePathMemberDataBoxes = new ArrayList<>();

    private final List<FXCarePathMemberDataBox> diabetesCarePathMemberDataBoxes = new ArrayList<>();

    private FXMedicalHouseMemberDataBox medicalHouseMemberDataBox;

    private FXHospitalisationMemberDataBox hospitalisationMemberDataBox;

    private FXGMRMemberDataBox gmrMemberDataBox;

    private FXReferencePharmacyMemberDataBox referencePharmacyMemberDataBox;

    private FxGlobalMedicalFileMemberDataBox globalMedicalFileMemberDataBox;

    public FXReimbursementResultPane(final Context context, final AccessManager accessManager,
            final Collection<ReimbursementQueryViewListener> listeners) {

        this.accessManager = accessManager;
        this.context = context;

        // Set the column constraints
        ColumnConstraints col1 = new ColumnConstraints();
        // Two 50 percent columns hold the leftColumn and rightColumn VBoxes added in
        // buildContents.
        col1.setPercentWidth(50);
        ColumnConstraints col2 = new ColumnConstraints();
        col2.setPercentWidth(50);

        this.setVgap(FXConstants.PIXELS_10);
        this.setHgap(FXConstants.PIXELS_30);
        this.setPadding(new Insets(FXConstants.PIXELS_20));
        this.getColumnConstraints().addAll(col1, col2);

        this.listeners = listeners;

        // Runs after accessManager and context are assigned, because buildContents uses both to
        // create the fixed boxes.
        this.buildContents();
    }

    public void setInsurabilityResponse(final FXInsurabilityResponse insurabilityResponse, final boolean wasHospitalisedRequest,
            final boolean wasInvoicingRequest, final boolean hideMedicalMemberDataBox) {

        // Old insurance and care path boxes are detached and the fixed boxes are reset even when
        // the new response is null, so a null response leaves only empty fixed boxes.
        this.unbindProperties();

        if (insurabilityResponse != null) {
            this.bindProperties(insurabilityResponse, wasHospitalisedRequest, wasInvoicingRequest, hideMedicalMemberDataBox);
        }

        // Without this rebuild the columns would keep showing the boxes that unbindProperties just
        // removed from the lists.
        this.organizeMemberDataBoxes();
    }

    @Override
    public void onChangeINSS(final String inss) {
        // Raised by a member data box through MemberDataBoxListener and sent on unchanged to every
        // query view listener.
        listeners.forEach(l -> l.onChangeINSS(inss));
    }

    public void setGMR(final FXGMRResponse gmrResponse, final boolean isNotify) {
        // The GMR box is hidden when the response is null, and since its managed flag follows
        // visibility, it then takes no space; the columns are rebuilt so the other boxes close the
        // gap.
        if (this.gmrMemberDataBox == null) {
            return;
        }
        this.gmrMemberDataBox.setGMR(gmrResponse, isNotify);
        this.gmrMemberDataBox.setVisible(gmrResponse != null);

        this.organizeMemberDataBoxes();
    }

    public Language getRecordLanguage() {
        return recordLanguageProperty.get();
    }

    public void setRecordLanguage(Language recordLanguage) {
        this.recordLanguageProperty.set(recordLanguage);
    }

    @Override
    public void onVisibilityChanged() {
        // Every box created here registers this pane as its listener, so a box showing or hiding
        // itself re-runs the left and right distribution.
        this.organizeMemberDataBoxes();
    }

    public void showContactInformation(final VISupport viSupport) {
        // A new TextFlow is built on each call and handed to the first insurance box, replacing
        // whatever contact text it showed before.
        final TextFlow contactInformationBox = new TextFlow();

        contactInformationBox.getChildren().forEach((child) -> child.setOnMouseClicked(null));
        contactInformationBox.getChildren().clear();

        if (viSupport != null) {
            Language recordLanguage = getRecordLanguage();
            // CM support gets rich contact text whose click handler sends the localized contact
            // URL for the record language to the listeners; the language is captured at call time,
            // so a later language change does not alter an existing handler.
            if (FXReimbursementOverviewDetailsPaneUtility.isCM(viSupport)) {
                contactInformationBox.getChildren().addAll(FXReimbursementOverviewDetailsPaneUtility.buildCMContactInfoText(event -> listeners
                        .forEach(l -> l.onHyperlinkClicked(I18NUtility.getMessageForLanguage(
                                "insurance.overview.reimbursement.contactinfo.contact.url",
                                recordLanguage))), recordLanguage));
            } else {
                contactInformationBox.getChildren().add(buildText(FXReimbursementOverviewDetailsPaneUtility.getContactInformation(viSupport,
                        recordLanguage, context.isPhysioTenant())));
            }
            // The email is added on its own line as a clickable link only when it is not blank;
            // otherwise the box shows just the contact text.
            String email = FXReimbursementOverviewDetailsPaneUtility.getEmailInformation(viSupport, recordLanguage,
                    context.isPhysioTenant());
            if (StringUtils.isNotBlank(email)) {
                contactInformationBox.getChildren().addAll(buildText("\n"), buildEmailLink(email));
            }
        }
        // With no insurance box yet, for example before any response has been bound, the built
        // text is simply dropped.
        if (CollectionUtils.isNotEmpty(insurabilityResultPanes)) {
            insurabilityResultPanes.get(0).setInsuranceContactInformationText(contactInformationBox);
        }
    }

    /**
     * Does nothing when buildContents created no GMR box (no insurance read right).
     */
    void setGMRError(final String errorMessages) {
        if (this.gmrMemberDataBox != null) {
            this.gmrMemberDataBox.setGMRError(errorMessages);
        }
    }

    void setInsurabilityErrorMessages(final List<String> messages) {
        // Each message is followed by a newline, so ["a", "b"] becomes "a\nb\n"; a null or empty
        // list leaves the first insurance box's error text as it was.
        if (CollectionUtils.isNotEmpty(messages)) {
            final StringBuilder temp = new StringBuilder();
            for (String msg : messages) {
                temp.append(msg);
                temp.append("\n");
            }
            if (CollectionUtils.isNotEmpty(insurabilityResultPanes)) {
                insurabilityResultPanes.get(0).setInsurabilityError(temp.toString());
            }
        }
    }

    void setErrorDetailMessage(final String errorDetailMessage) {
        // A blank detail message clears the PCSW error text of the first insurance box by setting
        // an empty string, so an earlier error does not remain on screen.
        if (StringUtils.isNotBlank(errorDetailMessage)) {
            if (CollectionUtils.isNotEmpty(insurabilityResultPanes)) {
                insurabilityResultPanes.get(0).setPcswErrorTextFlow(errorDetailMessage);
            }
        } else {
            if (CollectionUtils.isNotEmpty(insurabilityResultPanes)) {
                insurabilityResultPanes.get(0).setPcswErrorTextFlow("");
            }
        }
    }

    /**
     * Boxes created per response are detached and their width binding removed before the lists are
     * cleared, so discarded boxes no longer follow the pane's width or call back into it. The
     * fixed boxes are kept and only reset with a null model or response.
     */
    protected void unbindProperties() {
        if (CollectionUtils.isNotEmpty(insurabilityResultPanes)) {
            insurabilityResultPanes.forEach((pane) -> {
                pane.removeListener(this);
                pane.prefWidthProperty().unbind();
            });
            insurabilityResultPanes.clear();
        }
        if (CollectionUtils.isNotEmpty(diabetesCarePathMemberDataBoxes)) {
            diabetesCarePathMemberDataBoxes.forEach((diabetesMemberDataBox) -> {
                diabetesMemberDataBox.removeListener(this);
                diabetesMemberDataBox.prefWidthProperty().unbind();
            });
            diabetesCarePathMemberDataBoxes.clear();
        }
        if (CollectionUtils.isNotEmpty(kidneyCarePathMemberDataBoxes)) {
            kidneyCarePathMemberDataBoxes.forEach((kidneyMemberDataBox) -> {
                kidneyMemberDataBox.removeListener(this);
                kidneyMemberDataBox.prefWidthProperty().unbind();
            });
            kidneyCarePathMemberDataBoxes.clear();
        }
        if (medicalHouseMemberDataBox != null) {
            referencePharmacyMemberDataBox.setModel(null);
            globalMedicalFileMemberDataBox.setModel(null);
            hospitalisationMemberDataBox.setModel(null);
            medicalHouseMemberDataBox.setInsurabilityResponse(null);
        }
    }

    protected void bindProperties(final FXInsurabilityResponse insurabilityResponse, final boolean wasHospitalisedRequest,
            final boolean wasInvoicingRequest, final boolean hideMedicalMemberDataBox) {
        // Each health insurance gets a box fed with a separate clone of the response carrying just
        // that insurance; two insurances give two boxes. With none, one box still receives a clone
        // of the whole response so that errors and contact info have a place to show.
        if (CollectionUtils.isNotEmpty(insurabilityResponse.getHealthInsurances())) {
            insurabilityResponse.getHealthInsurances().forEach(healthInsurance -> {
                FXInsurabilityResponse clonedResponse = insurabilityResponse.clone();
                clonedResponse.setHealthInsurance(healthInsurance);
                addInsuranceCompanyMemberDataBox(clonedResponse, wasInvoicingRequest);
            });
        } else {
            FXInsurabilityResponse clonedResponse = insurabilityResponse.clone();
            addInsuranceCompanyMemberDataBox(clonedResponse, wasInvoicingRequest);
        }
        // Care paths of any type other than DIABETES and CHRONIC_KIDNEY_FAILURE are ignored.
        if (CollectionUtils.isNotEmpty(insurabilityResponse.getCarePaths())) {
            insurabilityResponse.getCarePaths().forEach(carePath -> {
                if (EHealthCarePathType.DIABETES == carePath.getCarePathType()) {
                    addDiabetesMemberDataBox(carePath);
                } else if (EHealthCarePathType.CHRONIC_KIDNEY_FAILURE == carePath.getCarePathType()) {
                    addKidneyMemberDataBox(carePath);
                }
            });
        }
        // These run after the loop so that a type with no care path still gets one placeholder box
        // that tells no data apart from a failed CARE_PATH facet.
        tryToShowNoDiabetesBoxMessage(insurabilityResponse);
        tryToShowNoKidneyBoxMessage(insurabilityResponse);

        // Without insurance read access the fixed boxes do not exist, so there is nothing more to fill.
        if (this.medicalHouseMemberDataBox == null) {
            return;
        }
        this.medicalHouseMemberDataBox.setInsurabilityResponse(insurabilityResponse);

        // When the medical box is hidden the global medical file box is not updated, so it keeps
        // the null model set by unbindProperties.
        if (hideMedicalMemberDataBox) {
            this.medicalHouseMemberDataBox.setVisible(false);
        } else if (insurabilityResponse.getGlobalMedicalFile() == null) {
            // With no global medical file, the box shows a message whose kind depends on whether
            // the GLOBAL_MEDICALFILE facet is in the error list: absent means the query succeeded
            // but found no file.
            final boolean globalMedicalFileFacetSuccess = insurabilityResponse.getErrorFacets().stream()
                    .noneMatch((facetType) -> facetType == InsurabilityFacetType.GLOBAL_MEDICALFILE);
            this.globalMedicalFileMemberDataBox.showDataMessage(globalMedicalFileFacetSuccess);
        } else {
            this.globalMedicalFileMemberDataBox.setModel(insurabilityResponse.getGlobalMedicalFile());
        }
        // Hospitalisation data is shown only for hospitalised requests; otherwise the box is
        // cleared even though the response may hold current insurance data.
        if (wasHospitalisedRequest) {
            this.hospitalisationMemberDataBox.setModel(insurabilityResponse.getInsuranceCurrentData());
        } else {
            this.hospitalisationMemberDataBox.setModel(null);
        }
        if (insurabilityResponse.getReferencePharmacy() == null) {
            // Same rule as for the global medical file: a missing reference pharmacy with no
            // REFERENCE_PHARMACY error facet counts as a successful query with no data.
            final boolean referencePharmacyFacetSuccess = insurabilityResponse.getErrorFacets().stream()
                    .noneMatch((facetType) -> facetType == InsurabilityFacetType.REFERENCE_PHARMACY);
            this.referencePharmacyMemberDataBox.showDataMessage(referencePharmacyFacetSuccess);
        } else {
            this.referencePharmacyMemberDataBox.setModel(insurabilityResponse.getReferencePharmacy());
        }
    }

    protected ObjectProperty<Language> recordLanguageProperty() {
        return recordLanguageProperty;
    }

    private void buildContents() {

        // Without insurance read access none of the fixed boxes are created and their fields stay
        // null.
        boolean insuranceReadRight = accessManager.hasAccess(getReadAccessAttributesForInsurance());
        if (insuranceReadRight) {

            medicalHouseMemberDataBox = new FXMedicalHouseMemberDataBox(accessManager, context);
            // Binding managed to visible means a hidden box is left out of VBox layout instead of
            // leaving an empty gap.
            medicalHouseMemberDataBox.managedProperty().bind(medicalHouseMemberDataBox.visibleProperty());
            // The preferred width tracks the pane: for a pane 1000 wide it is 500 minus
            // FXConstants.PIXELS_50, recomputed whenever the pane's width changes.
            medicalHouseMemberDataBox.prefWidthProperty()
                    .bind(new DoubleBinding() {
                        {
                            super.bind(FXReimbursementResultPane.this.widthProperty());
                        }

                        @Override
                        protected double computeValue() {
                            return FXReimbursementResultPane.this.widthProperty().getValue() / 2 - FXConstants.PIXELS_50;
                        }
                    });
            medicalHouseMemberDataBox.addListener(this);

            hospitalisationMemberDataBox = new FXHospitalisationMemberDataBox(accessManager, context);
            hospitalisationMemberDataBox.managedProperty().bind(hospitalisationMemberDataBox.visibleProperty());
            hospitalisationMemberDataBox.prefWidthProperty()
                    .bind(new DoubleBinding() {
                        {
                            super.bind(FXReimbursementResultPane.this.widthProperty());
                        }

                        @Override
                        protected double computeValue() {
                            return FXReimbursementResultPane.this.widthProperty().getValue() / 2 - FXConstants.PIXELS_50;
                        }
                    });
            hospitalisationMemberDataBox.addListener(this);

            referencePharmacyMemberDataBox = new FXReferencePharmacyMemberDataBox(accessManager, context);
            referencePharmacyMemberDataBox.managedProperty().bind(referencePharmacyMemberDataBox.visibleProperty());
            referencePharmacyMemberDataBox.prefWidthProperty()
                    .bind(new DoubleBinding() {
                        {
                            super.bind(FXReimbursementResultPane.this.widthProperty());
                        }

                        @Override
                        protected double computeValue() {
                            return FXReimbursementResultPane.this.widthProperty().getValue() / 2 - FXConstants.PIXELS_50;
                        }
                    });
            referencePharmacyMemberDataBox.addListener(this);

            globalMedicalFileMemberDataBox = new FxGlobalMedicalFileMemberDataBox(accessManager, context);
            globalMedicalFileMemberDataBox.managedProperty().bind(globalMedicalFileMemberDataBox.visibleProperty());
            globalMedicalFileMemberDataBox.prefWidthProperty()
                    .bind(new DoubleBinding() {
                        {
                            super.bind(FXReimbursementResultPane.this.widthProperty());
                        }

                        @Override
                        protected double computeValue() {
                            return FXReimbursementResultPane.this.widthProperty().getValue() / 2 - FXConstants.PIXELS_50;
                        }
                    });
            globalMedicalFileMemberDataBox.addListener(this);

            gmrMemberDataBox = new FXGMRMemberDataBox(accessManager, context);
            gmrMemberDataBox.managedProperty().bind(gmrMemberDataBox.visibleProperty());
            gmrMemberDataBox.prefWidthProperty()
                    .bind(new DoubleBinding() {
                        {
                            super.bind(FXReimbursementResultPane.this.widthProperty());
                        }

                        @Override
                        protected double computeValue() {
                            return FXReimbursementResultPane.this.widthProperty().getValue() / 2 - FXConstants.PIXELS_50;
                        }
                    });
            // The prolong, create, edit and stop GMR actions are hidden, so this pane only
            // displays GMR data.
            gmrMemberDataBox.getProlongGMRButton().setVisible(false);
            gmrMemberDataBox.getCreateGMRButton().setVisible(false);
            gmrMemberDataBox.getEditGMRButton().setVisible(false);
            gmrMemberDataBox.getStopGMRButton().setVisible(false);
            gmrMemberDataBox.addListener(this);
            // Stays hidden until setGMR receives a non-null response.
            gmrMemberDataBox.setVisible(false);
        }

        // The columns are added once; later updates only change their children.
        this.add(leftColumn, 0, 0);
        this.add(rightColumn, 1, 0);

        organizeMemberDataBoxes();
    }

    private void organizeMemberDataBoxes() {
        // Both columns are emptied first, which also drops boxes that unbindProperties removed
        // from the lists.
        leftColumn.getChildren().clear();
        rightColumn.getChildren().clear();

        List<MemberDataBox> memberDataBoxes = new ArrayList<>();
        memberDataBoxes.addAll(insurabilityResultPanes);
        // List order sets the display order: insurance boxes first, then GMR, medical house,
        // hospitalisation and global medical file, then care paths and reference pharmacy.
        memberDataBoxes.addAll(Arrays.asList(gmrMemberDataBox, medicalHouseMemberDataBox, hospitalisationMemberDataBox, globalMedicalFileMemberDataBox));

        // Care path and reference pharmacy boxes are left out for a physio tenant or for a user
        // with any PARAMEDIC role, even when they hold data.
        if (!context.isPhysioTenant()
                && context.getMainLocalContext().getUser().getRoles().stream().noneMatch((fxUserRole) -> fxUserRole.getRoleType() == RoleType.PARAMEDIC)) {
            memberDataBoxes.addAll(kidneyCarePathMemberDataBoxes);
            memberDataBoxes.addAll(diabetesCarePathMemberDataBoxes);
            memberDataBoxes.add(referencePharmacyMemberDataBox);
        }

        // Only visible boxes are placed, alternating by count: with five visible boxes the first,
        // third and fifth go left and the second and fourth go right, because a box goes left
        // whenever both columns hold the same number.
        memberDataBoxes.stream().filter(memberDataBox -> memberDataBox != null && memberDataBox.isVisible())
                .forEach((memberDataBox) -> {
                    memberDataBox.setRecordLanguage(getRecordLanguage());
                    if (leftColumn.getChildren().size() == rightColumn.getChildren().size()) {
                        leftColumn.getChildren().add(memberDataBox);
                    } else {
                        rightColumn.getChildren().add(memberDataBox);
                    }
                });
    }

    private void addInsuranceCompanyMemberDataBox(final FXInsurabilityResponse clonedResponse, final boolean wasInvoicingRequest) {
        // Creates a new box per call; the caller owns its removal through unbindProperties.
        final FXInsuranceCompanyMemberDataBox insuranceCompanyMemberDataBox = new FXInsuranceCompanyMemberDataBox(accessManager, context);

        insuranceCompanyMemberDataBox.managedProperty().bind(insuranceCompanyMemberDataBox.visibleProperty());
        insuranceCompanyMemberDataBox.prefWidthProperty()
                .bind(new DoubleBinding() {
                    {
                        super.bind(FXReimbursementResultPane.this.widthProperty());
                    }

                    @Override
                    protected double computeValue() {
                        return FXReimbursementResultPane.this.widthProperty().getValue() / 2 - FXConstants.PIXELS_50;
                    }
                });
        // The print button is hidden for every insurance box shown in this pane.
        insuranceCompanyMemberDataBox.getPrintInsurabilityButton().setVisible(false);
        insuranceCompanyMemberDataBox.addListener(this);
        // The listener is registered before the response is set, so a visibility change raised
        // while the model is applied already reaches this pane.
        insuranceCompanyMemberDataBox.setInsurabilityResponse(clonedResponse, wasInvoicingRequest);
        insurabilityResultPanes.add(insuranceCompanyMemberDataBox);
    }

    private FXCarePathMemberDataBox addDiabetesMemberDataBox(final FXMemberDataCarePath memberDataCarePath) {
        // Called with a null care path by tryToShowNoDiabetesBoxMessage, which then shows a data
        // message on the returned box.
        final FXCarePathMemberDataBox diabetesCarePathMemberDataBox =
                new FXCarePathMemberDataBox(accessManager, context, "diabetes");

        diabetesCarePathMemberDataBox.managedProperty().bind(diabetesCarePathMemberDataBox.visibleProperty());
        diabetesCarePathMemberDataBox.prefWidthProperty()
                .bind(new DoubleBinding() {
                    {
                        super.bind(FXReimbursementResultPane.this.widthProperty());
                    }

                    @Override
                    protected double computeValue() {
                        return FXReimbursementResultPane.this.widthProperty().getValue() / 2 - FXConstants.PIXELS_50;
                    }
                });
        diabetesCarePathMemberDataBox.addListener(this);
        diabetesCarePathMemberDataBox.setModel(memberDataCarePath);
        diabetesCarePathMemberDataBoxes.add(diabetesCarePathMemberDataBox);

        return diabetesCarePathMemberDataBox;
    }

    private FXCarePathMemberDataBox addKidneyMemberDataBox(final FXMemberDataCarePath memberDataCarePath) {
        // Same as the diabetes box but with the kidney key, and added to the kidney list so that
        // it is placed before the diabetes boxes.
        final FXCarePathMemberDataBox kidneyCarePathMemberDataBox =
                new FXCarePathMemberDataBox(accessManager, context, "kidney");

        kidneyCarePathMemberDataBox.managedProperty().bind(kidneyCarePathMemberDataBox.visibleProperty());
        kidneyCarePathMemberDataBox.prefWidthProperty()
                .bind(new DoubleBinding() {
                    {
                        super.bind(FXReimbursementResultPane.this.widthProperty());
                    }

                    @Override
                    protected double computeValue() {
                        return FXReimbursementResultPane.this.widthProperty().getValue() / 2 - FXConstants.PIXELS_50;
                    }
                });
        kidneyCarePathMemberDataBox.addListener(this);
        kidneyCarePathMemberDataBox.setModel(memberDataCarePath);
        kidneyCarePathMemberDataBoxes.add(kidneyCarePathMemberDataBox);

        return kidneyCarePathMemberDataBox;
    }

    private void tryToShowNoDiabetesBoxMessage(final FXInsurabilityResponse insurabilityResponse) {
        // Any DIABETES care path means addDiabetesMemberDataBox has already made a box, so no
        // placeholder is needed.
        if (insurabilityResponse.getCarePaths().stream()
                .noneMatch((carePath) -> EHealthCarePathType.DIABETES == carePath.getCarePathType())) {
            // A CARE_PATH error facet turns the placeholder into an error message; without one it
            // tells that no diabetes care path exists.
            final boolean success = insurabilityResponse.getErrorFacets().stream()
                    .noneMatch((facetType) -> facetType == InsurabilityFacetType.CARE_PATH);
            final FXCarePathMemberDataBox addedBox = this.addDiabetesMemberDataBox(null);
            addedBox.showDataMessage(success);
        }
    }

    private void tryToShowNoKidneyBoxMessage(final FXInsurabilityResponse insurabilityResponse) {
        // Mirrors the diabetes check for CHRONIC_KIDNEY_FAILURE; both checks look at the same
        // CARE_PATH facet, so one failing facet marks both placeholders as errors.
        if (insurabilityResponse.getCarePaths().stream()
                .noneMatch((carePath) -> EHealthCarePathType.CHRONIC_KIDNEY_FAILURE == carePath.getCarePathType())) {
            final boolean success = insurabilityResponse.getErrorFacets().stream()
                    .noneMatch((facetType) -> facetType == InsurabilityFacetType.CARE_PATH);
            final FXCarePathMemberDataBox addedBox = this.addKidneyMemberDataBox(null);
            addedBox.showDataMessage(success);
        }
    }

    private AccessAttributes getReadAccessAttributesForInsurance() {
        return readAccessAttributesForInsurance;
    }

    private Text buildText(final String textKey) {
        // The text is shown as given and is not looked up as a message key.
        final Text txt = new Text(textKey);
        txt.getStyleClass().add("text");
        return txt;
    }

    private Text buildEmailLink(final String email) {
        final Text emailLink = new Text(email);
        emailLink.getStyleClass().addAll("hyperlink", "hyperlink-text");
        // Clicking sends the same email string to every listener; the link takes its look only
        // from the hyperlink style classes.
        emailLink.setOnMouseClicked(event -> listeners.forEach(l -> l.onEmailClicked(email)));
        return emailLink;
    }
}
