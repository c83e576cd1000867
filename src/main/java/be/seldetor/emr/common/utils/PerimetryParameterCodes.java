/*
 * Defines fixed Long codes for perimetry parameters. For each of two sides, edematous and healthy,
 * there are three repeated readings and an average at each of twenty positions, from 4 to 80 cm in
 * steps of 4. There are also one total per side and one difference. The class holds no behaviour
 * or mutable state: callers read codes by name, and one array gathers the 160 per-position reading
 * and average codes so they can be iterated or matched as a set. Each series of twenty codes is
 * split into two contiguous numeric runs, one for 4–40 cm and one for 44–80 cm.
 */
package be.seldetor.emr.common.utils;

/**
 * Every member is a static constant, so callers use the class name directly. The values are boxed
 * Long objects above the range Long.valueOf is required to cache (-128 to 127). Compare them with
 * equals or after unboxing, because == on two separately boxed Longs holding the same code need
 * not be true.
 */
public class PerimetryParameterCodes {

    /**
     * Edematous first readings use one code per 4 cm step. Positions 4–40 take the contiguous run
     * 11609–11618, so 4 cm is 11609 and 40 cm is 11618. A code cannot be computed from the
     * position across the whole range, because the run breaks after 40 cm.
     */
    public static final Long EDEMATOUS_4CM_MEASURE_1=11609L;
    public static final Long EDEMATOUS_8CM_MEASURE_1=11610L;
    public static final Long EDEMATOUS_12CM_MEASURE_1=11611L;
    public static final Long EDEMATOUS_16CM_MEASURE_1=11612L;
    public static final Long EDEMATOUS_20CM_MEASURE_1=11613L;
    public static final Long EDEMATOUS_24CM_MEASURE_1=11614L;
    public static final Long EDEMATOUS_28CM_MEASURE_1=11615L;
    public static final Long EDEMATOUS_32CM_MEASURE_1=11616L;
    public static final Long EDEMATOUS_36CM_MEASURE_1=11617L;
    public static final Long EDEMATOUS_40CM_MEASURE_1=11618L;
    /**
     * From 44 cm the edematous first readings restart at 11735 and run contiguously to 11744 at 80
     * cm. This gives a second block, separate from the 4–40 cm block.
     */
    public static final Long EDEMATOUS_44CM_MEASURE_1=11735L;
    public static final Long EDEMATOUS_48CM_MEASURE_1=11736L;
    public static final Long EDEMATOUS_52CM_MEASURE_1=11737L;
    public static final Long EDEMATOUS_56CM_MEASURE_1=11738L;
    public static final Long EDEMATOUS_60CM_MEASURE_1=11739L;
    public static final Long EDEMATOUS_64CM_MEASURE_1=11740L;
    public static final Long EDEMATOUS_68CM_MEASURE_1=11741L;
    public static final Long EDEMATOUS_72CM_MEASURE_1=11742L;
    public static final Long EDEMATOUS_76CM_MEASURE_1=11743L;
    public static final Long EDEMATOUS_80CM_MEASURE_1=11744L;

    /**
     * Within each half, a second-reading code is the first-reading code plus 10. For example, 8 cm
     * maps 11610 to 11620, and 48 cm maps 11736 to 11746.
     */
    public static final Long EDEMATOUS_4CM_MEASURE_2=11619L;
    public static final Long EDEMATOUS_8CM_MEASURE_2=11620L;
    public static final Long EDEMATOUS_12CM_MEASURE_2=11621L;
    public static final Long EDEMATOUS_16CM_MEASURE_2=11622L;
    public static final Long EDEMATOUS_20CM_MEASURE_2=11623L;
    public static final Long EDEMATOUS_24CM_MEASURE_2=11624L;
    public static final Long EDEMATOUS_28CM_MEASURE_2=11625L;
    public static final Long EDEMATOUS_32CM_MEASURE_2=11626L;
    public static final Long EDEMATOUS_36CM_MEASURE_2=11627L;
    public static final Long EDEMATOUS_40CM_MEASURE_2=11628L;
    /**
     * The 44–80 cm second readings continue directly after the 44–80 cm first readings, as
     * 11745–11754.
     */
    public static final Long EDEMATOUS_44CM_MEASURE_2=11745L;
    public static final Long EDEMATOUS_48CM_MEASURE_2=11746L;
    public static final Long EDEMATOUS_52CM_MEASURE_2=11747L;
    public static final Long EDEMATOUS_56CM_MEASURE_2=11748L;
    public static final Long EDEMATOUS_60CM_MEASURE_2=11749L;
    public static final Long EDEMATOUS_64CM_MEASURE_2=11750L;
    public static final Long EDEMATOUS_68CM_MEASURE_2=11751L;
    public static final Long EDEMATOUS_72CM_MEASURE_2=11752L;
    public static final Long EDEMATOUS_76CM_MEASURE_2=11753L;
    public static final Long EDEMATOUS_80CM_MEASURE_2=11754L;


