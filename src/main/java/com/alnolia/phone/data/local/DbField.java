/*
 * Marks public fields that KankanDatabaseHelper.createTable turns into columns. An empty name()
 * falls back to the Java field name.
 */
package com.alnolia.phone.data.local;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * RUNTIME retention is what lets createTable read the annotation with getAnnotation. With a
 * shorter retention every field would be skipped.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface DbField {

    /**
     * The constant's name is written into the CREATE TABLE text as it stands, so DataType.REAL
     * gives the column type REAL.
     */
    DataType type() default DataType.TEXT;

    /**
     * 是否为空
     */
    boolean isNull() default true;

    /**
     * 是否为主键
     */
    boolean isPrimaryKey() default false;

    /**
     * 字段默认值
     */
    String value() default "";

    /**
     * 自定义字段名
     */
    String name() default "";

    /**
     * 是否自增长
     */
    boolean isAutoIncrement() default false;

    /**
     * createTable uses toString on these constants, so renaming one changes the SQL column type it
     * produces.
     */
    enum DataType {
        /**
         * 整形
         */
        INTEGER,
        /**
         * 长整形
         */
        BIGINT,
        /**
         * 浮点型
         */
        REAL,
        /**
         * 长度不固定文本(字符串)
         */
        TEXT,
        /**
         * 二进制
         */
        BLOB
    }
}
