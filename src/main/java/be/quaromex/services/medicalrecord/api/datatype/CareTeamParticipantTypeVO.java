/*
 * Care team member value object, built by Jackson with unknown JSON properties ignored. Roles are
 * kept as one comma-joined string and turned into a list on every read. The deprecated single-role
 * accessors go through the list methods. equals and hashCode compare the stored string, so role
 * order matters.
 */
package be.quaromex.services.medicalrecord.api.datatype;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonDeserialize()
public class CareTeamParticipantTypeVO {

	/**
	 * Holds the roles joined with commas. A role that itself contains a comma comes back as two
	 * roles: setting ["a,b"] stores "a,b", which getRoles returns as ["a", "b"].
	 */
	private String roles;
	private String member;

	private String onBehalfOf;

	private AnnotationTypeVO note;
	private PeriodTypeVO period;
	private PracticeType practiceType;    // practitioner practice type

	/**
	 * Returns a new mutable empty list when nothing was set. Otherwise it returns a fixed-size
	 * list from Arrays.asList, where add and remove throw UnsupportedOperationException.
	 */
	public List<String> getRoles() {
		// map CSV to a list
		if (roles == null) {
			return new ArrayList<>();
		}
		return Arrays.asList(roles.split(","));
	}

	/**
	 * Replaces every stored role. The list itself is not kept, so later changes to it have no
	 * effect here.
	 */
	public void setRoles(final List<String> roles) {
		// map list to a CSV string
		this.roles = roles == null || roles.isEmpty() ? null : String.join(",", roles);
	}

	@Deprecated
	public Optional<String> getRole() {
		return getRoles().stream()
				.findFirst();
	}

	@Deprecated
	public void setRole(final String role) {
		if (role != null) setRoles(List.of(role));
	}

	public Optional<String> getMember() {
		return Optional.ofNullable(member);
	}

	public void setMember(final String member) {
		this.member = member;
	}

	public Optional<String> getOnBehalfOf() {
		return Optional.ofNullable(onBehalfOf);
	}

	public void setOnBehalfOf(final String onBehalfOf) {
		this.onBehalfOf = onBehalfOf;
	}

	public Optional<PeriodTypeVO> getPeriod() {
		return Optional.ofNullable(period);
	}

	public void setPeriod(final PeriodTypeVO period) {
		this.period = period;
	}

	public Optional<AnnotationTypeVO> getNote() {
		return Optional.ofNullable(note);
	}

	public void setNote(final AnnotationTypeVO note) {
		this.note = note;
	}

	public Optional<PracticeType> getPracticeType() {
		return Optional.ofNullable(practiceType);
	}

	public void setPracticeType(final PracticeType practiceType) {
		this.practiceType = practiceType;
	}


	@Override
	public boolean equals(final Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		final CareTeamParticipantTypeVO that = (CareTeamParticipantTypeVO) o;
		// Compares roles as the joined string, so ["a", "b"] and ["b", "a"] are not equal.
		return Objects.equals(roles, that.roles) && Objects.equals(member, that.member) && Objects.equals(onBehalfOf, that.onBehalfOf) && Objects.equals(note, that.note) && Objects.equals(period, that.period) && practiceType == that.practiceType;
	}

	@Override
	public int hashCode() {
		return Objects.hash(roles, member, onBehalfOf, note, period, practiceType);
	}

}
