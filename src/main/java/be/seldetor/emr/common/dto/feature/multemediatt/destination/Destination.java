/*
 * Describes one destination a request can go to: whether it is selected, its name and receiver,
 * the channels and diagnose inclusion types it takes, and its dataset. Jackson reads it as the
 * generated ImmutableDestination.
 */
package be.seldetor.emr.common.dto.feature.multemediatt.destination;

import be.seldetor.commons.core.immutables.RestClientModel;
import be.seldetor.emr.common.dto.feature.multemediatt.reason.Receiver;
import be.seldetor.emr.common.enums.mult.emediatt.Channel;
import be.seldetor.emr.common.enums.mult.emediatt.Dataset;
import be.seldetor.emr.common.enums.mult.emediatt.DiagnoseInclusionType;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;

import org.immutables.value.Value;

@RestClientModel
@JsonDeserialize(as = ImmutableDestination.class)
@Value.Immutable
public interface Destination {
    boolean isSelected();

    String getName();

    Receiver getReceiver();

    List<Channel> getChannels();

    List<DiagnoseInclusionType> getDiagnoseInclusionTypes();

    Dataset getDataset();
}