    /**
     * Third readings add 20 to the first-reading code in either half. For example, 12 cm gives
     * 11611 + 20 = 11631, and 52 cm gives 11737 + 20 = 11757.
     */
    public static final Long EDEMATOUS_4CM_MEASURE_3=11629L;
    public static final Long EDEMATOUS_8CM_MEASURE_3=11630L;
    public static final Long EDEMATOUS_12CM_MEASURE_3=11631L;
    public static final Long EDEMATOUS_16CM_MEASURE_3=11632L;
    public static final Long EDEMATOUS_20CM_MEASURE_3=11633L;
    public static final Long EDEMATOUS_24CM_MEASURE_3=11634L;
    public static final Long EDEMATOUS_28CM_MEASURE_3=11635L;
    public static final Long EDEMATOUS_32CM_MEASURE_3=11636L;
    public static final Long EDEMATOUS_36CM_MEASURE_3=11637L;
    public static final Long EDEMATOUS_40CM_MEASURE_3=11638L;
    /**
     * The 44–80 cm third readings occupy 11755–11764, directly after the second readings of that
     * half.
     */
    public static final Long EDEMATOUS_44CM_MEASURE_3=11755L;
    public static final Long EDEMATOUS_48CM_MEASURE_3=11756L;
    public static final Long EDEMATOUS_52CM_MEASURE_3=11757L;
    public static final Long EDEMATOUS_56CM_MEASURE_3=11758L;
    public static final Long EDEMATOUS_60CM_MEASURE_3=11759L;
    public static final Long EDEMATOUS_64CM_MEASURE_3=11760L;
    public static final Long EDEMATOUS_68CM_MEASURE_3=11761L;
    public static final Long EDEMATOUS_72CM_MEASURE_3=11762L;
    public static final Long EDEMATOUS_76CM_MEASURE_3=11763L;
    public static final Long EDEMATOUS_80CM_MEASURE_3=11764L;

    /**
     * Healthy first readings start at 11650 for 4 cm, one past the edematous total 11649. In the
     * 4–40 cm half, healthy codes therefore sit 41 above their edematous counterparts (11609 + 41
     * = 11650). In the 44–80 cm half the gap is 40 (11735 + 40 = 11775). Do not use one fixed
     * offset to turn an edematous code into a healthy one.
     */
    public static final Long HEALTHY_4CM_MEASURE_1=11650L;
    public static final Long HEALTHY_8CM_MEASURE_1=11651L;
    public static final Long HEALTHY_12CM_MEASURE_1=11652L;
    public static final Long HEALTHY_16CM_MEASURE_1=11653L;
    public static final Long HEALTHY_20CM_MEASURE_1=11654L;
    public static final Long HEALTHY_24CM_MEASURE_1=11655L;
    public static final Long HEALTHY_28CM_MEASURE_1=11656L;
    public static final Long HEALTHY_32CM_MEASURE_1=11657L;
    public static final Long HEALTHY_36CM_MEASURE_1=11658L;
    public static final Long HEALTHY_40CM_MEASURE_1=11659L;
    /**
     * The 44–80 cm healthy first readings occupy 11775–11784, following the edematous averages of
     * that half, which end at 11774.
     */
    public static final Long HEALTHY_44CM_MEASURE_1=11775L;
    public static final Long HEALTHY_48CM_MEASURE_1=11776L;
    public static final Long HEALTHY_52CM_MEASURE_1=11777L;
    public static final Long HEALTHY_56CM_MEASURE_1=11778L;
    public static final Long HEALTHY_60CM_MEASURE_1=11779L;
    public static final Long HEALTHY_64CM_MEASURE_1=11780L;
    public static final Long HEALTHY_68CM_MEASURE_1=11781L;
    public static final Long HEALTHY_72CM_MEASURE_1=11782L;
    public static final Long HEALTHY_76CM_MEASURE_1=11783L;
    public static final Long HEALTHY_80CM_MEASURE_1=11784L;

