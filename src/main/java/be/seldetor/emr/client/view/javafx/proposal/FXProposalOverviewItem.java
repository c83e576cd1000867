/*
 * Holds one row of the proposal overview as JavaFX observable properties, so that table cells and
 * listeners can bind to them and see each change. Every field follows the same pattern: a getter
 * and a setter that read and write the property's value, and usually an accessor that returns the
 * property itself. String fields start as empty strings, the flags start as false and patientId
 * starts at 0. senderType and the proposal type start as null until set.
 */
package be.seldetor.emr.client.view.javafx.proposal;

import be.seldetor.emr.common.dto.proposal.ProposalType;
import be.seldetor.emr.common.dto.proposal.SenderType;

import javafx.beans.property.LongProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleLongProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

public class FXProposalOverviewItem {

    /**
     * Exposed through selectedProperty so that a binding, such as a checkbox column, can write the
     * row's selection straight back into the item.
     */
    private final SimpleBooleanProperty selected = new SimpleBooleanProperty(false);
    private final StringProperty patientFirstName = new SimpleStringProperty("");
    private final StringProperty patientLastName = new SimpleStringProperty("");
    private final StringProperty patientInss = new SimpleStringProperty("");
    /**
     * Stays 0 until setPatientId is called, so a caller cannot tell an unset id from a real 0 by
     * this value alone.
     */
    private final LongProperty patientId = new SimpleLongProperty(0L);
    private final StringProperty senderLabel = new SimpleStringProperty("");
    /**
     * Has only a getter and a setter, with no property accessor, so nothing can bind to it or
     * observe its changes.
     */
    private final SimpleObjectProperty<SenderType> senderType = new SimpleObjectProperty<>();
    private final StringProperty receiverLabel = new SimpleStringProperty("");
    private final StringProperty receiverTrigram = new SimpleStringProperty("");
    /**
     * Read and written through the getProposalType, setProposalType and proposalTypeProperty
     * accessors, and returns null until a type is set.
     */
    private final SimpleObjectProperty<ProposalType> type = new SimpleObjectProperty<>();
    private final SimpleBooleanProperty internal = new SimpleBooleanProperty(false);

    public boolean getSelected() {
        return selected.get();
    }

    public void setSelected(final boolean selected) {
        this.selected.set(selected);
    }

    public SimpleBooleanProperty selectedProperty() {
        return selected;
    }

    public String getPatientFirstName() {
        return patientFirstName.get();
    }

    public void setPatientFirstName(final String patientFirstName) {
        this.patientFirstName.set(patientFirstName);
    }

    public StringProperty patientFirstNameProperty() {
        return patientFirstName;
    }

    public String getPatientLastName() {
        return patientLastName.get();
    }

    public void setPatientLastName(final String patientLastName) {
        this.patientLastName.set(patientLastName);
    }

    public StringProperty patientLastNameProperty() {
        return patientLastName;
    }

    public long getPatientId() {
        // getValue boxes the long and unboxes it again, which gives the same result as get().
        return patientId.getValue();
    }

    public void setPatientId(final long patientId) {
        this.patientId.set(patientId);
    }

    public LongProperty patientIdProperty() {
        return patientId;
    }

    public String getSenderLabel() {
        return senderLabel.get();
    }

    public void setSenderLabel(final String senderLabel) {
        this.senderLabel.set(senderLabel);
    }

    public SenderType getSenderType() {
        return senderType.get();
    }

    public void setSenderType(final SenderType senderType) {
        this.senderType.set(senderType);
    }

    public String getReceiverLabel() {
        return receiverLabel.get();
    }

    public void setReceiverLabel(final String receiverLabel) {
        this.receiverLabel.set(receiverLabel);
    }

    public StringProperty receiverLabelProperty() {
        return receiverLabel;
    }

    public String getReceiverTrigram() {
        return receiverTrigram.get();
    }

    public void setReceiverTrigram(final String receiverTrigram) {
        this.receiverTrigram.set(receiverTrigram);
    }

    public StringProperty receiverTrigramProperty() {
        return receiverTrigram;
    }

    public StringProperty senderLabelProperty() {
        return senderLabel;
    }

    public String getPatientInss() {
        return patientInss.get();
    }

    public void setPatientInss(final String patientInss) {
        this.patientInss.set(patientInss);
    }

    public StringProperty patientInssProperty() {
        return patientInss;
    }

    public ProposalType getProposalType() {
        return type.get();
    }

    public void setProposalType(final ProposalType messageDocumentType) {
        this.type.set(messageDocumentType);
    }

    public SimpleObjectProperty<ProposalType> proposalTypeProperty() {
        return this.type;
    }

    public boolean isInternal() {
        return internal.get();
    }

    public SimpleBooleanProperty internalProperty() {
        return internal;
    }

    public void setInternal(final boolean internal) {
        // setValue on a boolean property stores the same value as set().
        this.internal.setValue(internal);
    }

}
