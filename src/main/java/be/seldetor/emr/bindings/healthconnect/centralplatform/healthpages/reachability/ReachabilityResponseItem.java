/*
 * Mutable Jackson data holder for one reachability result: a string id and a CompositeId paired
 * with a reachable flag.
 */
package be.seldetor.emr.bindings.healthconnect.centralplatform.healthpages.reachability;

import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * A null id or compositeId is left out when serialized, while reachable is a primitive that
 * defaults to false and is always written.
 */
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class ReachabilityResponseItem {
    private String            id;
    private CompositeId       compositeId;
    private boolean           reachable;

    public String getId() {
        return this.id;
    }

    public void setId(final String id) {
        this.id = id;
    }

    public CompositeId getCompositeId() {
        return this.compositeId;
    }

    public void setCompositeId(final CompositeId compositeId) {
        this.compositeId = compositeId;
    }

    public boolean isReachable() {
        return this.reachable;
    }

    public void setReachable(final boolean value) {
        this.reachable = value;
    }
}
