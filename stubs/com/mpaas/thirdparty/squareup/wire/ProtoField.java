package com.mpaas.thirdparty.squareup.wire;

import com.squareup.wire.Message.Datatype;
import com.squareup.wire.Message.Label;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Stand-in for the mPaaS Wire fork's field annotation: the tag, type and label of a field. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ProtoField {
    int tag();

    Datatype type() default Datatype.MESSAGE;

    Label label() default Label.OPTIONAL;
}
