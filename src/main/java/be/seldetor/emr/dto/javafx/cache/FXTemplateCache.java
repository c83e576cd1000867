/*
 * Cache contract for templates, inheriting everything from the versionable entity cache.
 */
package be.seldetor.emr.dto.javafx.cache;

import be.seldetor.emr.dto.javafx.FXTemplate;

public interface FXTemplateCache<T extends FXTemplate> extends FXVersionableEntityCache<T> {}
