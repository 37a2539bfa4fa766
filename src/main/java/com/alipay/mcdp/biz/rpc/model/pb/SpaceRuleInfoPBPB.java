/*
 * A protobuf message with two fields: a ruleType string and a repeated list of entries. The copy
 * constructor or fillTagValue fills it. equals compares both fields, and hashCode computes once
 * and caches its result in the inherited hashCode field.
 */
package com.alipay.mcdp.biz.rpc.model.pb;

import com.mpaas.thirdparty.squareup.wire.Message;
import com.mpaas.thirdparty.squareup.wire.ProtoField;

import java.util.List;

/**
 * Local rule of a space (preload, location, version) as a protobuf message.
 */
public final class SpaceRuleInfoPBPB extends Message {
   /**
    * These match the tag values in the ProtoField annotations and the case labels of fillTagValue.
    */
   public static final int TAG_RULETYPE = 1;
   public static final int TAG_EXTINFO = 2;
   @ProtoField(
      tag = 1,
      type = Datatype.STRING
   )
   public String ruleType;
   @ProtoField(
      tag = 2,
      label = Label.REPEATED
   )
   public List<EntryPBPB> extInfo;

   public SpaceRuleInfoPBPB(SpaceRuleInfoPBPB builder) {
      super((Message)builder);
      // With a null builder, both fields stay null.
      if (builder != null) {
         this.ruleType = builder.ruleType;
         this.extInfo = copyOf(builder.extInfo);
      }
   }

   public SpaceRuleInfoPBPB() {
   }

   /**
    * An unknown tag falls through the switch and leaves the message unchanged.
    */
   public final SpaceRuleInfoPBPB fillTagValue(int tag, Object value) {
      switch(tag) {
      case 1:
         this.ruleType = (String)value;
         break;
      case 2:
         this.extInfo = immutableCopyOf((List)value);
      }

      return this;
   }

   public final boolean equals(Object other) {
      if (other == this) {
         return true;
      } else if (!(other instanceof SpaceRuleInfoPBPB)) {
         return false;
      } else {
         SpaceRuleInfoPBPB o = (SpaceRuleInfoPBPB)other;
         return this.equals(this.ruleType, o.ruleType) && this.equals(this.extInfo, o.extInfo);
      }
   }

   public final int hashCode() {
      int result = this.hashCode;
      // 0 marks "not computed yet", so a hash that really is 0 is recomputed on every call.
      if (result == 0) {
         result = this.ruleType != null ? this.ruleType.hashCode() : 0;
         // A null list adds 1 rather than 0; for example, ruleType null and extInfo null give 0 *
         // 37 + 1 = 1.
         result = result * 37 + (this.extInfo != null ? this.extInfo.hashCode() : 1);
         this.hashCode = result;
      }

      return result;
   }
}
