package com.mpaas.thirdparty.squareup.wire;

/**
 * Stand-in for the mPaaS fork of Square Wire's Message. Square's wire-runtime 1.x does the
 * common part (Datatype, Label, the cached hashCode, equals helpers, copyOf/immutableCopyOf); the
 * fork adds the copy constructor that every generated message calls and fillTagValue, through
 * which a decoder sets a field by its tag. The fork's messages have no Builders, so toString is
 * done here from the annotated fields.
 */
public abstract class Message extends com.squareup.wire.Message {

    protected Message() {
    }

    protected Message(Message other) {
    }

    /** Sets the field that carries the tag; each message overrides it. */
    public Message fillTagValue(int tag, Object value) {
        return this;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(getClass().getSimpleName()).append('{');
        String sep = "";
        for (java.lang.reflect.Field field : getClass().getFields()) {
            if (field.isAnnotationPresent(ProtoField.class)) {
                try {
                    sb.append(sep).append(field.getName()).append('=').append(field.get(this));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
                sep = ", ";
            }
        }
        return sb.append('}').toString();
    }
}
