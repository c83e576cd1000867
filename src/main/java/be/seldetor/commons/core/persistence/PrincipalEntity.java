/*
 * Flattens a Principal into four non-null columns that embed in an owning entity, and rebuilds a
 * DefaultPrincipal from them on read. The constructor copies the identifier's string form and its
 * type; asPrincipal reverses this by parsing the string through the stored type. Equality and
 * hashing cover all four columns, so two embeddings match only when identifier, type, label and
 * source all agree.
 */
package be.seldetor.commons.core.persistence;

import be.seldetor.commons.core.context.DefaultPrincipal;
import be.seldetor.commons.core.context.Principal;
import be.seldetor.commons.core.domain.identifier.Identifier;

import jakarta.persistence.Column;
import jakarta.persistence.Embeddable;

import java.util.Objects;
import java.util.Optional;

import org.apache.commons.lang3.Validate;
import org.apache.commons.lang3.builder.ToStringBuilder;

@Embeddable
public class PrincipalEntity {

	@Column(name = "PRINCIPAL_IDENTIFIER", length = 128, nullable = false)
	private String identifier;

	@Column(name = "PRINCIPAL_IDENTIFIER_TYPE", length = 21, nullable = false)
	private Identifier.Type<?> identifierType;

	@Column(name = "PRINCIPAL_LABEL", length = 128, nullable = false)
	private String label;

	@Column(name = "PRINCIPAL_SOURCE", length = 128, nullable = false)
	private String source;

	/**
	 * JPA needs this to create the embeddable before it fills the fields from the row; application
	 * code uses the Principal constructor.
	 */
	private PrincipalEntity() {
		// JPA.
	}

	public PrincipalEntity(final Principal principal) {
		// Fails fast on null; after this, getId() is read twice, once for the string form and once
		// for the type, which asPrincipal needs together.
		Validate.notNull(principal, "Principal cannot be null.");
		identifier = principal.getId().asString();
		identifierType = principal.getId().getType();
		label = principal.getLabel();
		source = principal.getSource();
	}

	public Principal asPrincipal() {
		// An empty result means the stored string is not a valid value of its stored type and
		// leads to the else branch below.
		Optional<? extends Identifier> idOfType = identifierType.of(identifier);
		if (idOfType.isPresent()) {
			Identifier id = idOfType.get();
			// Each branch narrows the resolved id to one concrete type, so DefaultPrincipal gets a
			// typed identifier; a type that is none of these four falls through to the throw.
			if (id.isOfType(Identifier.Type.CORILUS_PERSON_ID)) {
				return new DefaultPrincipal(id.getIdentifierAs(Identifier.Type.CORILUS_PERSON_ID), label, source);
			}
			if (id.isOfType(Identifier.Type.AUTHORIZATION_ID)) {
				return new DefaultPrincipal(id.getIdentifierAs(Identifier.Type.AUTHORIZATION_ID), label, source);
			}
			if (id.isOfType(Identifier.Type.HEALTHCARE_ACTOR_ID)) {
				return new DefaultPrincipal(id.getIdentifierAs(Identifier.Type.HEALTHCARE_ACTOR_ID), label, source);
			}
			if (id.isOfType(Identifier.Type.CLIENT_ID)) {
				return new DefaultPrincipal(id.getIdentifierAs(Identifier.Type.CLIENT_ID), label, source);
			}

			// Reached when the value parses, but its type is not one that a principal can be built
			// from.
			throw new IllegalArgumentException("Identifier of type ["
					+ identifierType.asString() + "] with value [" + identifier
					+ "] cannot be used to initialize a principal.");
		} else {
			throw new IllegalArgumentException("Identifier with value [" + identifier + "] could not be resolved as type ["
					+ identifierType.asString() + "].");
		}
	}

	@Override
	public boolean equals(final Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		PrincipalEntity that = (PrincipalEntity) o;
		return Objects.equals(identifier, that.identifier) && Objects.equals(identifierType, that.identifierType) && Objects.equals(label, that.label) && Objects.equals(source, that.source);
	}

	@Override
	public int hashCode() {
		return Objects.hash(identifier, identifierType, label, source);
	}

	@Override
	public String toString() {
		return new ToStringBuilder(this)
				.append("identifier", identifier)
				.append("identifierType", identifierType)
				.append("label", label)
				.append("source", source)
				.toString();
	}
}
