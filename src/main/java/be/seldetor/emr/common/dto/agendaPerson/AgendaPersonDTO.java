/*
 * Immutable value for a person in an agenda, holding identity, address, contact, birth and status
 * details; Jackson reads JSON into the generated ImmutableAgendaPersonDTO, so callers get a
 * finished, unmodifiable instance.
 */
package be.seldetor.emr.common.dto.agendaPerson;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.time.LocalDate;
import java.util.Optional;

import org.immutables.value.Value;

@JsonDeserialize(as = ImmutableAgendaPersonDTO.class)
@Value.Immutable
public interface AgendaPersonDTO {
	/**
	 * Only id, version, sex and active are plain values that must be supplied; every other
	 * attribute is Optional and may be absent from the JSON.
	 */
	public Long getId();

	public int getVersion();

	public Optional<String> getFirstname();

	public Optional<String> getFamilyname();

	public Optional<String> getNickname();

	public Optional<String> getStreet();

	public Optional<String> getHousenumber();

	public Optional<String> getPostboxnumber();

	public Optional<String> getZip();

	public Optional<String> getCity();

	public Optional<String> getCountry();

	public Optional<String> getTelephone();

	public Optional<String> getMobile();

	public Optional<String> getEmail();

	public Optional<LocalDate> getBirthdate();

	public Optional<String> getLanguage();

	public String getSex();

	public Optional<String> getNationality();

	public Optional<String> getInfo();

	public Optional<Boolean> getDeceased();

	public boolean getActive();

	public Optional<String> getRemoteId();

	public Optional<Long> getPatientID();
}