    /**
     * Healthy second readings follow the same +10 rule as the edematous ones within each half. For
     * example, 4 cm maps 11650 to 11660, and 44 cm maps 11775 to 11785.
     */
    public static final Long HEALTHY_4CM_MEASURE_2=11660L;
    public static final Long HEALTHY_8CM_MEASURE_2=11661L;
    public static final Long HEALTHY_12CM_MEASURE_2=11662L;
    public static final Long HEALTHY_16CM_MEASURE_2=11663L;
    public static final Long HEALTHY_20CM_MEASURE_2=11664L;
    public static final Long HEALTHY_24CM_MEASURE_2=11665L;
    public static final Long HEALTHY_28CM_MEASURE_2=11666L;
    public static final Long HEALTHY_32CM_MEASURE_2=11667L;
    public static final Long HEALTHY_36CM_MEASURE_2=11668L;
    public static final Long HEALTHY_40CM_MEASURE_2=11669L;
    /**
     * The 44–80 cm healthy second readings run 11785–11794.
     */
    public static final Long HEALTHY_44CM_MEASURE_2=11785L;
    public static final Long HEALTHY_48CM_MEASURE_2=11786L;
    public static final Long HEALTHY_52CM_MEASURE_2=11787L;
    public static final Long HEALTHY_56CM_MEASURE_2=11788L;
    public static final Long HEALTHY_60CM_MEASURE_2=11789L;
    public static final Long HEALTHY_64CM_MEASURE_2=11790L;
    public static final Long HEALTHY_68CM_MEASURE_2=11791L;
    public static final Long HEALTHY_72CM_MEASURE_2=11792L;
    public static final Long HEALTHY_76CM_MEASURE_2=11793L;
    public static final Long HEALTHY_80CM_MEASURE_2=11794L;


    /**
     * Healthy third readings are the first-reading code plus 20. For example, 40 cm gives 11659 +
     * 20 = 11679, and 80 cm gives 11784 + 20 = 11804.
     */
    public static final Long HEALTHY_4CM_MEASURE_3=11670L;
    public static final Long HEALTHY_8CM_MEASURE_3=11671L;
    public static final Long HEALTHY_12CM_MEASURE_3=11672L;
    public static final Long HEALTHY_16CM_MEASURE_3=11673L;
    public static final Long HEALTHY_20CM_MEASURE_3=11674L;
    public static final Long HEALTHY_24CM_MEASURE_3=11675L;
    public static final Long HEALTHY_28CM_MEASURE_3=11676L;
    public static final Long HEALTHY_32CM_MEASURE_3=11677L;
    public static final Long HEALTHY_36CM_MEASURE_3=11678L;
    public static final Long HEALTHY_40CM_MEASURE_3=11679L;
    /**
     * The 44–80 cm healthy third readings run 11795–11804.
     */
    public static final Long HEALTHY_44CM_MEASURE_3=11795L;
    public static final Long HEALTHY_48CM_MEASURE_3=11796L;
    public static final Long HEALTHY_52CM_MEASURE_3=11797L;
    public static final Long HEALTHY_56CM_MEASURE_3=11798L;
    public static final Long HEALTHY_60CM_MEASURE_3=11799L;
    public static final Long HEALTHY_64CM_MEASURE_3=11800L;
    public static final Long HEALTHY_68CM_MEASURE_3=11801L;
    public static final Long HEALTHY_72CM_MEASURE_3=11802L;
    public static final Long HEALTHY_76CM_MEASURE_3=11803L;
    public static final Long HEALTHY_80CM_MEASURE_3=11804L;

