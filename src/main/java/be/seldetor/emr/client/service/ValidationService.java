/*
 * Validates an entity against optional validation groups and returns the Jakarta Bean Validation
 * constraint violations it finds.
 */
package be.seldetor.emr.client.service;

import be.seldetor.emr.dto.javafx.FXAbstractEntity;

import jakarta.validation.ConstraintViolation;

import java.util.Set;

public interface ValidationService {

  <T extends FXAbstractEntity> Set<ConstraintViolation<T>> validate(T object, Class<?>... validationGroups);

}
