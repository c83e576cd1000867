/*
 * Keeps DepartmentId attributes in a string column using asString, and rebuilds them through the
 * DEPARTMENT_ID identifier type when loading. autoApply makes it apply to all DepartmentId
 * attributes.
 */
package be.seldetor.commons.core.converter;

import be.seldetor.commons.core.domain.identifier.DepartmentId;
import be.seldetor.commons.core.domain.identifier.Identifier;

import jakarta.persistence.AttributeConverter;
import jakarta.persistence.Converter;

import org.springframework.lang.Nullable;

@Converter(autoApply = true)
public class DepartmentIdAttributeConverter implements AttributeConverter<DepartmentId, String> {

    @Override
    @Nullable
    public String convertToDatabaseColumn(final DepartmentId departmentId) {
        return departmentId == null ? null : departmentId.asString();
    }

    @Override
    @Nullable
    public DepartmentId convertToEntityAttribute(final String departmentId) {
        // A null column is passed through as null without parsing.
        if (departmentId == null) {
            return null;
        }

        // Text the DEPARTMENT_ID type rejects fails the load with the value in the message, rather
        // than becoming null.
        return Identifier.Type.DEPARTMENT_ID.of(departmentId)
            .orElseThrow(() -> new IllegalArgumentException("Unsupported departmentId: " + departmentId));

    }
}
