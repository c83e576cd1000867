/*
 * Holds one injector-wide list of message receiver filters so it can be shared; it loads and
 * validates nothing itself.
 */
package be.seldetor.emr.client.service.message;

import be.seldetor.emr.common.dto.message.MessageReceiverFilter;

import com.google.inject.Singleton;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Singleton
public class MessageCache {

    @Getter
    @Setter
    private List<MessageReceiverFilter> receiverFilters;
}
