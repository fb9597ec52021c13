package com.adventnet.persistence;

import com.adventnet.ds.query.Criteria;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Stand-in for the framework's data object: rows of one or more tables, held in memory.
 */
public class DataObject {

    private final List<Row> rows = new ArrayList<Row>();

    public boolean isEmpty() {
        return rows.isEmpty();
    }

    public void addRow(Row row) {
        rows.add(row);
    }

    /**
     * Adds every row of the other data object.
     */
    public void merge(DataObject other) {
        rows.addAll(other.rows);
    }

    /**
     * The rows of the table, in the order they were added.
     */
    public Iterator getRows(String tableName) {
        List<Row> tableRows = new ArrayList<Row>();
        for (Row row : rows) {
            if (row.getTableName().equalsIgnoreCase(tableName)) {
                tableRows.add(row);
            }
        }
        return tableRows.iterator();
    }

    /**
     * The first row of the table that the criteria match, or null.
     */
    public Row getRow(String tableName, Criteria criteria) {
        for (Iterator it = getRows(tableName); it.hasNext();) {
            Row row = (Row) it.next();
            if (criteria.matches(row)) {
                return row;
            }
        }
        return null;
    }
}
