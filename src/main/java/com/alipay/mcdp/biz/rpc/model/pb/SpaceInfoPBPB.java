/*
 * Describes a display space as a protobuf message. It carries a string view id for each platform,
 * a position, size, timing and count settings, and three repeated fields of rule, key/value and
 * object messages. A message is built by the copy constructor or by fillTagValue as each tag is
 * decoded, then compared field by field and hashed with a cached value. The DEFAULT_ constants
 * give each field's value when it is absent, while both constructors shown leave absent fields
 * null.
 */
package com.alipay.mcdp.biz.rpc.model.pb;

import com.mpaas.cdp.enums.ModuleType;
import com.mpaas.cdp.enums.Position;
import com.mpaas.thirdparty.squareup.wire.Message;
import com.mpaas.thirdparty.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class SpaceInfoPBPB extends Message {
   public static final int TAG_ZONECODE = 1;
   public static final int TAG_IOSVIEWID = 2;
   public static final int TAG_ANDROIDVIEWID = 3;
   public static final int TAG_H5VIEWID = 4;
   public static final int TAG_LOCATION = 5;
   public static final int TAG_HEIGHT = 6;
   public static final int TAG_WIDTH = 7;
   public static final int TAG_REQRPCTIME = 8;
   public static final int TAG_MULTISTYLE = 9;
   public static final int TAG_ROTATIONTIME = 10;
   public static final int TAG_DISPLAYMAXCOUNT = 11;
   public static final int TAG_LOCALRULELIST = 12;
   public static final int TAG_EXTINFO = 13;
   public static final int TAG_SPACEOBJECTLIST = 14;
   public static final String DEFAULT_ZONECODE = "";
   public static final String DEFAULT_IOSVIEWID = "";
   public static final String DEFAULT_ANDROIDVIEWID = "";
   public static final String DEFAULT_H5VIEWID = "";
   /**
    * The enum and boxed defaults below are assigned in the static block at the end of the class
    * rather than inline.
    */
   public static final Position DEFAULT_LOCATION;
   public static final Integer DEFAULT_HEIGHT;
   public static final Integer DEFAULT_WIDTH;
   public static final Long DEFAULT_REQRPCTIME;
   public static final ModuleType DEFAULT_MULTISTYLE;
   public static final Integer DEFAULT_ROTATIONTIME;
   public static final Integer DEFAULT_DISPLAYMAXCOUNT;
   public static final List<SpaceRuleInfoPBPB> DEFAULT_LOCALRULELIST;
   public static final List<EntryPBPB> DEFAULT_EXTINFO;
   public static final List<SpaceObjectInfoPBPB> DEFAULT_SPACEOBJECTLIST;
   @ProtoField(
      tag = 1,
      type = Datatype.STRING
   )
   public String zoneCode;
   @ProtoField(
      tag = 2,
      type = Datatype.STRING
   )
   public String iosViewId;
   @ProtoField(
      tag = 3,
      type = Datatype.STRING
   )
   public String androidViewId;
   @ProtoField(
      tag = 4,
      type = Datatype.STRING
   )
   public String h5ViewId;
   @ProtoField(
      tag = 5,
      type = Datatype.ENUM
   )
   public Position location;
   @ProtoField(
      tag = 6,
      type = Datatype.INT32
   )
   public Integer height;
   @ProtoField(
      tag = 7,
      type = Datatype.INT32
   )
   public Integer width;
   @ProtoField(
      tag = 8,
      type = Datatype.INT64
   )
   public Long reqRpcTime;
   @ProtoField(
      tag = 9,
      type = Datatype.ENUM
   )
   public ModuleType multiStyle;
   @ProtoField(
      tag = 10,
      type = Datatype.INT32
   )
   public Integer rotationTime;
   @ProtoField(
      tag = 11,
      type = Datatype.INT32
   )
   public Integer displayMaxCount;
   /**
    * Both constructors leave this null rather than empty when nothing is supplied.
    */
   @ProtoField(
      tag = 12,
      label = Label.REPEATED
   )
   public List<SpaceRuleInfoPBPB> localRuleList;
   @ProtoField(
      tag = 13,
      label = Label.REPEATED
   )
   public List<EntryPBPB> extInfo;
   @ProtoField(
      tag = 14,
      label = Label.REPEATED
   )
   public List<SpaceObjectInfoPBPB> spaceObjectList;

   /**
    * A null builder yields a message whose fields are all null. The scalar fields share the
    * builder's references, which is harmless because String, boxed numbers and enums are
    * immutable. The three lists instead go through copyOf.
    */
   public SpaceInfoPBPB(SpaceInfoPBPB builder) {
      super((Message)builder);
      if (builder != null) {
         this.zoneCode = builder.zoneCode;
         this.iosViewId = builder.iosViewId;
         this.androidViewId = builder.androidViewId;
         this.h5ViewId = builder.h5ViewId;
         this.location = builder.location;
         this.height = builder.height;
         this.width = builder.width;
         this.reqRpcTime = builder.reqRpcTime;
         this.multiStyle = builder.multiStyle;
         this.rotationTime = builder.rotationTime;
         this.displayMaxCount = builder.displayMaxCount;
         this.localRuleList = copyOf(builder.localRuleList);
         this.extInfo = copyOf(builder.extInfo);
         this.spaceObjectList = copyOf(builder.spaceObjectList);
      }

   }

   public SpaceInfoPBPB() {
   }

   /**
    * Sets one field from a decoded tag value, and the value must match that field's type or the
    * cast throws ClassCastException. Tags 12 to 14 take a raw List and pass it through
    * immutableCopyOf. Tags outside 1 to 14 are ignored, and this is returned for chaining.
    */
   public final SpaceInfoPBPB fillTagValue(int tag, Object value) {
      switch(tag) {
      case 1:
         this.zoneCode = (String)value;
         break;
      case 2:
         this.iosViewId = (String)value;
         break;
      case 3:
         this.androidViewId = (String)value;
         break;
      case 4:
         this.h5ViewId = (String)value;
         break;
      case 5:
         this.location = (Position)value;
         break;
      case 6:
         this.height = (Integer)value;
         break;
      case 7:
         this.width = (Integer)value;
         break;
      case 8:
         this.reqRpcTime = (Long)value;
         break;
      case 9:
         this.multiStyle = (ModuleType)value;
         break;
      case 10:
         this.rotationTime = (Integer)value;
         break;
      case 11:
         this.displayMaxCount = (Integer)value;
         break;
      case 12:
         this.localRuleList = immutableCopyOf((List)value);
         break;
      case 13:
         this.extInfo = immutableCopyOf((List)value);
         break;
      case 14:
         this.spaceObjectList = immutableCopyOf((List)value);
      }

      return this;
   }

   public final boolean equals(Object other) {
      if (other == this) {
         return true;
      } else if (!(other instanceof SpaceInfoPBPB)) {
         return false;
      } else {
         SpaceInfoPBPB o = (SpaceInfoPBPB)other;
         // Compares all fourteen fields in tag order with the inherited two-argument equals,
         // stopping at the first mismatch.
         return this.equals(this.zoneCode, o.zoneCode) && this.equals(this.iosViewId, o.iosViewId) && this.equals(this.androidViewId, o.androidViewId) && this.equals(this.h5ViewId, o.h5ViewId) && this.equals(this.location, o.location) && this.equals(this.height, o.height) && this.equals(this.width, o.width) && this.equals(this.reqRpcTime, o.reqRpcTime) && this.equals(this.multiStyle, o.multiStyle) && this.equals(this.rotationTime, o.rotationTime) && this.equals(this.displayMaxCount, o.displayMaxCount) && this.equals(this.localRuleList, o.localRuleList) && this.equals(this.extInfo, o.extInfo) && this.equals(this.spaceObjectList, o.spaceObjectList);
      }
   }

   public final int hashCode() {
      // The inherited hashCode field holds the cached result, and nothing in this class resets it,
      // so every field should be set before the first hashCode call.
      int result = this.hashCode;
      if (result == 0) {
         result = this.zoneCode != null ? this.zoneCode.hashCode() : 0;
         result = result * 37 + (this.iosViewId != null ? this.iosViewId.hashCode() : 0);
         result = result * 37 + (this.androidViewId != null ? this.androidViewId.hashCode() : 0);
         result = result * 37 + (this.h5ViewId != null ? this.h5ViewId.hashCode() : 0);
         result = result * 37 + (this.location != null ? this.location.hashCode() : 0);
         result = result * 37 + (this.height != null ? this.height.hashCode() : 0);
         result = result * 37 + (this.width != null ? this.width.hashCode() : 0);
         result = result * 37 + (this.reqRpcTime != null ? this.reqRpcTime.hashCode() : 0);
         result = result * 37 + (this.multiStyle != null ? this.multiStyle.hashCode() : 0);
         result = result * 37 + (this.rotationTime != null ? this.rotationTime.hashCode() : 0);
         result = result * 37 + (this.displayMaxCount != null ? this.displayMaxCount.hashCode() : 0);
         // A null list adds 1 rather than 0, which matches an empty List's hashCode. An all-null
         // message is still 0 after the eleven scalar fields, then becomes 1, 38 and 1407, so its
         // hash is cached and never recomputed.
         result = result * 37 + (this.localRuleList != null ? this.localRuleList.hashCode() : 1);
         result = result * 37 + (this.extInfo != null ? this.extInfo.hashCode() : 1);
         result = result * 37 + (this.spaceObjectList != null ? this.spaceObjectList.hashCode() : 1);
         this.hashCode = result;
      }

      return result;
   }

   static {
      // The enum defaults are TOP and ROTATION; every numeric default is zero.
      DEFAULT_LOCATION = Position.TOP;
      DEFAULT_HEIGHT = Integer.valueOf(0);
      // Width, rotation time and display max count reuse the same Integer instance as height, so
      // all four defaults are one identical boxed zero.
      DEFAULT_WIDTH = DEFAULT_HEIGHT;
      DEFAULT_REQRPCTIME = 0L;
      DEFAULT_MULTISTYLE = ModuleType.ROTATION;
      DEFAULT_ROTATIONTIME = DEFAULT_WIDTH;
      DEFAULT_DISPLAYMAXCOUNT = DEFAULT_ROTATIONTIME;
      // Empty immutable lists are the defaults for the three repeated fields.
      DEFAULT_LOCALRULELIST = Collections.emptyList();
      DEFAULT_EXTINFO = Collections.emptyList();
      DEFAULT_SPACEOBJECTLIST = Collections.emptyList();
   }
}
