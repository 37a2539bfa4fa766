package com.mpaas.thirdparty.squareup.wire;

/** Stand-in for the mPaaS Wire fork's ProtoEnum: an enum constant with its protobuf value. */
public interface ProtoEnum extends com.squareup.wire.ProtoEnum {
    int getValue();
}
