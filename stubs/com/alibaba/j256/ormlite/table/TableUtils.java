package com.alibaba.j256.ormlite.table;

import com.alibaba.j256.ormlite.field.DatabaseField;
import com.alibaba.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.field.DatabaseFieldConfig;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.lang.reflect.Field;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the mPaaS ormlite flavour's TableUtils: reads the flavour's @DatabaseField
 * annotations into a com.j256.ormlite table config and lets ormlite create or drop the table.
 */
public class TableUtils {

    public static <T> int createTable(ConnectionSource connectionSource, Class<T> dataClass) throws SQLException {
        return com.j256.ormlite.table.TableUtils.createTable(connectionSource.getSource(), tableConfig(dataClass));
    }

    public static <T> int dropTable(ConnectionSource connectionSource, Class<T> dataClass, boolean ignoreErrors)
            throws SQLException {
        return com.j256.ormlite.table.TableUtils.dropTable(connectionSource.getSource(), tableConfig(dataClass),
                ignoreErrors);
    }

    /** The table is named after the class in lower case, as ormlite does by default. */
    public static <T> DatabaseTableConfig<T> tableConfig(Class<T> dataClass) {
        List<DatabaseFieldConfig> fields = new ArrayList<>();
        for (Field field : dataClass.getDeclaredFields()) {
            DatabaseField column = field.getAnnotation(DatabaseField.class);
            if (column != null) {
                DatabaseFieldConfig config = new DatabaseFieldConfig(field.getName());
                config.setGeneratedId(column.generatedId());
                config.setUnique(column.unique());
                fields.add(config);
            }
        }
        return new DatabaseTableConfig<>(dataClass, dataClass.getSimpleName().toLowerCase(Locale.ENGLISH), fields);
    }
}
