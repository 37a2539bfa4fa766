package com.alibaba.j256.ormlite.field;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for the mPaaS ormlite flavour's column annotation. TableUtils turns it into
 * com.j256.ormlite field configs, so ormlite does the mapping.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface DatabaseField {
    boolean generatedId() default false;

    boolean unique() default false;
}
