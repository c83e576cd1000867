/*
 * Immutable value set entry, tied to a system and version, read from JSON as
 * ImmutableValueSetResource.
 */
package be.seldetor.emr.common.dto.referencedata;

import be.seldetor.commons.core.immutables.RestClientModel;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;

import org.immutables.value.Value;

/**
 * Immutable model of a value set associated with some version
 */
@RestClientModel
@JsonDeserialize(as = ImmutableValueSetResource.class)
@Value.Immutable
public interface ValueSetResource {

    String getSystem();

    String getVersion();

    String getCode();

    String getDisplay();

    Boolean getInactive();

    Boolean getAbstract();

    /**
     * Each contained entry is itself a ValueSetResource, so a value set forms a tree of arbitrary
     * depth.
     */
    List<ValueSetResource> getContains();

}
