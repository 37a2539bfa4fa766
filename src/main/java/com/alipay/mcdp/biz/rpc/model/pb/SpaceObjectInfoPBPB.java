/*
 * Holds one content object as a protobuf message with twenty-one nullable public fields, each
 * bound to a wire tag by its @ProtoField annotation. Decoding sets fields one at a time through
 * fillTagValue, the copy constructor clones another instance field by field, and equals and
 * hashCode walk all twenty-one fields in tag order. The DEFAULT_ constants hold a fallback value
 * per field, but none of the methods here read them. The TAG_ constants repeat the numbers used in
 * the annotations and in the fillTagValue cases, so all three must stay in step.
 */
package com.alipay.mcdp.biz.rpc.model.pb;

import com.mpaas.cdp.enums.ContentType;
import com.mpaas.thirdparty.squareup.wire.Message;
import com.mpaas.thirdparty.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

/**
 * 底层内容数据结构
 */
public final class SpaceObjectInfoPBPB extends Message
{

	/**
	 * DEFAULT_GMTSTART and DEFAULT_GMTEND chain back to this constant, so all three are the same
	 * Long 0.
	 */
	public static final Long DEFAULT_OBJECTID = Long.valueOf( 0L );
	public static final ContentType DEFAULT_CONTENTTYPE = ContentType.ALL;

	/**
	 * Empty-list fallback for the repeated behaviors field. The other repeated fields use the same
	 * pattern.
	 */
	public static final List<SpaceObjectBehaviorInfoPBPB> DEFAULT_BEHAVIORS = Collections.emptyList();

	public static final String DEFAULT_CONTENT = "";
	public static final String DEFAULT_HREFURL = "";
	public static final String DEFAULT_SHORTIMGURL = "";
	public static final String DEFAULT_ACTIONURL = "";
	/**
	 * Read by qualified name, so static initialization order matters. If this line moved above
	 * DEFAULT_OBJECTID it would still compile, but it would read null.
	 */
	public static final Long DEFAULT_GMTSTART = SpaceObjectInfoPBPB.DEFAULT_OBJECTID;
	public static final Long DEFAULT_GMTEND = SpaceObjectInfoPBPB.DEFAULT_GMTSTART;

	public static final List<EntryPBPB> DEFAULT_COLORS = Collections.emptyList();
	public static final Integer DEFAULT_PRIORITY = Integer.valueOf( 0 );

	public static final List<EntryPBPB> DEFAULT_BIZEXTINFO = Collections.emptyList();
	/**
	 * DEFAULT_CONTENTHEIGHT resolves to the Integer 0 of DEFAULT_PRIORITY, and
	 * DEFAULT_FEEDSTYLETYPE resolves to it in turn, so the same textual-order rule applies.
	 */
	public static final Integer DEFAULT_CONTENTHEIGHT = SpaceObjectInfoPBPB.DEFAULT_PRIORITY;

	public static final List<String> DEFAULT_CRONTABLIST = Collections.emptyList();
	public static final String DEFAULT_CLIENTMINVERSION = "";
	public static final String DEFAULT_CLIENTMAXVERSION = "";

	public static final List<EntryPBPB> DEFAULT_LOGEXTINFO = Collections.emptyList();
	public static final Boolean DEFAULT_SELFADAPT = Boolean.valueOf( false );
	public static final String DEFAULT_LEFTCORNER = "";
	public static final String DEFAULT_RIGHTCORNER = "";
	public static final Integer DEFAULT_FEEDSTYLETYPE = SpaceObjectInfoPBPB.DEFAULT_CONTENTHEIGHT;

	public static final int TAG_OBJECTID = 1;
	public static final int TAG_CONTENTTYPE = 2;

	public static final int TAG_BEHAVIORS = 3;

	public static final int TAG_CONTENT = 4;
	public static final int TAG_HREFURL = 5;
	public static final int TAG_SHORTIMGURL = 6;
	public static final int TAG_ACTIONURL = 7;
	public static final int TAG_GMTSTART = 8;
	public static final int TAG_GMTEND = 9;

	public static final int TAG_COLORS = 10;
	public static final int TAG_PRIORITY = 11;

	public static final int TAG_BIZEXTINFO = 12;
	public static final int TAG_CONTENTHEIGHT = 13;

	public static final int TAG_CRONTABLIST = 14;
	public static final int TAG_CLIENTMINVERSION = 15;
	public static final int TAG_CLIENTMAXVERSION = 16;

	public static final int TAG_LOGEXTINFO = 17;
	public static final int TAG_SELFADAPT = 18;
	public static final int TAG_LEFTCORNER = 19;
	public static final int TAG_RIGHTCORNER = 20;
	public static final int TAG_FEEDSTYLETYPE = 21;

	@ProtoField( tag = 1, type = Message.Datatype.INT64 )
	public Long objectId;

	@ProtoField( tag = 2, type = Message.Datatype.ENUM )
	public ContentType contentType;

