package com.adventnet.ds.query;

/**
 * Stand-in for the framework's query column: a table and a column name.
 */
public class Column {

    private final String tableName;

    private final String columnName;

    private Column(String tableName, String columnName) {
        this.tableName = tableName;
        this.columnName = columnName;
    }

    /**
     * Returns the column of the given table.
     */
    public static Column getColumn(String tableName, String columnName) {
        return new Column(tableName, columnName);
    }

    public String getTableName() {
        return tableName;
    }

    public String getColumnName() {
        return columnName;
    }
}