    /**
     * Edematous averages are the first-reading code plus 30 in both halves. For example, 16 cm
     * gives 11612 + 30 = 11642, and 56 cm gives 11738 + 30 = 11768. These codes only identify the
     * average slot; this class computes no averages.
     */
    public static final Long EDEMATOUS_4CM_AVERAGE=11639L;
    public static final Long EDEMATOUS_8CM_AVERAGE=11640L;
    public static final Long EDEMATOUS_12CM_AVERAGE=11641L;
    public static final Long EDEMATOUS_16CM_AVERAGE=11642L;
    public static final Long EDEMATOUS_20CM_AVERAGE=11643L;
    public static final Long EDEMATOUS_24CM_AVERAGE=11644L;
    public static final Long EDEMATOUS_28CM_AVERAGE=11645L;
    public static final Long EDEMATOUS_32CM_AVERAGE=11646L;
    public static final Long EDEMATOUS_36CM_AVERAGE=11647L;
    public static final Long EDEMATOUS_40CM_AVERAGE=11648L;
    /**
     * The 44–80 cm edematous averages run 11765–11774. This block ends the edematous codes of the
     * second half.
     */
    public static final Long EDEMATOUS_44CM_AVERAGE=11765L;
    public static final Long EDEMATOUS_48CM_AVERAGE=11766L;
    public static final Long EDEMATOUS_52CM_AVERAGE=11767L;
    public static final Long EDEMATOUS_56CM_AVERAGE=11768L;
    public static final Long EDEMATOUS_60CM_AVERAGE=11769L;
    public static final Long EDEMATOUS_64CM_AVERAGE=11770L;
    public static final Long EDEMATOUS_68CM_AVERAGE=11771L;
    public static final Long EDEMATOUS_72CM_AVERAGE=11772L;
    public static final Long EDEMATOUS_76CM_AVERAGE=11773L;
    public static final Long EDEMATOUS_80CM_AVERAGE=11774L;

    /**
     * Healthy averages likewise sit 30 above the matching healthy first reading. For example, 4 cm
     * gives 11650 + 30 = 11680, and 80 cm gives 11784 + 30 = 11814. 11814 is the highest code
     * declared here.
     */
    public static final Long HEALTHY_4CM_AVERAGE=11680L;
    public static final Long HEALTHY_8CM_AVERAGE=11681L;
    public static final Long HEALTHY_12CM_AVERAGE=11682L;
    public static final Long HEALTHY_16CM_AVERAGE=11683L;
    public static final Long HEALTHY_20CM_AVERAGE=11684L;
    public static final Long HEALTHY_24CM_AVERAGE=11685L;
    public static final Long HEALTHY_28CM_AVERAGE=11686L;
    public static final Long HEALTHY_32CM_AVERAGE=11687L;
    public static final Long HEALTHY_36CM_AVERAGE=11688L;
    public static final Long HEALTHY_40CM_AVERAGE=11689L;
    /**
     * The 44–80 cm healthy averages run 11805–11814.
     */
    public static final Long HEALTHY_44CM_AVERAGE=11805L;
    public static final Long HEALTHY_48CM_AVERAGE=11806L;
    public static final Long HEALTHY_52CM_AVERAGE=11807L;
    public static final Long HEALTHY_56CM_AVERAGE=11808L;
    public static final Long HEALTHY_60CM_AVERAGE=11809L;
    public static final Long HEALTHY_64CM_AVERAGE=11810L;
    public static final Long HEALTHY_68CM_AVERAGE=11811L;
    public static final Long HEALTHY_72CM_AVERAGE=11812L;
    public static final Long HEALTHY_76CM_AVERAGE=11813L;
    public static final Long HEALTHY_80CM_AVERAGE=11814L;

    /**
     * These three codes are single values, not per position, and they are left out of the array
     * below. The edematous total 11649 follows the first-half edematous averages (11639–11648).
     * The healthy total 11690 follows the first-half healthy averages (11680–11689), and the
     * difference takes the next value, 11691. The 44–80 cm half has no totals or difference of its
     * own.
     */
    public static final Long EDEMATOUS_TOTAL=11649L;
    public static final Long HEALTHY_TOTAL=11690L;
    public static final Long DIFFERENCE=11691L;

