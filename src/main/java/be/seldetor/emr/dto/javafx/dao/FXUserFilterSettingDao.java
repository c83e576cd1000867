package be.seldetor.emr.dto.javafx.dao;

import be.seldetor.emr.dto.javafx.FXUserFilterSetting;

/**
 * The Dao for {@link FXUserFilterSetting}s.
 */
public interface FXUserFilterSettingDao<T extends FXUserFilterSetting> extends FXVersionableEntityDao<T> {}
