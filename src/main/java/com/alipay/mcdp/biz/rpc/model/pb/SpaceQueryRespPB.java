/*
 * Carries a query response: a repeated SpaceInfoPBPB list at tag 1, plus two strings at tags 2 and
 * 3. fillTagValue sets these from decoded tag and value pairs, and equals and hashCode cover all
 * three fields.
 */
package com.alipay.mcdp.biz.rpc.model.pb;

import com.mpaas.thirdparty.squareup.wire.Message;
import com.mpaas.thirdparty.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

/**
 * 返回Message
 */
public final class SpaceQueryRespPB extends Message
{

	public static final String DEFAULT_RESULTCODE = "";
	public static final String DEFAULT_RESULTDESC = "";
	public static final List<SpaceInfoPBPB> DEFAULT_SPACEINFOLIST = Collections.emptyList();
	public static final int TAG_RESULTCODE = 2;
	public static final int TAG_RESULTDESC = 3;
	public static final int TAG_SPACEINFOLIST = 1;
	@ProtoField( tag = 1, label = Message.Label.REPEATED )
	public List<SpaceInfoPBPB> spaceInfoList;
	@ProtoField( tag = 2, type = Message.Datatype.STRING )
	public String resultCode;
	@ProtoField( tag = 3, type = Message.Datatype.STRING )
	public String resultDesc;

	/**
	 * A null source leaves all three fields null. spaceInfoList goes through copyOf, while the two
	 * strings are shared.
	 */
	public SpaceQueryRespPB( SpaceQueryRespPB message )
	{
		super( message );
		if( message == null )
		{
			return;
		}
		spaceInfoList = copyOf( message.spaceInfoList );
		resultCode = message.resultCode;
		resultDesc = message.resultDesc;
	}

	public SpaceQueryRespPB()
	{
	}

	/**
	 * Tags other than 1 to 3 match no case and leave the object unchanged.
	 */
	@Override
	public final SpaceQueryRespPB fillTagValue( int tag, Object value )
	{
		switch( tag )
		{
			case 1:
				spaceInfoList = immutableCopyOf( ( List ) value );
				break;
			case 2:
				resultCode = ( ( String ) value );
				break;
			case 3:
				resultDesc = ( ( String ) value );
		}
		return this;
	}

	@Override
	public final boolean equals( Object other )
	{
		if( other == this )
		{
			return true;
		}
		if( !( other instanceof SpaceQueryRespPB ) )
		{
			return false;
		}
		SpaceQueryRespPB o = ( SpaceQueryRespPB ) other;
		return equals( spaceInfoList, o.spaceInfoList ) && equals( resultCode, o.resultCode ) && equals( resultDesc, o.resultDesc );
	}

	/**
	 * Cached in the inherited hashCode field once non-zero. All-null example: 1 for the null list,
	 * then 1*37+0=37, then 37*37+0=1369.
	 */
	@Override
	public final int hashCode()
	{
		int result = hashCode;
		if( result == 0 )
		{
			result = ( spaceInfoList != null ? spaceInfoList.hashCode() : 1 );
			result = result * 37 + ( resultCode != null ? resultCode.hashCode() : 0 );
			result = result * 37 + ( resultDesc != null ? resultDesc.hashCode() : 0 );
			hashCode = result;
		}
		return result;
	}
}