    /**
     * Holds 160 codes in eight groups of twenty, each ordered from 4 cm to 80 cm. The group order
     * is healthy readings 1, 2 and 3, then edematous readings 1, 2 and 3, then edematous averages,
     * then healthy averages. The averages therefore reverse the side order used for the readings.
     * Any use that relies on index positions must follow this order. For example, index 60 is
     * EDEMATOUS_4CM_MEASURE_1 and index 140 is HEALTHY_4CM_AVERAGE. The initializer must stay
     * below every field it names, because Java rejects simple-name forward references in static
     * initializers. Adding a position or series means adding both the field and its entry here.
     */
    public static final Long[] INDIVIDUAL_AND_AVERAGE_MEASURES_CODES = {
    HEALTHY_4CM_MEASURE_1,
    HEALTHY_8CM_MEASURE_1,
    HEALTHY_12CM_MEASURE_1,
    HEALTHY_16CM_MEASURE_1,
    HEALTHY_20CM_MEASURE_1,
    HEALTHY_24CM_MEASURE_1,
    HEALTHY_28CM_MEASURE_1,
    HEALTHY_32CM_MEASURE_1,
    HEALTHY_36CM_MEASURE_1,
    HEALTHY_40CM_MEASURE_1,
    HEALTHY_44CM_MEASURE_1,
    HEALTHY_48CM_MEASURE_1,
    HEALTHY_52CM_MEASURE_1,
    HEALTHY_56CM_MEASURE_1,
    HEALTHY_60CM_MEASURE_1,
    HEALTHY_64CM_MEASURE_1,
    HEALTHY_68CM_MEASURE_1,
    HEALTHY_72CM_MEASURE_1,
    HEALTHY_76CM_MEASURE_1,
    HEALTHY_80CM_MEASURE_1,

    HEALTHY_4CM_MEASURE_2,
    HEALTHY_8CM_MEASURE_2,
    HEALTHY_12CM_MEASURE_2,
    HEALTHY_16CM_MEASURE_2,
    HEALTHY_20CM_MEASURE_2,
    HEALTHY_24CM_MEASURE_2,
    HEALTHY_28CM_MEASURE_2,
    HEALTHY_32CM_MEASURE_2,
    HEALTHY_36CM_MEASURE_2,
    HEALTHY_40CM_MEASURE_2,
    HEALTHY_44CM_MEASURE_2,
    HEALTHY_48CM_MEASURE_2,
    HEALTHY_52CM_MEASURE_2,
    HEALTHY_56CM_MEASURE_2,
    HEALTHY_60CM_MEASURE_2,
    HEALTHY_64CM_MEASURE_2,
    HEALTHY_68CM_MEASURE_2,
    HEALTHY_72CM_MEASURE_2,
    HEALTHY_76CM_MEASURE_2,
    HEALTHY_80CM_MEASURE_2,

    HEALTHY_4CM_MEASURE_3,
    HEALTHY_8CM_MEASURE_3,
    HEALTHY_12CM_MEASURE_3,
    HEALTHY_16CM_MEASURE_3,
    HEALTHY_20CM_MEASURE_3,
    HEALTHY_24CM_MEASURE_3,
    HEALTHY_28CM_MEASURE_3,
    HEALTHY_32CM_MEASURE_3,
    HEALTHY_36CM_MEASURE_3,
    HEALTHY_40CM_MEASURE_3,
    HEALTHY_44CM_MEASURE_3,
    HEALTHY_48CM_MEASURE_3,
    HEALTHY_52CM_MEASURE_3,
    HEALTHY_56CM_MEASURE_3,
    HEALTHY_60CM_MEASURE_3,
    HEALTHY_64CM_MEASURE_3,
    HEALTHY_68CM_MEASURE_3,
    HEALTHY_72CM_MEASURE_3,
    HEALTHY_76CM_MEASURE_3,
    HEALTHY_80CM_MEASURE_3,

    EDEMATOUS_4CM_MEASURE_1,
    EDEMATOUS_8CM_MEASURE_1,
    EDEMATOUS_12CM_MEASURE_1,
    EDEMATOUS_16CM_MEASURE_1,
    EDEMATOUS_20CM_MEASURE_1,
    EDEMATOUS_24CM_MEASURE_1,
    EDEMATOUS_28CM_MEASURE_1,
    EDEMATOUS_32CM_MEASURE_1,
    EDEMATOUS_36CM_MEASURE_1,
    EDEMATOUS_40CM_MEASURE_1,
    EDEMATOUS_44CM_MEASURE_1,
    EDEMATOUS_48CM_MEASURE_1,
    EDEMATOUS_52CM_MEASURE_1,
    EDEMATOUS_56CM_MEASURE_1,
    EDEMATOUS_60CM_MEASURE_1,
    EDEMATOUS_64CM_MEASURE_1,
    EDEMATOUS_68CM_MEASURE_1,
    EDEMATOUS_72CM_MEASURE_1,
    EDEMATOUS_76CM_MEASURE_1,
    EDEMATOUS_80CM_MEASURE_1,

    EDEMATOUS_4CM_MEASURE_2,
    EDEMATOUS_8CM_MEASURE_2,
    EDEMATOUS_12CM_MEASURE_2,
    EDEMATOUS_16CM_MEASURE_2,
    EDEMATOUS_20CM_MEASURE_2,
    EDEMATOUS_24CM_MEASURE_2,
    EDEMATOUS_28CM_MEASURE_2,
    EDEMATOUS_32CM_MEASURE_2,
    EDEMATOUS_36CM_MEASURE_2,
    EDEMATOUS_40CM_MEASURE_2,
    EDEMATOUS_44CM_MEASURE_2,
    EDEMATOUS_48CM_MEASURE_2,
    EDEMATOUS_52CM_MEASURE_2,
    EDEMATOUS_56CM_MEASURE_2,
    EDEMATOUS_60CM_MEASURE_2,
    EDEMATOUS_64CM_MEASURE_2,
    EDEMATOUS_68CM_MEASURE_2,
    EDEMATOUS_72CM_MEASURE_2,
    EDEMATOUS_76CM_MEASURE_2,
    EDEMATOUS_80CM_MEASURE_2,


    EDEMATOUS_4CM_MEASURE_3,
    EDEMATOUS_8CM_MEASURE_3,
    EDEMATOUS_12CM_MEASURE_3,
    EDEMATOUS_16CM_MEASURE_3,
    EDEMATOUS_20CM_MEASURE_3,
    EDEMATOUS_24CM_MEASURE_3,
    EDEMATOUS_28CM_MEASURE_3,
    EDEMATOUS_32CM_MEASURE_3,
    EDEMATOUS_36CM_MEASURE_3,
    EDEMATOUS_40CM_MEASURE_3,
    EDEMATOUS_44CM_MEASURE_3,
    EDEMATOUS_48CM_MEASURE_3,
    EDEMATOUS_52CM_MEASURE_3,
    EDEMATOUS_56CM_MEASURE_3,
    EDEMATOUS_60CM_MEASURE_3,
    EDEMATOUS_64CM_MEASURE_3,
    EDEMATOUS_68CM_MEASURE_3,
    EDEMATOUS_72CM_MEASURE_3,
    EDEMATOUS_76CM_MEASURE_3,
    EDEMATOUS_80CM_MEASURE_3,
    
    EDEMATOUS_4CM_AVERAGE,
    EDEMATOUS_8CM_AVERAGE,
    EDEMATOUS_12CM_AVERAGE,
    EDEMATOUS_16CM_AVERAGE,
    EDEMATOUS_20CM_AVERAGE,
    EDEMATOUS_24CM_AVERAGE,
    EDEMATOUS_28CM_AVERAGE,
    EDEMATOUS_32CM_AVERAGE,
    EDEMATOUS_36CM_AVERAGE,
    EDEMATOUS_40CM_AVERAGE,
    EDEMATOUS_44CM_AVERAGE,
    EDEMATOUS_48CM_AVERAGE,
    EDEMATOUS_52CM_AVERAGE,
    EDEMATOUS_56CM_AVERAGE,
    EDEMATOUS_60CM_AVERAGE,
    EDEMATOUS_64CM_AVERAGE,
    EDEMATOUS_68CM_AVERAGE,
    EDEMATOUS_72CM_AVERAGE,
    EDEMATOUS_76CM_AVERAGE,
    EDEMATOUS_80CM_AVERAGE,

    HEALTHY_4CM_AVERAGE,
    HEALTHY_8CM_AVERAGE,
    HEALTHY_12CM_AVERAGE,
    HEALTHY_16CM_AVERAGE,
    HEALTHY_20CM_AVERAGE,
    HEALTHY_24CM_AVERAGE,
    HEALTHY_28CM_AVERAGE,
    HEALTHY_32CM_AVERAGE,
    HEALTHY_36CM_AVERAGE,
    HEALTHY_40CM_AVERAGE,
    HEALTHY_44CM_AVERAGE,
    HEALTHY_48CM_AVERAGE,
    HEALTHY_52CM_AVERAGE,
    HEALTHY_56CM_AVERAGE,
    HEALTHY_60CM_AVERAGE,
    HEALTHY_64CM_AVERAGE,
    HEALTHY_68CM_AVERAGE,
    HEALTHY_72CM_AVERAGE,
    HEALTHY_76CM_AVERAGE,
    HEALTHY_80CM_AVERAGE
    };

}
