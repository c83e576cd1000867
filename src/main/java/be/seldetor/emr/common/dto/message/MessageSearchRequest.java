/*
 * Carries the criteria for a paged search over messages: direction, status, filter status, type, a
 * free-text key, receiver filters and a flag for syncing those filters. It is a mutable bean that
 * Jackson fills through the no-argument constructor and setters, ignoring unknown JSON properties.
 * equals and hashCode cover the same eight fields, so two requests with the same criteria and page
 * compare equal. Changing a field afterwards changes the hash.
 */
package be.seldetor.emr.common.dto.message;

import be.seldetor.emr.common.dto.request.PaginatedRequest;
import be.seldetor.emr.common.enums.communication.MessageDirectionType;
import be.seldetor.emr.common.enums.communication.MessageFilterStatus;
import be.seldetor.emr.common.enums.communication.MessageStatus;
import be.seldetor.emr.common.enums.communication.MessageType;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MessageSearchRequest {

    private MessageDirectionType direction;
    private MessageStatus status;
    private MessageFilterStatus filterStatus;
    private MessageType type;
    private String searchKey;
    /**
     * Starts empty rather than null, so callers can read or add filters without a null check.
     * setReceiverFilters can still replace it with null.
     */
    private List<MessageReceiverFilter> receiverFilters = new ArrayList<>();
    /**
     * Defaults to a fresh PaginatedRequest, so every search has paging settings even when the JSON
     * leaves them out.
     */
    private PaginatedRequest paginatedRequest = new PaginatedRequest();
    /**
     * Off unless set. It still takes part in equals and hashCode like the search criteria.
     */
    private boolean syncReceiverFilters = false;

    public MessageSearchRequest() {
    }

    public PaginatedRequest getPaginatedRequest() {
        return paginatedRequest;
    }

    public void setPaginatedRequest(final PaginatedRequest paginatedRequest) {
        this.paginatedRequest = paginatedRequest;
    }

    public String getSearchKey() {
        return searchKey;
    }

    public void setSearchKey(final String searchKey) {
        this.searchKey = searchKey;
    }

    public MessageType getType() {
        return type;
    }

    public void setType(final MessageType type) {
        this.type = type;
    }

    public MessageFilterStatus getFilterStatus() {
        return filterStatus;
    }

    public void setFilterStatus(final MessageFilterStatus filterStatus) {
        this.filterStatus = filterStatus;
    }

    public MessageStatus getStatus() {
        return status;
    }

    public void setStatus(final MessageStatus status) {
        this.status = status;
    }

    public MessageDirectionType getDirection() {
        return direction;
    }

    public void setDirection(final MessageDirectionType direction) {
        this.direction = direction;
    }

    public List<MessageReceiverFilter> getReceiverFilters() {
        return receiverFilters;
    }

    public void setReceiverFilters(final List<MessageReceiverFilter> receiverFilters) {
        this.receiverFilters = receiverFilters;
    }

    public boolean isSyncReceiverFilters() {
        return syncReceiverFilters;
    }

    public void setSyncReceiverFilters(final boolean syncReceiverFilters) {
        this.syncReceiverFilters = syncReceiverFilters;
    }

    /**
     * Uses getClass, so an instance of a subclass never equals a plain MessageSearchRequest.
     * receiverFilters is compared element by element, in order, through List.equals.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        MessageSearchRequest request = (MessageSearchRequest) o;

        return new EqualsBuilder()
                .append(direction, request.direction)
                .append(status, request.status)
                .append(filterStatus, request.filterStatus)
                .append(type, request.type)
                .append(searchKey, request.searchKey)
                .append(receiverFilters, request.receiverFilters)
                .append(paginatedRequest, request.paginatedRequest)
                .append(syncReceiverFilters, request.syncReceiverFilters)
                .isEquals();
    }

    @Override
    public int hashCode() {
        // HashCodeBuilder requires both seeds to be odd. The fields appended match those in
        // equals, so equal requests get equal hashes.
        return new HashCodeBuilder(17, 37)
                .append(direction)
                .append(status)
                .append(filterStatus)
                .append(type)
                .append(searchKey)
                .append(receiverFilters)
                .append(paginatedRequest)
                .append(syncReceiverFilters)
                .toHashCode();
    }
}
