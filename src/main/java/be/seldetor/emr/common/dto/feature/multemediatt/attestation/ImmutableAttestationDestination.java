package be.seldetor.emr.common.dto.feature.multemediatt.attestation;

import be.seldetor.emr.common.dto.feature.multemediatt.reason.Receiver;
import be.seldetor.emr.common.enums.mult.emediatt.Channel;
import be.seldetor.emr.common.enums.mult.emediatt.Dataset;
import be.seldetor.emr.common.enums.mult.emediatt.DiagnoseInclusionType;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.util.Objects;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

import org.immutables.value.Generated;

@ParametersAreNonnullByDefault
@Generated(from = "AttestationDestination", generator = "Immutables")
@Immutable
@CheckReturnValue
public final class ImmutableAttestationDestination implements AttestationDestination{
    private final Channel channel;
    private final DiagnoseInclusionType diagnoseInclusionType;
    private final Receiver receiver;
    private final String name;
    private final Dataset dataset;

    private ImmutableAttestationDestination(Channel channel, DiagnoseInclusionType diagnoseInclusionType, Receiver receiver, String name, Dataset dataset) {
        this.channel = channel;
        this.diagnoseInclusionType = diagnoseInclusionType;
        this.receiver = receiver;
        this.name = name;
        this.dataset = dataset;
    }

    @JsonProperty("channel")
    @Override
    public Channel getChannel() {
        return channel;
    }

    @JsonProperty("diagnoseInclusionType")
    @Override
    public DiagnoseInclusionType getDiagnoseInclusionType() {
        return diagnoseInclusionType;
    }

    @JsonProperty("receiver")
    @Override
    public Receiver getReceiver() {
        return receiver;
    }

    @JsonProperty("name")
    @Override
    public String getName() {
        return name;
    }

    @JsonProperty("dataset")
    @Override
    public Dataset getDataset() {
        return dataset;
    }
    public final ImmutableAttestationDestination withChannel(Channel value) {
        if (this.channel == value) return this;
        return new ImmutableAttestationDestination(value, this.diagnoseInclusionType, this.receiver, this.name, this.dataset);
    }
    public final ImmutableAttestationDestination withDiagnoseInclusionType(DiagnoseInclusionType value) {
        if (this.diagnoseInclusionType == value) return this;
        return new ImmutableAttestationDestination(this.channel, value, this.receiver, this.name, this.dataset);
    }
    public final ImmutableAttestationDestination withReceiver(Receiver value) {
        if (this.receiver == value) return this;
        return new ImmutableAttestationDestination(this.channel, this.diagnoseInclusionType, value, this.name, this.dataset);
    }
    public final ImmutableAttestationDestination withName(String value) {
        if (Objects.equals(this.name, value)) return this;
        return new ImmutableAttestationDestination(this.channel, this.diagnoseInclusionType, this.receiver, value, this.dataset);
    }
    public final ImmutableAttestationDestination withDataset(Dataset value) {
        if (this.dataset == value) return this;
        return new ImmutableAttestationDestination(this.channel, this.diagnoseInclusionType, this.receiver, this.name, value);
    }

    @Override
    public boolean equals(@Nullable Object another) {
        if (this == another) return true;
        return another instanceof ImmutableAttestationDestination
                && equalTo(0, (ImmutableAttestationDestination) another);
    }

    private boolean equalTo(int synthetic, ImmutableAttestationDestination another) {
        return Objects.equals(channel, another.channel)
                && Objects.equals(diagnoseInclusionType, another.diagnoseInclusionType)
                && Objects.equals(receiver, another.receiver)
                && Objects.equals(name, another.name)
                && Objects.equals(dataset, another.dataset);
    }

    @Override
    public int hashCode() {
        int h = 5381;
        h += (h << 5) + Objects.hashCode(channel);
        h += (h << 5) + Objects.hashCode(diagnoseInclusionType);
        h += (h << 5) + Objects.hashCode(receiver);
        h += (h << 5) + Objects.hashCode(name);
        h += (h << 5) + Objects.hashCode(dataset);
        return h;
    }

    @Override
    public String toString() {
        return "AttestationDestination{"
                + "channel=" + channel
                + ", diagnoseInclusionType=" + diagnoseInclusionType
                + ", receiver=" + receiver
                + ", name=" + name
                + ", dataset=" + dataset
                + "}";
    }

    @Deprecated
    @JsonDeserialize
    @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
    @Generated(from = "AttestationDestination", generator = "Immutables")
    static final class Json implements AttestationDestination {

