package com.adventnet.persistence;

import com.adventnet.ds.query.Criteria;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Collections;
import java.util.Map;

/**
 * Stand-in for the framework's persistence over an H2 database, opened once per JVM. The JDBC URL is
 * the system property rmm.db.url; by default an in-memory database made from rmm-db.sql on the
 * classpath.
 */
public final class DataAccess {

    private static Connection connection;

    private DataAccess() {
    }

    private static Connection getConnection() throws SQLException {
        if (connection == null) {
            connection = DriverManager.getConnection(System.getProperty("rmm.db.url", "jdbc:h2:mem:rmm;INIT=RUNSCRIPT FROM 'classpath:/rmm-db.sql'"));
        }
        return connection;
    }

    /**
     * Reads the table's rows that the criteria match; all of them when the criteria are null.
     */
    public static synchronized DataObject get(String tableName, Criteria criteria) throws DataAccessException {
        String sql = "SELECT * FROM " + tableName + (criteria == null ? "" : " WHERE " + criteria.toSQL());
        try (PreparedStatement statement = getConnection().prepareStatement(sql)) {
            if (criteria != null) {
                statement.setObject(1, criteria.getValue());
            }
            DataObject dataObject = new DataObject();
            ResultSet resultSet = statement.executeQuery();
            ResultSetMetaData metaData = resultSet.getMetaData();
            while (resultSet.next()) {
                Row row = new Row(tableName);
                for (int i = 1; i <= metaData.getColumnCount(); i++) {
                    row.set(metaData.getColumnLabel(i), resultSet.getObject(i));
                }
                dataObject.addRow(row);
            }
            return dataObject;
        } catch (SQLException e) {
            throw new DataAccessException("Error in reading " + tableName, e);
        }
    }

    /**
     * Inserts the row, or updates the row with the same primary key.
     */
    public static synchronized void update(Row row) throws DataAccessException {
        Map<String, Object> values = row.getValues();
        String sql = "MERGE INTO " + row.getTableName() + " (" + String.join(", ", values.keySet()) + ") VALUES ("
                + String.join(", ", Collections.nCopies(values.size(), "?")) + ")";
        try (PreparedStatement statement = getConnection().prepareStatement(sql)) {
            int index = 1;
            for (Object value : values.values()) {
                statement.setObject(index++, value);
            }
            statement.executeUpdate();
        } catch (SQLException e) {
            throw new DataAccessException("Error in writing " + row.getTableName(), e);
        }
    }
}
