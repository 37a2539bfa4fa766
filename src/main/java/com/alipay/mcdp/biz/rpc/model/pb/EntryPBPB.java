/*
 * Holds one string key/value pair as a Wire-style protobuf message, with tag 1 for the key and tag
 * 2 for the value. An instance is filled either by copying another instance through the
 * constructor or tag by tag through fillTagValue. It is then compared and hashed on both fields.
 */
package com.alipay.mcdp.biz.rpc.model.pb;

import com.mpaas.thirdparty.squareup.wire.Message;
import com.mpaas.thirdparty.squareup.wire.ProtoField;

public final class EntryPBPB extends Message {
   public static final int TAG_KEY = 1;
   public static final int TAG_VALUE = 2;
   public static final String DEFAULT_KEY = "";
   public static final String DEFAULT_VALUE = "";
   @ProtoField(
      tag = 1,
      type = Datatype.STRING
   )
   public String key;
   @ProtoField(
      tag = 2,
      type = Datatype.STRING
   )
   public String value;

   public EntryPBPB(EntryPBPB builder) {
      super((Message)builder);
      if (builder != null) {
         this.key = builder.key;
         this.value = builder.value;
      }
   }

   public EntryPBPB() {
   }

   /**
    * Stores value in the field for tag, ignores any other tag, and returns this so calls can
    * chain; a non-String value makes the cast throw ClassCastException.
    */
   public final EntryPBPB fillTagValue(int tag, Object value) {
      switch(tag) {
      case 1:
         this.key = (String)value;
         break;
      case 2:
         this.value = (String)value;
      }

      return this;
   }

   public final boolean equals(Object other) {
      if (other == this) {
         return true;
      } else if (!(other instanceof EntryPBPB)) {
         return false;
      } else {
         EntryPBPB o = (EntryPBPB)other;
         return this.equals(this.key, o.key) && this.equals(this.value, o.value);
      }
   }

   public final int hashCode() {
      // Zero means nothing is cached yet, so an all-null pair, whose hash is 0, is recomputed on
      // every call. For key "a" and a null value the result is 97*37 = 3589.
      int result = this.hashCode;
      if (result == 0) {
         result = this.key != null ? this.key.hashCode() : 0;
         result = result * 37 + (this.value != null ? this.value.hashCode() : 0);
         this.hashCode = result;
      }

      return result;
   }
}
