/*
 * Carries a query request as a protobuf message with eleven fields: a repeated string list at tag
 * 1, nine string fields at tags 2 to 10, and a repeated EntryPBPB list at tag 11. fillTagValue
 * sets fields from decoded tag and value pairs, and the copy constructor clones another instance.
 * equals and hashCode cover all eleven fields in tag order, starting with spaceCodeList.
 */
package com.alipay.mcdp.biz.rpc.model.pb;

import com.mpaas.thirdparty.squareup.wire.Message;
import com.mpaas.thirdparty.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

/**
 * 请求Message
 */
public final class SpaceQueryReqPB extends Message
{

	public static final String DEFAULT_USERID = "";
	public static final String DEFAULT_UTDID = "";
	public static final String DEFAULT_PRODUCTID = "";
	public static final String DEFAULT_PRODUCTVERSION = "";
	public static final String DEFAULT_OSVERSION = "";
	public static final String DEFAULT_MOBILEBRAND = "";
	public static final String DEFAULT_MOBILEMODEL = "";
	/**
	 * Coordinates are carried as strings, so no numeric format or range is enforced here.
	 */
	public static final String DEFAULT_LONGITUDE = "";
	public static final String DEFAULT_LATITUDE = "";
	public static final List<String> DEFAULT_SPACECODELIST = Collections.emptyList();
	public static final List<EntryPBPB> DEFAULT_EXTINFO = Collections.emptyList();
	public static final int TAG_USERID = 2;
	public static final int TAG_UTDID = 3;
	public static final int TAG_PRODUCTID = 4;
	public static final int TAG_PRODUCTVERSION = 5;
	public static final int TAG_OSVERSION = 6;
	public static final int TAG_MOBILEBRAND = 7;
	public static final int TAG_MOBILEMODEL = 8;
	public static final int TAG_LONGITUDE = 9;
	public static final int TAG_LATITUDE = 10;
	/**
	 * TAG_SPACECODELIST is 1 although it is listed after tag 10. The values, not the order of
	 * these constants, decide the wire numbering.
	 */
	public static final int TAG_SPACECODELIST = 1;
	public static final int TAG_EXTINFO = 11;
	@ProtoField( tag = 1, type = Message.Datatype.STRING, label = Message.Label.REPEATED )
	public List<String> spaceCodeList;
	@ProtoField( tag = 2, type = Message.Datatype.STRING )
	public String userId;
	@ProtoField( tag = 3, type = Message.Datatype.STRING )
	public String utdid;
	@ProtoField( tag = 4, type = Message.Datatype.STRING )
	public String productId;
	@ProtoField( tag = 5, type = Message.Datatype.STRING )
	public String productVersion;
	@ProtoField( tag = 6, type = Message.Datatype.STRING )
	public String osVersion;
	@ProtoField( tag = 7, type = Message.Datatype.STRING )
	public String mobileBrand;
	@ProtoField( tag = 8, type = Message.Datatype.STRING )
	public String mobileModel;
	@ProtoField( tag = 9, type = Message.Datatype.STRING )
	public String longitude;
	@ProtoField( tag = 10, type = Message.Datatype.STRING )
	public String latitude;
	@ProtoField( tag = 11, label = Message.Label.REPEATED )
	public List<EntryPBPB> extInfo;

	/**
	 * A null source leaves all fields null. The two lists go through copyOf, while the strings are
	 * shared by reference.
	 */
	public SpaceQueryReqPB( SpaceQueryReqPB message )
	{
		super( message );
		if( message == null )
		{
			return;
		}
		spaceCodeList = copyOf( message.spaceCodeList );
		userId = message.userId;
		utdid = message.utdid;
		productId = message.productId;
		productVersion = message.productVersion;
		osVersion = message.osVersion;
		mobileBrand = message.mobileBrand;
		mobileModel = message.mobileModel;
		longitude = message.longitude;
		latitude = message.latitude;
		extInfo = copyOf( message.extInfo );
	}

	public SpaceQueryReqPB()
	{
	}

	/**
	 * Tags other than 1 to 11 are ignored. A value of the wrong class for its tag throws
	 * ClassCastException at the cast.
	 */
	@Override
	public final SpaceQueryReqPB fillTagValue( int tag, Object value )
	{
		switch( tag )
		{
			case 1:
				spaceCodeList = immutableCopyOf( ( List ) value );
				break;
			case 2:
				userId = ( ( String ) value );
				break;
			case 3:
				utdid = ( ( String ) value );
				break;
			case 4:
				productId = ( ( String ) value );
				break;
			case 5:
				productVersion = ( ( String ) value );
				break;
			case 6:
				osVersion = ( ( String ) value );
				break;
			case 7:
				mobileBrand = ( ( String ) value );
				break;
			case 8:
				mobileModel = ( ( String ) value );
				break;
			case 9:
				longitude = ( ( String ) value );
				break;
			case 10:
				latitude = ( ( String ) value );
				break;
			case 11:
				extInfo = immutableCopyOf( ( List ) value );
		}
		return this;
	}

	/**
	 * Two requests are equal only when all eleven fields match pairwise, checked in the same order
	 * as hashCode folds them.
	 */
	@Override
	public final boolean equals( Object other )
	{
		if( other == this )
		{
			return true;
		}
		if( !( other instanceof SpaceQueryReqPB ) )
		{
			return false;
		}
		SpaceQueryReqPB o = ( SpaceQueryReqPB ) other;
		return equals( spaceCodeList, o.spaceCodeList ) && equals( userId, o.userId ) && equals( utdid, o.utdid ) && equals( productId, o.productId ) && equals( productVersion, o.productVersion ) && equals( osVersion, o.osVersion ) && equals( mobileBrand, o.mobileBrand ) && equals( mobileModel, o.mobileModel ) && equals( longitude, o.longitude ) && equals( latitude, o.latitude ) && equals( extInfo, o.extInfo );
	}

	/**
	 * Uses the same cache-on-non-zero scheme as the other messages. An all-null request starts at
	 * 1 for spaceCodeList, is multiplied by 37 for each of the nine null strings, and gains 1 for
	 * extInfo. That gives 37^10+1 in int arithmetic, which wraps.
	 */
	@Override
	public final int hashCode()
	{
		int result = hashCode;
		if( result == 0 )
		{
			result = ( spaceCodeList != null ? spaceCodeList.hashCode() : 1 );
			result = result * 37 + ( userId != null ? userId.hashCode() : 0 );
			result = result * 37 + ( utdid != null ? utdid.hashCode() : 0 );
			result = result * 37 + ( productId != null ? productId.hashCode() : 0 );
			result = result * 37 + ( productVersion != null ? productVersion.hashCode() : 0 );
			result = result * 37 + ( osVersion != null ? osVersion.hashCode() : 0 );
			result = result * 37 + ( mobileBrand != null ? mobileBrand.hashCode() : 0 );
			result = result * 37 + ( mobileModel != null ? mobileModel.hashCode() : 0 );
			result = result * 37 + ( longitude != null ? longitude.hashCode() : 0 );
			result = result * 37 + ( latitude != null ? latitude.hashCode() : 0 );
			result = result * 37 + ( extInfo != null ? extInfo.hashCode() : 1 );
			hashCode = result;
		}
		return result;
	}
}