        @Nullable
        Channel channel = null;
        @Nullable
        DiagnoseInclusionType diagnoseInclusionType = null;
        @Nullable
        Receiver receiver = null;
        @Nullable
        String name = null;
        @Nullable
        Dataset dataset = null;
        @JsonProperty("channel")
        public void setChannel(Channel channel) {
            this.channel = channel;
        }
        @JsonProperty("diagnoseInclusionType")
        public void setDiagnoseInclusionType(DiagnoseInclusionType diagnoseInclusionType) {
            this.diagnoseInclusionType = diagnoseInclusionType;
        }
        @JsonProperty("receiver")
        public void setReceiver(Receiver receiver) {
            this.receiver = receiver;
        }
        @JsonProperty("name")
        public void setName(String name) {
            this.name = name;
        }
        @JsonProperty("dataset")
        public void setDataset(Dataset dataset) {
            this.dataset = dataset;
        }
        @Override
        public Channel getChannel() { throw new UnsupportedOperationException(); }
        @Override
        public DiagnoseInclusionType getDiagnoseInclusionType() { throw new UnsupportedOperationException(); }
        @Override
        public Receiver getReceiver() { throw new UnsupportedOperationException(); }
        @Override
        public String getName() { throw new UnsupportedOperationException(); }
        @Override
        public Dataset getDataset() { throw new UnsupportedOperationException(); }
    }

    @Deprecated
    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    static ImmutableAttestationDestination fromJson(Json json) {
        ImmutableAttestationDestination.Builder builder = ImmutableAttestationDestination.builder();
        if (json.channel != null) {
            builder.channel(json.channel);
        }
        if (json.diagnoseInclusionType != null) {
            builder.diagnoseInclusionType(json.diagnoseInclusionType);
        }
        if (json.receiver != null) {
            builder.receiver(json.receiver);
        }
        if (json.name != null) {
            builder.name(json.name);
        }
        if (json.dataset != null) {
            builder.dataset(json.dataset);
        }
        return builder.build();
    }
    public static ImmutableAttestationDestination copyOf(AttestationDestination instance) {
        if (instance instanceof ImmutableAttestationDestination) {
            return (ImmutableAttestationDestination) instance;
        }
        return ImmutableAttestationDestination.builder()
                .from(instance)
                .build();
    }
    public static ImmutableAttestationDestination.Builder builder() {
        return new ImmutableAttestationDestination.Builder();
    }

    @Generated(from = "AttestationDestination", generator = "Immutables")
    @NotThreadSafe
    public static final class Builder {
        private @Nullable Channel channel;
        private @Nullable DiagnoseInclusionType diagnoseInclusionType;
        private @Nullable Receiver receiver;
        private @Nullable String name;
        private @Nullable Dataset dataset;
        private Builder() {
        }
        @CanIgnoreReturnValue
        public final Builder from(AttestationDestination instance) {
            Objects.requireNonNull(instance, "instance");
            @Nullable Channel channelValue = instance.getChannel();
            if (channelValue != null) {
                channel(channelValue);
            }
            @Nullable DiagnoseInclusionType diagnoseInclusionTypeValue = instance.getDiagnoseInclusionType();
            if (diagnoseInclusionTypeValue != null) {
                diagnoseInclusionType(diagnoseInclusionTypeValue);
            }
            @Nullable Receiver receiverValue = instance.getReceiver();
            if (receiverValue != null) {
                receiver(receiverValue);
            }
            @Nullable String nameValue = instance.getName();
            if (nameValue != null) {
                name(nameValue);
            }
            @Nullable Dataset datasetValue = instance.getDataset();
            if (datasetValue != null) {
                dataset(datasetValue);
            }
            return this;
        }
        @JsonProperty("channel")
        @CanIgnoreReturnValue
        public final Builder channel(Channel channel) {
            this.channel = channel;
            return this;
        }
        @JsonProperty("diagnoseInclusionType")
        @CanIgnoreReturnValue
        public final Builder diagnoseInclusionType(DiagnoseInclusionType diagnoseInclusionType) {
            this.diagnoseInclusionType = diagnoseInclusionType;
            return this;
        }
        @JsonProperty("receiver")
        @CanIgnoreReturnValue
        public final Builder receiver(Receiver receiver) {
            this.receiver = receiver;
            return this;
        }
        @JsonProperty("name")
        @CanIgnoreReturnValue
        public final Builder name(String name) {
            this.name = name;
            return this;
        }
        @JsonProperty("dataset")
        @CanIgnoreReturnValue
        public final Builder dataset(Dataset dataset) {
            this.dataset = dataset;
            return this;
        }
        public ImmutableAttestationDestination build() {
            return new ImmutableAttestationDestination(channel, diagnoseInclusionType, receiver, name, dataset);
        }
    }
}
