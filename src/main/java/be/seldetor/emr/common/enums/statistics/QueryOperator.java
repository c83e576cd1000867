/*
 * Defines the comparison operators, each declaring the QueryElementType values it supports. At
 * class load it inverts those declarations into a map from type to operators. The static getters
 * read that map, optionally filtering out NOT_EQUALS or IS_EMPTY.
 */
package be.seldetor.emr.common.enums.statistics;

import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

@XmlType(name = "StatisticsQueryOperator")
public enum QueryOperator {

    CONTAINS(QueryElementType.STRING),
    NOT_CONTAINS(QueryElementType.STRING),
    IS_EMPTY(QueryElementType.STRING),
    NOT_EMPTY(QueryElementType.STRING),

    EQUALS(QueryElementType.ENUM, QueryElementType.NUMERIC, QueryElementType.DATE),
    NOT_EQUALS(QueryElementType.ENUM, QueryElementType.NUMERIC, QueryElementType.DATE),
    GREATER_THAN(QueryElementType.NUMERIC, QueryElementType.DATE),
    GREATER_THAN_EQUAL(QueryElementType.NUMERIC, QueryElementType.DATE),
    LESS_THAN(QueryElementType.NUMERIC, QueryElementType.DATE),
    LESS_THAN_EQUAL(QueryElementType.NUMERIC, QueryElementType.DATE);

    /**
     * Must stay declared above the static block: static initialisers run in textual order, and the
     * block would otherwise find the map null.
     */
    private static final Map<QueryElementType, List<QueryOperator>> OPERATORS = new HashMap<>();

    static {
        // values() iterates in declaration order, so each list keeps that order. DATE, for
        // example, maps to EQUALS, NOT_EQUALS, GREATER_THAN, GREATER_THAN_EQUAL, LESS_THAN and
        // LESS_THAN_EQUAL.
        for (QueryOperator operator : QueryOperator.values()) {
            for (QueryElementType type : operator.getSupportedTypes()) {
                List<QueryOperator> operators = OPERATORS.get(type);
                if (operators == null) {
                    operators = new ArrayList<>();
                    OPERATORS.put(type, operators);
                }
                operators.add(operator);
            }
        }
    }

    private final QueryElementType[] supportedTypes;

    QueryOperator(final QueryElementType... supportedTypes) {
        this.supportedTypes = supportedTypes;
    }

    /**
     * Returns the stored list itself, not a copy; a null type finds no key and returns null.
     */
    public static List<QueryOperator> getOperators(final QueryElementType elementType) {
        return OPERATORS.get(elementType);
    }

    public static List<QueryOperator> getOperatorsWithoutNotEqual(final QueryElementType elementType) {
        return OPERATORS.get(elementType).stream()
                .filter(o -> !NOT_EQUALS.equals(o))
                .collect(Collectors.toList());
    }

    /**
     * For STRING this leaves CONTAINS, NOT_CONTAINS and NOT_EMPTY. A null type makes the lookup
     * return null, and the stream call then throws NullPointerException.
     */
    public static List<QueryOperator> getOperatorsWithoutNotEqualAndIsEmpty(final QueryElementType elementType) {
        return OPERATORS.get(elementType).stream()
                .filter(o -> NOT_EQUALS != o && IS_EMPTY != o)
                .collect(Collectors.toList());
    }

    public QueryElementType[] getSupportedTypes() {
        return supportedTypes;
    }

}