	/**
	 * One of five list fields. They are marked REPEATED, so a tag can carry many elements, and
	 * null here is distinct from an empty list in equals.
	 */
	@ProtoField( tag = 3, label = Message.Label.REPEATED )
	public List<SpaceObjectBehaviorInfoPBPB> behaviors;

	@ProtoField( tag = 4, type = Message.Datatype.STRING )
	public String content;

	@ProtoField( tag = 5, type = Message.Datatype.STRING )
	public String hrefUrl;

	@ProtoField( tag = 6, type = Message.Datatype.STRING )
	public String shortImgUrl;

	@ProtoField( tag = 7, type = Message.Datatype.STRING )
	public String actionUrl;

	/**
	 * Stored as INT64. The shown code puts no ordering rule between gmtStart and gmtEnd.
	 */
	@ProtoField( tag = 8, type = Message.Datatype.INT64 )
	public Long gmtStart;

	@ProtoField( tag = 9, type = Message.Datatype.INT64 )
	public Long gmtEnd;

	@ProtoField( tag = 10, label = Message.Label.REPEATED )
	public List<EntryPBPB> colors;

	@ProtoField( tag = 11, type = Message.Datatype.INT32 )
	public Integer priority;

	@ProtoField( tag = 12, label = Message.Label.REPEATED )
	public List<EntryPBPB> bizExtInfo;

	@ProtoField( tag = 13, type = Message.Datatype.INT32 )
	public Integer contentHeight;

	/**
	 * This is the only repeated field that declares a Datatype. The other four lists hold
	 * SpaceObjectBehaviorInfoPBPB or EntryPBPB elements.
	 */
	@ProtoField( tag = 14, type = Message.Datatype.STRING, label = Message.Label.REPEATED )
	public List<String> crontabList;

	@ProtoField( tag = 15, type = Message.Datatype.STRING )
	public String clientMinVersion;

	@ProtoField( tag = 16, type = Message.Datatype.STRING )
	public String clientMaxVersion;

	@ProtoField( tag = 17, label = Message.Label.REPEATED )
	public List<EntryPBPB> logExtInfo;

	@ProtoField( tag = 18, type = Message.Datatype.BOOL )
	public Boolean selfAdapt;

	@ProtoField( tag = 19, type = Message.Datatype.STRING )
	public String leftCorner;

	@ProtoField( tag = 20, type = Message.Datatype.STRING )
	public String rightCorner;

	@ProtoField( tag = 21, type = Message.Datatype.INT32 )
	public Integer feedStyleType;

	/**
	 * super(message) must run first, as Java requires. A null argument then returns early and
	 * leaves every field in this class null. Scalar fields share the source's references, which is
	 * harmless because Long, Integer, Boolean, String and enum values are immutable. The five list
	 * fields go through copyOf.
	 */
	public SpaceObjectInfoPBPB( SpaceObjectInfoPBPB message )
	{
		super( message );
		if( message == null )
		{
			return;
		}
		objectId = message.objectId;
		contentType = message.contentType;
		behaviors = copyOf( message.behaviors );
		content = message.content;
		hrefUrl = message.hrefUrl;
		shortImgUrl = message.shortImgUrl;
		actionUrl = message.actionUrl;
		gmtStart = message.gmtStart;
		gmtEnd = message.gmtEnd;
		colors = copyOf( message.colors );
		priority = message.priority;
		bizExtInfo = copyOf( message.bizExtInfo );
		contentHeight = message.contentHeight;
		crontabList = copyOf( message.crontabList );
		clientMinVersion = message.clientMinVersion;
		clientMaxVersion = message.clientMaxVersion;
		logExtInfo = copyOf( message.logExtInfo );
		selfAdapt = message.selfAdapt;
		leftCorner = message.leftCorner;
		rightCorner = message.rightCorner;
		feedStyleType = message.feedStyleType;
	}

	/**
	 * Starts with every field null. Fields are set directly or through fillTagValue.
	 */
	public SpaceObjectInfoPBPB()
	{

	}

	/**
	 * Receives one decoded value per tag. Each cast must match the field's type, so a value of the
	 * wrong class throws ClassCastException. A tag outside 1 to 21 matches no case and leaves the
	 * object unchanged. Returning this lets calls be chained.
	 */
	@Override
	public final SpaceObjectInfoPBPB fillTagValue( int tag, Object value )
	{
		switch( tag )
		{
			case 1:
				objectId = ( ( Long ) value );
				break;
			case 2:
				contentType = ( ( ContentType ) value );
				break;
			case 3:
				// The raw List cast means element types are not checked at this point. Any
				// mismatch surfaces only when an element is read as its declared type.
				behaviors = immutableCopyOf( ( List ) value );
				break;
			case 4:
				content = ( ( String ) value );
				break;
			case 5:
				hrefUrl = ( ( String ) value );
				break;
			case 6:
				shortImgUrl = ( ( String ) value );
				break;
			case 7:
				actionUrl = ( ( String ) value );
				break;
			case 8:
				gmtStart = ( ( Long ) value );
				break;
			case 9:
				gmtEnd = ( ( Long ) value );
				break;
			case 10:
				colors = immutableCopyOf( ( List ) value );
				break;
			case 11:
				priority = ( ( Integer ) value );
				break;
			case 12:
				bizExtInfo = immutableCopyOf( ( List ) value );
				break;
			case 13:
				contentHeight = ( ( Integer ) value );
				break;
			case 14:
				crontabList = immutableCopyOf( ( List ) value );
				break;
			case 15:
				clientMinVersion = ( ( String ) value );
				break;
			case 16:
				clientMaxVersion = ( ( String ) value );
				break;
			case 17:
				logExtInfo = immutableCopyOf( ( List ) value );
				break;
			case 18:
				selfAdapt = ( ( Boolean ) value );
				break;
			case 19:
				leftCorner = ( ( String ) value );
				break;
			case 20:
				rightCorner = ( ( String ) value );
				break;
			case 21:
				feedStyleType = ( ( Integer ) value );
		}
		return this;
	}

