/*
 * Workspace entry read from accounts introspection JSON: its workspace id and label, both
 * required.
 */
package be.seldetor.commons.core.security.idp.accounts;

import be.seldetor.commons.core.domain.identifier.HealthConnectWorkspaceId;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.Objects;

import org.apache.commons.lang3.Validate;
import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * Extra JSON properties are ignored, and Jackson reads and writes the two fields directly, never
 * through the getters.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
public class AccountsWorkspace implements Serializable {

    private static final long serialVersionUID = 1296447223719595124L;

    private final HealthConnectWorkspaceId workspaceId;

    private final String label;

    @JsonCreator
    public AccountsWorkspace(
        @JsonProperty("workspaceId") final HealthConnectWorkspaceId workspaceId,
        @JsonProperty("label") final String label
    ) {
        // Both values are required: a missing or null workspaceId or label makes Validate.notNull
        // throw NullPointerException, which aborts the Jackson read.
        this.workspaceId = Validate.notNull(workspaceId);
        this.label = Validate.notNull(label);
    }

    public HealthConnectWorkspaceId getWorkspaceId() {
        return workspaceId;
    }

    public String getLabel() {
        return label;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        // Equality requires the exact same runtime class, then an equal workspaceId and an equal
        // label; a workspace with the same id but another label is a different value.
        if (o == null || getClass() != o.getClass()) return false;
        final AccountsWorkspace that = (AccountsWorkspace) o;
        return Objects.equals(workspaceId, that.workspaceId) && Objects.equals(label, that.label);
    }

    @Override
    public int hashCode() {
        // Built from the same pair equals compares, so equal workspaces share a hash.
        return Objects.hash(workspaceId, label);
    }

    @Override
    public String toString() {
        // The default ToStringBuilder style prints the class name and an identity hash, then both
        // fields in brackets.
        return new ToStringBuilder(this)
                .append("workspaceId", workspaceId)
                .append("label", label)
                .toString();
    }
}
