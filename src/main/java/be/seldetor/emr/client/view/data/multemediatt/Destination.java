/*
 * Models one selectable delivery target for an attestation: a name, a receiver, a dataset, and the
 * channel and diagnose inclusion type picked from the options it offers. The constructor stores
 * the option lists and preselects the first entry of each. Every editable value is an observable
 * property, so view rows can bind to it directly.
 */
package be.seldetor.emr.client.view.data.multemediatt;

import be.seldetor.emr.common.dto.feature.multemediatt.reason.Receiver;
import be.seldetor.emr.common.enums.mult.emediatt.Channel;
import be.seldetor.emr.common.enums.mult.emediatt.Dataset;
import be.seldetor.emr.common.enums.mult.emediatt.DiagnoseInclusionType;

import java.util.List;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

public class Destination {
    private final BooleanProperty selected = new SimpleBooleanProperty(false);
    private final StringProperty name = new SimpleStringProperty("");
    private final ObjectProperty<Channel> channel = new SimpleObjectProperty<>();
    private final ObjectProperty<DiagnoseInclusionType> diagnoseInclusionType = new SimpleObjectProperty<>();
    private final ObjectProperty<Receiver> receiver = new SimpleObjectProperty<>();
    /**
     * The offered options, stored as passed in without copying; channel and diagnoseInclusionType
     * hold the current choice from them.
     */
    private final List<Channel> channels;
    private final List<DiagnoseInclusionType> diagnoseInclusionTypes;
    private final ObjectProperty<Dataset> dataset = new SimpleObjectProperty<>();

    /**
     * Both lists must be non-null, since stream() is called on them. For example, channels [A, B]
     * preselects A, while an empty channels list leaves channel null.
     */
    public Destination(final boolean selected, final String name, final Receiver receiver, final List<Channel> channels, final List<DiagnoseInclusionType> diagnoseInclusionTypes, final Dataset dataset) {
        this.selected.set(selected);
        this.name.set(name);
        this.receiver.set(receiver);
        this.channels = channels;
        this.diagnoseInclusionTypes = diagnoseInclusionTypes;
        // findFirst takes element 0 of the list. It throws NullPointerException if that element is
        // null, and it sets nothing for an empty list.
        this.channels.stream().findFirst().ifPresent(c -> this.channel.set(c));
        this.diagnoseInclusionTypes.stream().findFirst().ifPresent(a -> this.diagnoseInclusionType.set(a));
        this.dataset.set(dataset);
    }

    public boolean isSelected() {
        return selected.get();
    }

    public void setSelected(final boolean selected) {
        this.selected.set(selected);
    }

    public BooleanProperty selectedProperty() {
        return selected;
    }

    public String getName() {
        return name.get();
    }

    public void setName(final String name) {
        this.name.set(name);
    }

    public StringProperty nameProperty() {
        return name;
    }

    public Receiver getReceiver() {
        return receiver.get();
    }

    public void setReceiver(final Receiver receiver) {
        this.receiver.set(receiver);
    }

    public ObjectProperty<Receiver> receiverProperty() {
        return receiver;
    }

    public Channel getChannel() {
        return channel.get();
    }

    /**
     * Accepts any value, including null or a channel absent from getChannels(); nothing here ties
     * the two together.
     */
    public void setChannel(final Channel channel) {
        this.channel.set(channel);
    }

    public ObjectProperty<Channel> channelProperty() {
        return channel;
    }

    public DiagnoseInclusionType getDiagnoseInclusionType() {
        return diagnoseInclusionType.get();
    }

    public void setDiagnoseInclusionType(final DiagnoseInclusionType diagnoseInclusionType) {
        this.diagnoseInclusionType.set(diagnoseInclusionType);
    }

    public ObjectProperty<DiagnoseInclusionType> diagnoseInclusionTypeProperty() {
        return diagnoseInclusionType;
    }

    /**
     * Returns the stored list itself, so changes to it alter the options for this destination.
     */
    public List<Channel> getChannels() {
        return channels;
    }

    public List<DiagnoseInclusionType> getDiagnoseInclusionTypes() {
        return diagnoseInclusionTypes;
    }

    public Dataset getDataset() {
        return dataset.get();
    }

    public void setDataset(final Dataset dataset) {
        this.dataset.set(dataset);
    }

    public ObjectProperty<Dataset> datasetProperty() {
        return dataset;
    }
}
