/*
 * Shows the details of one health-insurance history entry: a localized title on top, edit and
 * delete buttons at the bottom, and a scrolling centre area holding one of four type-specific
 * sub-panes. The four sub-panes are built once in the constructor and reused. setHealthInsurance
 * clears all their models, picks the sub-pane for the entry's InsuranceType, gives it the entry
 * and puts it in the scroll pane. The title, tooltips and last-updated text all follow the shared
 * recordLanguageProperty, so changing the record language re-renders them. setChronicleYears
 * reaches only the mutuality sub-pane.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.security.AccessAttributes;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.view.ViewAccessAction;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.insurability.InsuranceType;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXHealthInsurance;
import be.seldetor.javafx.util.FXConstants;

import java.time.Year;
import java.util.Date;
import java.util.Set;
import java.util.function.Function;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;

public class FXReimbursementHistoryDetailsPane extends BorderPane {

    /**
     * Starts unset; setLastUpdated handles a null language by falling back to the default message
     * lookup.
     */
    private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();
    private final ViewManager viewManager;
    /**
     * Both access descriptors target the administrative insurance data domain and differ only in
     * the CRUD type, UPDATE here and DELETE below; the button getters hand them to the view
     * manager.
     */
    private final AccessAttributes updateAccessAttributes;
    private final AccessAttributes deleteAccessAttributes;

    private final Label lastModifiedDateLabel;
    private final ScrollPane centerPane;
    private final FXReimbursementHistoryMutualityDetailsPane mutualityDetailsPane;
    private final FXReimbursementHistoryPcswDetailsPane pcswDetailsPane;
    private final FXReimbursementHistoryOtherFirmDetailsPane otherFirmDetailsPane;
    private final FXReimbursementHistoryNoneDetailsPane noneDetailsPane;
    /**
     * Created lazily by their getters and then reused, so the button box and setHealthInsurance
     * always refer to the same instances.
     */
    private Button editButton;
    private Button deleteButton;


    public FXReimbursementHistoryDetailsPane(final Context context, final ViewManager viewManager) {
        this.viewManager = viewManager;
        // The view manager and both access descriptors must be assigned before buildButtonBox runs
        // further down, because the button getters it calls read them.
        this.updateAccessAttributes = new AccessAttributesBuilder()
                .moduleDomain(ModuleDomainEnum.ADMINISTRATIVE_INSURANCE_DATA)
                .crudTypes(CRUDType.UPDATE).build();
        this.deleteAccessAttributes = new AccessAttributesBuilder()
                .moduleDomain(ModuleDomainEnum.ADMINISTRATIVE_INSURANCE_DATA)
                .crudTypes(CRUDType.DELETE).build();

        getStyleClass().add("overview-details-contentspane");

        Label titleLabel = buildTitleLabel();
        titleLabel.setMaxHeight(36D);
        I18NControlDecorator.I18N(titleLabel, "Insurance.history.details", recordLanguageProperty());

        titleLabel.getStyleClass().add("module-title");
        setTop(titleLabel);
        BorderPane.setAlignment(titleLabel, Pos.CENTER_LEFT);

        lastModifiedDateLabel = buildLabel();

        // This call creates the edit and delete buttons through the lazy getters, so they exist
        // before any insurance is set.
        setBottom(buildButtonBox());

        // Fit-to-height and fit-to-width resize the content to the viewport where its size limits
        // allow, so the sub-panes stretch instead of floating at their preferred size.
        centerPane = FXUtils.buildNonBlurryScrollPane();
        centerPane.getStyleClass().add("scroll-pane-transparentbg");
        centerPane.setFitToHeight(true);
        centerPane.setFitToWidth(true);

        // Each sub-pane is created once and kept; setHealthInsurance only rebinds its model and
        // swaps which one is the scroll pane's content.
        this.mutualityDetailsPane = new FXReimbursementHistoryMutualityDetailsPane(context);
        this.pcswDetailsPane = new FXReimbursementHistoryPcswDetailsPane(context);
        this.otherFirmDetailsPane = new FXReimbursementHistoryOtherFirmDetailsPane(context);
        this.noneDetailsPane = new FXReimbursementHistoryNoneDetailsPane(context);

        setCenter(centerPane);

    }

    /**
     * Replaces the centre content directly; the next setHealthInsurance call with a non-null entry
     * puts a sub-pane back in its place.
     */
    public void setPropertyPane(final VBox propertyPane) {
        centerPane.setContent(propertyPane);
    }

    public Button getEditButton() {
        // The button is created only on the first call; access attributes are applied with HIDE
        // once at creation, and later calls return the same button.
        if (editButton == null) {
            Button button = new Button();
            button.getStyleClass().addAll("overview-action-button", "edit-button");
            button.setTooltip(I18NControlDecorator.I18N(new Tooltip(), "planning.details.edit", recordLanguageProperty()));
            viewManager.applyAccessAttributes(button, getUpdateAccessAttributes(), ViewAccessAction.HIDE);
            editButton = button;
        }
        return editButton;
    }

    public Button getDeleteButton() {
        if (deleteButton == null) {
            Button button = new Button();
            button.setId("DELETE_BUTTON");
            button.getStyleClass().addAll("overview-action-button", "delete-button");
            button.setTooltip(I18NControlDecorator.I18N(new Tooltip(), "planning.details.delete", recordLanguageProperty()));
            viewManager.applyAccessAttributes(button, getDeleteAccessAttributes(), ViewAccessAction.HIDE);
            deleteButton = button;
        }
        return deleteButton;
    }

    /**
     * With a date, the label text is bound to a function of the record language, so it shows the
     * localized "last updated" prefix plus the date in European format and follows later language
     * changes. With null, the earlier binding is removed first, since JavaFX refuses setText on a
     * bound property, and then the text is emptied.
     */
    public void setLastUpdated(final Date lastUpdated) {
        if (lastUpdated != null) {
            // A null language uses the default message lookup instead of the language-specific
            // one; both branches append the same formatted date.
            Function<Language, String> textFunction = (language) -> {
                if (language == null)
                    return I18NUtility.getMessage("Insurance.overview.lastupdated") + " " + DateTimeUtils.toEuropeanDate(lastUpdated, null);
                else
                    return I18NUtility.getMessageForLanguage("Insurance.overview.lastupdated", language) + " " + DateTimeUtils.toEuropeanDate(lastUpdated, null);
            };
            I18NControlDecorator.I18N(getLastModifiedDateLabel(), textFunction, recordLanguageProperty());
        } else {
            getLastModifiedDateLabel().textProperty().unbind();
            getLastModifiedDateLabel().setText("");
        }
    }

    public void setHealthInsurance(final FXHealthInsurance healthInsurance) {
        // Every sub-pane is detached from its old model first, so only the selected one stays
        // bound; both buttons are hidden by default and shown again only for OTHER_FIRM.
        mutualityDetailsPane.setModel(null);
        pcswDetailsPane.setModel(null);
        otherFirmDetailsPane.setModel(null);
        noneDetailsPane.setModel(null);
        getEditButton().setVisible(false);
        getDeleteButton().setVisible(false);

        // For null nothing else changes: the scroll pane keeps whichever sub-pane it showed, now
        // detached from its model.
        if (healthInsurance != null) {
            InsuranceType insuranceType = healthInsurance.getType();
            // A null type makes this switch throw NullPointerException; a type outside the four
            // cases throws IllegalStateException naming it.
            switch (insuranceType) {
                case MUTUALITY:
                    mutualityDetailsPane.setModel(healthInsurance);
                    centerPane.setContent(mutualityDetailsPane);
                    break;
                case PCSW:
                    pcswDetailsPane.setModel(healthInsurance);
                    centerPane.setContent(pcswDetailsPane);
                    break;
                // Only other-firm entries get visible edit and delete buttons; a MUTUALITY entry,
                // for example, shows its details with both buttons still hidden by the reset
                // above.
                case OTHER_FIRM:
                    otherFirmDetailsPane.setModel(healthInsurance);
                    centerPane.setContent(otherFirmDetailsPane);
                    getEditButton().setVisible(true);
                    getDeleteButton().setVisible(true);
                    break;
                case NONE:
                    noneDetailsPane.setModel(healthInsurance);
                    centerPane.setContent(noneDetailsPane);
                    break;
                default:
                    throw new IllegalStateException("Unsupported insuranceType : " + insuranceType);
            }

        }
    }

    public Language getRecordLanguage() {
        return recordLanguageProperty.get();
    }

    public void setRecordLanguage(final Language recordLanguage) {
        recordLanguageProperty.set(recordLanguage);
    }


    /**
     * Goes only to the mutuality sub-pane, the one that shows chronic years; it can be called
     * independently of setHealthInsurance.
     */
    public void setChronicleYears(final Set<Year> chronicleYears) {
        mutualityDetailsPane.setChronicleYears(chronicleYears);
    }

    @SuppressWarnings({"unused", "WeakerAccess"})
    protected ObjectProperty<Language> recordLanguageProperty() {
        return recordLanguageProperty;
    }


    /**
     * Right-aligned row holding the last-updated label and the two lazily built buttons; calling
     * the getters here is what first creates the buttons.
     */
    private Node buildButtonBox() {
        HBox buttonBox = new HBox();
        buttonBox.setAlignment(Pos.CENTER_RIGHT);
        buttonBox.setPadding(new Insets(FXConstants.PIXELS_10, FXConstants.PIXELS_5, FXConstants.PIXELS_5, FXConstants.PIXELS_10));
        buttonBox.setSpacing(FXConstants.PIXELS_10);
        buttonBox.getChildren().addAll(getLastModifiedDateLabel(), getEditButton(), getDeleteButton());
        return buttonBox;
    }

    private Label getLastModifiedDateLabel() {
        return lastModifiedDateLabel;
    }

    private Label buildLabel() {
        Label label = new Label();
        label.getStyleClass().add("module-title");
        return label;
    }

    private Label buildTitleLabel() {
        Label label = new Label();
        label.getStyleClass().addAll("font-size-10", "italic-text");
        return label;
    }


    private AccessAttributes getUpdateAccessAttributes() {
        return updateAccessAttributes;
    }

    private AccessAttributes getDeleteAccessAttributes() {
        return deleteAccessAttributes;
    }



}
