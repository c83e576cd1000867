package be.seldetor.emr.client.service.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import be.seldetor.emr.common.enums.Gender;
import be.seldetor.emr.common.enums.parameter.CurveResultCodeType;
import be.seldetor.emr.dto.javafx.FXGrowthCurveData;

import java.util.List;

import javafx.util.Pair;

import org.junit.jupiter.api.Test;

/**
 * The growth curves of a child's parameter history: the reference table of the child's gender and measure,
 * cut to the ages of the child's band (the first year in weeks, 1 to 6 years, from 2 years on).
 */
class GrowthCurveDataServiceTest {

    private final GrowthCurveDataServiceImpl service = new GrowthCurveDataServiceImpl();

    @Test
    void curveCoversTheAgeBandOfTheChild() throws Exception {
        final List<Pair<Double, FXGrowthCurveData>> toddler = service.loadCurveData(Gender.FEMALE, 2, CurveResultCodeType.WEIGHT, 1);
        assertEquals(1.0, toddler.get(0).getKey());
        assertEquals(6.0, toddler.get(toddler.size() - 1).getKey());
        final List<Pair<Double, FXGrowthCurveData>> baby = service.loadCurveData(Gender.MALE, 0, CurveResultCodeType.HEAD_CIRCUMFERENCE, 3);
        assertEquals(0.0, baby.get(0).getKey());
        assertEquals(52.0, baby.get(baby.size() - 1).getKey());
        final List<Pair<Double, FXGrowthCurveData>> teenager = service.loadCurveData(Gender.MALE, 15, CurveResultCodeType.BMI, 1);
        assertEquals(2.0, teenager.get(0).getKey());
        assertTrue(teenager.get(teenager.size() - 1).getKey() >= 18.0);
    }

    @Test
    void noCurveForAnUnknownGenderOrAnAdult() throws Exception {
        assertNull(service.loadCurveData(Gender.UNKNOWN, 3, CurveResultCodeType.LENGTH, 1));
        assertNull(service.loadCurveData(Gender.FEMALE, 22, CurveResultCodeType.LENGTH, 1));
    }
}
