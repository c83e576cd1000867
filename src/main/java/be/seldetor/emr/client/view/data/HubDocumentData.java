/*
 * Holds the editable state of one hub document as JavaFX properties, so a view can bind controls
 * to the date, text, type, eleven boolean tags and the attachment list and follow each change as
 * it happens. Each value has a plain getter and setter that read and write the underlying
 * property, plus a *Property accessor that hands out the same live instance for binding. The four
 * identifier strings are plain fields, not properties, so nothing is notified when they change.
 * There is no constructor, and every property starts from the default given on its field.
 */
package be.seldetor.emr.client.view.data;

import be.seldetor.emr.client.utils.maskeddate.MaskedDate;
import be.seldetor.emr.client.utils.maskeddate.MaskedDateBinding;
import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.dto.HubDocumentType;

import java.util.ArrayList;
import java.util.Date;

import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleListProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

public class HubDocumentData {

    /**
     * Built from two fresh object properties: a Date holding the moment this object is created,
     * time of day included, and the DDMMYYYY mask. The class has no setter for either source, so
     * they are reachable only through maskedDateProperty().
     */
    private final MaskedDateBinding maskedDate = new MaskedDateBinding(new SimpleObjectProperty<>(new Date()), new SimpleObjectProperty<>(DateMaskEnum.DDMMYYYY));
    /**
     * Starts as an empty string rather than null, so getText() returns "" for a new document.
     */
    private final SimpleStringProperty text = new SimpleStringProperty("");
    /**
     * All eleven tags start false, and each one is an independent flag: nothing here keeps them
     * mutually exclusive or ties one to another.
     */
    private final SimpleBooleanProperty tagDiabetic = new SimpleBooleanProperty(false);
    private final SimpleBooleanProperty tagMovement = new SimpleBooleanProperty(false);
    private final SimpleBooleanProperty tagKidney = new SimpleBooleanProperty(false);
    private final SimpleBooleanProperty tagFood = new SimpleBooleanProperty(false);
    private final SimpleBooleanProperty tagMedication = new SimpleBooleanProperty(false);
    private final SimpleBooleanProperty tagCare = new SimpleBooleanProperty(false);
    private final SimpleBooleanProperty tagAntibiotherapy = new SimpleBooleanProperty(false);
    private final SimpleBooleanProperty tagDentalCare = new SimpleBooleanProperty(false);
    private final SimpleBooleanProperty tagInfectiology = new SimpleBooleanProperty(false);
    private final SimpleBooleanProperty tagOncology = new SimpleBooleanProperty(false);
    private final SimpleBooleanProperty tagPregnancy = new SimpleBooleanProperty(false);
    /**
     * Has no initial value, so getType() returns null until setType is called.
     */
    private final SimpleObjectProperty<HubDocumentType> type = new SimpleObjectProperty<>();
    /**
     * Starts out wrapping an empty observable list. setHubDocumentAttachments swaps in the
     * caller's list instead of copying its items, so later edits to that list show through
     * getHubDocumentAttachments().
     */
    private final SimpleListProperty<HubDocumentAttachment> hubDocumentAttachments = new SimpleListProperty<>(FXCollections.observableArrayList(new ArrayList<>()));
    /**
     * sv, sl, hubId and vaultId default to null and are plain strings, so no binding can observe
     * them, and a view must read them again after they are set.
     */
    private String sv;
    private String sl;
    private String hubId;
    private String vaultId;

    public String getVaultId() {
        return vaultId;
    }

    public void setVaultId(final String vaultId) {
        this.vaultId = vaultId;
    }

    public String getSv() {
        return sv;
    }

    public void setSv(final String sv) {
        this.sv = sv;
    }

    public String getSl() {
        return sl;
    }

    public void setSl(final String sl) {
        this.sl = sl;
    }

    public String getHubId() {
        return hubId;
    }

    public void setHubId(final String hubId) {
        this.hubId = hubId;
    }

    public MaskedDate getMaskedDate() {
        // Returns whatever the binding currently yields for the date and mask sources it was built
        // from.
        return maskedDate.get();
    }

    public MaskedDateBinding maskedDateProperty() {
        // A caller who needs to change the date or mask must go through this binding, because the
        // class offers no setter for either.
        return maskedDate;
    }

    public String getText() {
        return text.get();
    }

    public void setText(final String text) {
        this.text.set(text);
    }

