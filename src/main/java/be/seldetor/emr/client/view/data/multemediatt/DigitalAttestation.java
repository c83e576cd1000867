/*
 * Holds an observable receiver text and delivery channel for one digital attestation, so a view
 * can bind to both. The receiver starts as an empty string. The channel starts null until
 * setChannel is called.
 */
package be.seldetor.emr.client.view.data.multemediatt;

import be.seldetor.emr.common.enums.mult.emediatt.Channel;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

public class DigitalAttestation {
    private final StringProperty receiver = new SimpleStringProperty("");
    private final ObjectProperty<Channel> channel = new SimpleObjectProperty<>();

    public String getReceiver() {
        return receiver.get();
    }

    public void setReceiver(final String receiver) {
        this.receiver.set(receiver);
    }

    public StringProperty receiverProperty() {
        return receiver;
    }

    public Channel getChannel() {
        return channel.get();
    }

    public void setChannel(final Channel channel) {
        this.channel.set(channel);
    }

    public ObjectProperty<Channel> channelProperty() {
        return channel;
    }
}
