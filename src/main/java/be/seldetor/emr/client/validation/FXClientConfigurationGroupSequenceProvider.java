/*
 * Supplies Hibernate Validator's default group sequence for FXClientConfigurationData and ignores
 * the instance. The list holds only the class itself, which Hibernate Validator requires and
 * treats as the Default group.
 */
package be.seldetor.emr.client.validation;

import be.seldetor.emr.dto.javafx.FXClientConfigurationData;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.validator.spi.group.DefaultGroupSequenceProvider;

public class FXClientConfigurationGroupSequenceProvider
implements DefaultGroupSequenceProvider<FXClientConfigurationData> {

    @Override
    public List<Class<?>> getValidationGroups(FXClientConfigurationData object) {
        List<Class<?>> defaultGroupSequence = new ArrayList<>();
        defaultGroupSequence.add(FXClientConfigurationData.class);
        return defaultGroupSequence;
    }
}