    /**
     * Returns the same instance on every call, so a bidirectional binding to a text control keeps
     * getText() and setText() in step with it.
     */
    public SimpleStringProperty textProperty() {
        return text;
    }

    public boolean isTagDiabetic() {
        return tagDiabetic.get();
    }

    public void setTagDiabetic(final boolean tagDiabetic) {
        this.tagDiabetic.set(tagDiabetic);
    }

    public SimpleBooleanProperty tagDiabeticProperty() {
        return tagDiabetic;
    }

    public boolean isTagMovement() {
        return tagMovement.get();
    }

    public void setTagMovement(final boolean tagMovement) {
        this.tagMovement.set(tagMovement);
    }

    public SimpleBooleanProperty tagMovementProperty() {
        return tagMovement;
    }

    public boolean isTagKidney() {
        return tagKidney.get();
    }

    public void setTagKidney(final boolean tagKidney) {
        this.tagKidney.set(tagKidney);
    }

    public SimpleBooleanProperty tagKidneyProperty() {
        return tagKidney;
    }

    public boolean isTagFood() {
        return tagFood.get();
    }

    public void setTagFood(final boolean tagFood) {
        this.tagFood.set(tagFood);
    }

    public SimpleBooleanProperty tagFoodProperty() {
        return tagFood;
    }

    public boolean isTagMedication() {
        return tagMedication.get();
    }

    public void setTagMedication(final boolean tagMedication) {
        this.tagMedication.set(tagMedication);
    }

    public SimpleBooleanProperty tagMedicationProperty() {
        return tagMedication;
    }

    public boolean isTagCare() {
        return tagCare.get();
    }

    public void setTagCare(final boolean tagCare) {
        this.tagCare.set(tagCare);
    }

    public SimpleBooleanProperty tagCareProperty() {
        return tagCare;
    }

    public ObservableList<HubDocumentAttachment> getHubDocumentAttachments() {
        // Returns the list the property currently wraps: either the one last passed to
        // setHubDocumentAttachments or the initial empty list.
        return hubDocumentAttachments.get();
    }

    public void setHubDocumentAttachments(final ObservableList<HubDocumentAttachment> hubDocumentAttachments) {
        // Listeners on hubDocumentAttachmentsProperty() are told about the swap itself as well as
        // about later changes inside the new list.
        this.hubDocumentAttachments.set(hubDocumentAttachments);
    }

    public SimpleListProperty<HubDocumentAttachment> hubDocumentAttachmentsProperty() {
        return hubDocumentAttachments;
    }

    public HubDocumentType getType() {
        return type.get();
    }

    public void setType(final HubDocumentType type) {
        this.type.set(type);
    }

    public SimpleObjectProperty<HubDocumentType> typeProperty() {
        return type;
    }

    public boolean isTagAntibiotherapy() {
        return tagAntibiotherapy.get();
    }

    public void setTagAntibiotherapy(final boolean tagAntibiotherapy) {
        this.tagAntibiotherapy.set(tagAntibiotherapy);
    }

    public SimpleBooleanProperty tagAntibiotherapyProperty() {
        return tagAntibiotherapy;
    }

    public boolean isTagDentalCare() {
        return tagDentalCare.get();
    }

    public void setTagDentalCare(final boolean tagDentalCare) {
        this.tagDentalCare.set(tagDentalCare);
    }

    public SimpleBooleanProperty tagDentalCareProperty() {
        return tagDentalCare;
    }

    public boolean isTagInfectiology() {
        return tagInfectiology.get();
    }

    public void setTagInfectiology(final boolean tagInfectiology) {
        this.tagInfectiology.set(tagInfectiology);
    }

    public SimpleBooleanProperty tagInfectiologyProperty() {
        return tagInfectiology;
    }

    public boolean isTagOncology() {
        return tagOncology.get();
    }

    public void setTagOncology(final boolean tagOncology) {
        this.tagOncology.set(tagOncology);
    }

    public SimpleBooleanProperty tagOncologyProperty() {
        return tagOncology;
    }

    public boolean isTagPregnancy() {
        return tagPregnancy.get();
    }

    public void setTagPregnancy(final boolean tagPregnancy) {
        this.tagPregnancy.set(tagPregnancy);
    }

    /**
     * Like the other tag accessors, this hands out the live property, so a control bound to it
     * changes isTagPregnancy() without ever calling the setter.
     */
    public SimpleBooleanProperty tagPregnancyProperty() {
        return tagPregnancy;
    }
}
