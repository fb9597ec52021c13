package com.adventnet.ds.query;

import com.adventnet.persistence.Row;

import java.util.Objects;

/**
 * Stand-in for the framework's query criteria: one column compared with one value. Comparator 0,
 * equality, is the only one supported.
 */
public class Criteria {

    private final Column column;

    private final Object value;

    /**
     * Creates the criteria; any comparator other than 0 (equality) is refused.
     */
    public Criteria(Column column, Object value, int comparator) {
        if (comparator != 0) {
            throw new IllegalArgumentException("Only the equality comparator 0 is supported");
        }
        this.column = column;
        this.value = value;
    }

    /**
     * The SQL condition, with the value left as a parameter.
     */
    public String toSQL() {
        return column.getColumnName() + " = ?";
    }

    public Object getValue() {
        return value;
    }

    /**
     * Whether a loaded row of the column's table holds the value.
     */
    public boolean matches(Row row) {
        return row.getTableName().equalsIgnoreCase(column.getTableName()) && Objects.equals(row.get(column.getColumnName()), value);
    }
}
