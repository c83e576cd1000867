/*
 * Cache contract for vaccinations, inheriting everything from the sub-contact item cache.
 */
package be.seldetor.emr.dto.javafx.cache;

import be.seldetor.emr.dto.javafx.FXVaccination;

public interface FXVaccinationCache<T extends FXVaccination> extends FXSubContactItemCache<T> {}