	/**
	 * Because the class is final, instanceof acts as an exact-class test. Equality then requires
	 * all twenty-one fields to match pairwise through the inherited two-argument equals, and &&
	 * stops at the first mismatch.
	 */
	@Override
	public final boolean equals( Object other )
	{
		if( other == this )
		{
			return true;
		}
		if( !( other instanceof SpaceObjectInfoPBPB ) )
		{
			return false;
		}
		SpaceObjectInfoPBPB o = ( SpaceObjectInfoPBPB ) other;
		return equals( objectId, o.objectId ) && equals( contentType, o.contentType ) && equals( behaviors, o.behaviors ) && equals( content, o.content ) && equals( hrefUrl, o.hrefUrl ) && equals( shortImgUrl, o.shortImgUrl ) && equals( actionUrl, o.actionUrl ) && equals( gmtStart, o.gmtStart ) && equals( gmtEnd, o.gmtEnd ) && equals( colors, o.colors ) && equals( priority, o.priority ) && equals( bizExtInfo, o.bizExtInfo ) && equals( contentHeight, o.contentHeight ) && equals( crontabList, o.crontabList ) && equals( clientMinVersion, o.clientMinVersion ) && equals( clientMaxVersion, o.clientMaxVersion ) && equals( logExtInfo, o.logExtInfo ) && equals( selfAdapt, o.selfAdapt ) && equals( leftCorner, o.leftCorner ) && equals( rightCorner, o.rightCorner ) && equals( feedStyleType, o.feedStyleType );
	}

	/**
	 * The result is cached in the inherited hashCode field, with 0 meaning not yet computed, so a
	 * message whose fold really is 0 is recomputed on every call. Set fields before the first
	 * call, since a cached value is returned without rechecking them.
	 */
	@Override
	public final int hashCode()
	{
		int result = hashCode;
		if( result == 0 )
		{
			// Each step multiplies by 37 and adds the next field's hash. A null scalar adds 0,
			// while a null list adds 1, the same as an empty List's hashCode. Example with
			// objectId 5 and all else null: 5, then 5*37+0=185, then 185*37+1=6846, and so on,
			// with int overflow wrapping silently.
			result = ( objectId != null ? objectId.hashCode() : 0 );
			result = result * 37 + ( contentType != null ? contentType.hashCode() : 0 );
			result = result * 37 + ( behaviors != null ? behaviors.hashCode() : 1 );
			result = result * 37 + ( content != null ? content.hashCode() : 0 );
			result = result * 37 + ( hrefUrl != null ? hrefUrl.hashCode() : 0 );
			result = result * 37 + ( shortImgUrl != null ? shortImgUrl.hashCode() : 0 );
			result = result * 37 + ( actionUrl != null ? actionUrl.hashCode() : 0 );
			result = result * 37 + ( gmtStart != null ? gmtStart.hashCode() : 0 );
			result = result * 37 + ( gmtEnd != null ? gmtEnd.hashCode() : 0 );
			result = result * 37 + ( colors != null ? colors.hashCode() : 1 );
			result = result * 37 + ( priority != null ? priority.hashCode() : 0 );
			result = result * 37 + ( bizExtInfo != null ? bizExtInfo.hashCode() : 1 );
			result = result * 37 + ( contentHeight != null ? contentHeight.hashCode() : 0 );
			result = result * 37 + ( crontabList != null ? crontabList.hashCode() : 1 );
			result = result * 37 + ( clientMinVersion != null ? clientMinVersion.hashCode() : 0 );
			result = result * 37 + ( clientMaxVersion != null ? clientMaxVersion.hashCode() : 0 );
			result = result * 37 + ( logExtInfo != null ? logExtInfo.hashCode() : 1 );
			result = result * 37 + ( selfAdapt != null ? selfAdapt.hashCode() : 0 );
			result = result * 37 + ( leftCorner != null ? leftCorner.hashCode() : 0 );
			result = result * 37 + ( rightCorner != null ? rightCorner.hashCode() : 0 );
			result = result * 37 + ( feedStyleType != null ? feedStyleType.hashCode() : 0 );
			hashCode = result;
		}
		return result;
	}
}
