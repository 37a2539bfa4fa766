/*
 * Holds six behaviour fields for one space object as a protobuf message: a close rule, a show
 * count stored as a double, two boolean flags, an update timestamp and an integer count of times
 * already shown. It is filled either by the copy constructor or tag by tag through fillTagValue.
 * It is then compared over all six fields and hashed with a cached value, while the static block
 * sets the defaults.
 */
package com.alipay.mcdp.biz.rpc.model.pb;

import com.mpaas.cdp.enums.CloseRule;
import com.mpaas.thirdparty.squareup.wire.Message;
import com.mpaas.thirdparty.squareup.wire.ProtoField;

public final class SpaceObjectBehaviorInfoPBPB extends Message {
   public static final int TAG_BEHAVIOR = 1;
   public static final int TAG_SHOWTIMES = 2;
   public static final int TAG_CLOSEDBYUSER = 3;
   public static final int TAG_JUMPEDBYUSER = 4;
   public static final int TAG_BEHAVIORUPDATETIME = 5;
   public static final int TAG_HADSHOWEDTIMES = 6;
   public static final CloseRule DEFAULT_BEHAVIOR;
   public static final Double DEFAULT_SHOWTIMES;
   public static final Boolean DEFAULT_CLOSEDBYUSER;
   public static final Boolean DEFAULT_JUMPEDBYUSER;
   public static final Long DEFAULT_BEHAVIORUPDATETIME;
   public static final Integer DEFAULT_HADSHOWEDTIMES;
   @ProtoField(
      tag = 1,
      type = Datatype.ENUM
   )
   public CloseRule behavior;
   /**
    * showTimes is a DOUBLE on the wire while hadShowedTimes is INT32, so moving a value between
    * the two counts needs a conversion.
    */
   @ProtoField(
      tag = 2,
      type = Datatype.DOUBLE
   )
   public Double showTimes;
   @ProtoField(
      tag = 3,
      type = Datatype.BOOL
   )
   public Boolean closedByUser;
   @ProtoField(
      tag = 4,
      type = Datatype.BOOL
   )
   public Boolean jumpedByUser;
   @ProtoField(
      tag = 5,
      type = Datatype.INT64
   )
   public Long behaviorUpdateTime;
   @ProtoField(
      tag = 6,
      type = Datatype.INT32
   )
   public Integer hadShowedTimes;

   /**
    * A null builder leaves all six fields null. Otherwise each field is shared with builder, which
    * is harmless because every field type here is immutable.
    */
   public SpaceObjectBehaviorInfoPBPB(SpaceObjectBehaviorInfoPBPB builder) {
      super((Message)builder);
      if (builder != null) {
         this.behavior = builder.behavior;
         this.showTimes = builder.showTimes;
         this.closedByUser = builder.closedByUser;
         this.jumpedByUser = builder.jumpedByUser;
         this.behaviorUpdateTime = builder.behaviorUpdateTime;
         this.hadShowedTimes = builder.hadShowedTimes;
      }

   }

   public SpaceObjectBehaviorInfoPBPB() {
   }

   /**
    * The value's type must match the tag's field, for example a Boolean for tag 3, or the cast
    * throws ClassCastException. Unknown tags are ignored and this is returned.
    */
   public final SpaceObjectBehaviorInfoPBPB fillTagValue(int tag, Object value) {
      switch(tag) {
      case 1:
         this.behavior = (CloseRule)value;
         break;
      case 2:
         this.showTimes = (Double)value;
         break;
      case 3:
         this.closedByUser = (Boolean)value;
         break;
      case 4:
         this.jumpedByUser = (Boolean)value;
         break;
      case 5:
         this.behaviorUpdateTime = (Long)value;
         break;
      case 6:
         this.hadShowedTimes = (Integer)value;
      }

      return this;
   }

   /**
    * Checks the six fields in tag order with the inherited two-argument equals and returns false
    * at the first pair that differs.
    */
   public final boolean equals(Object other) {
      if (other == this) {
         return true;
      } else if (!(other instanceof SpaceObjectBehaviorInfoPBPB)) {
         return false;
      } else {
         SpaceObjectBehaviorInfoPBPB o = (SpaceObjectBehaviorInfoPBPB)other;
         return this.equals(this.behavior, o.behavior) && this.equals(this.showTimes, o.showTimes) && this.equals(this.closedByUser, o.closedByUser) && this.equals(this.jumpedByUser, o.jumpedByUser) && this.equals(this.behaviorUpdateTime, o.behaviorUpdateTime) && this.equals(this.hadShowedTimes, o.hadShowedTimes);
      }
   }

   public final int hashCode() {
      // Zero in the inherited hashCode field means not yet computed. With only closedByUser set to
      // true, the running result goes 0, 0, 1231, 45547, 1685239 and then 62353843.
      int result = this.hashCode;
      if (result == 0) {
         result = this.behavior != null ? this.behavior.hashCode() : 0;
         result = result * 37 + (this.showTimes != null ? this.showTimes.hashCode() : 0);
         result = result * 37 + (this.closedByUser != null ? this.closedByUser.hashCode() : 0);
         result = result * 37 + (this.jumpedByUser != null ? this.jumpedByUser.hashCode() : 0);
         result = result * 37 + (this.behaviorUpdateTime != null ? this.behaviorUpdateTime.hashCode() : 0);
         result = result * 37 + (this.hadShowedTimes != null ? this.hadShowedTimes.hashCode() : 0);
         this.hashCode = result;
      }

      return result;
   }

   static {
      // These values apply when a field is absent; the fields themselves start null in both
      // constructors.
      DEFAULT_BEHAVIOR = CloseRule.ALWAYS;
      DEFAULT_SHOWTIMES = 0.0D;
      DEFAULT_CLOSEDBYUSER = false;
      DEFAULT_JUMPEDBYUSER = false;
      DEFAULT_BEHAVIORUPDATETIME = 0L;
      DEFAULT_HADSHOWEDTIMES = 0;
   }
}
