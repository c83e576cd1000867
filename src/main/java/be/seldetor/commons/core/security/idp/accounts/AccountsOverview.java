/*
 * Account entry read from accounts introspection JSON: account id, names, workspace role and
 * locale, all required.
 */
package be.seldetor.commons.core.security.idp.accounts;

import be.seldetor.commons.core.account.WorkspaceRole;
import be.seldetor.commons.core.domain.identifier.AccountId;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.Locale;
import java.util.Objects;

import org.apache.commons.lang3.Validate;
import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * Jackson binds straight to the five fields, with getter and setter detection disabled. Extra
 * properties in the introspection JSON are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
public class AccountsOverview implements Serializable {

    private static final long serialVersionUID = -575360997990088143L;

    private final AccountId id;

    private final String firstName;

    private final String lastName;

    private final WorkspaceRole workspaceRole;

    /**
     * Jackson's standard Locale handling builds this from a string; for example "fr_BE" gives
     * language fr and country BE.
     */
    private final Locale locale;

    /**
     * Each of the five arguments goes through Validate.notNull in turn, and the first null one
     * throws NullPointerException. Validate.notNull's default message does not name the property,
     * so a failure does not say which of id, firstName, lastName, workspaceRole or locale was
     * missing. The names are only checked for null, so empty strings are accepted.
     */
    @JsonCreator
    public AccountsOverview(
        @JsonProperty("id") final AccountId id,
        @JsonProperty("firstName") final String firstName,
        @JsonProperty("lastName") final String lastName,
        @JsonProperty("workspaceRole") final WorkspaceRole workspaceRole,
        @JsonProperty("locale") final Locale locale
    ) {
        this.id = Validate.notNull(id);
        this.firstName = Validate.notNull(firstName);
        this.lastName = Validate.notNull(lastName);
        this.workspaceRole = Validate.notNull(workspaceRole);
        this.locale = Validate.notNull(locale);
    }

    public AccountId getId() {
        return id;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public WorkspaceRole getWorkspaceRole() {
        return workspaceRole;
    }

    public Locale getLocale() {
        return locale;
    }

    /**
     * All five fields must match. For example, the same account with a changed locale or workspace
     * role is a different overview. hashCode hashes the same five values.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        final AccountsOverview that = (AccountsOverview) o;
        return Objects.equals(id, that.id) && Objects.equals(firstName, that.firstName) && Objects.equals(lastName, that.lastName) && Objects.equals(workspaceRole, that.workspaceRole) && Objects.equals(locale, that.locale);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, firstName, lastName, workspaceRole, locale);
    }

    /**
     * Prints the first and last name in full, together with the id, role and locale.
     */
    @Override
    public String toString() {
        return new ToStringBuilder(this)
                .append("id", id)
                .append("firstName", firstName)
                .append("lastName", lastName)
                .append("workspaceRole", workspaceRole)
                .append("locale", locale)
                .toString();
    }
}
