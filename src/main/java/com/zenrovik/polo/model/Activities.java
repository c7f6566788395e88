/*
 * Holds one record of four text values and a numeric id as a mutable bean. Each setter stores its
 * argument as given and each getter returns it, with no checks, so fields may be set in any order
 * and any field never set reads back as null.
 */
package com.zenrovik.polo.model;

public class Activities
{
	//variable declaration
	private long _id;
	private String _user_id;
	private String _activity_webid;
	private String _activity_fkey_programid;
	private String _activity_name;
	
	public long getid()
	{
		return _id;
	}
	public void setid( long value)
	{
		_id = value;
	}
	
	public String getuser_id()
	{
		return _user_id;
	}
	public void setuser_id( String value)
	{
		_user_id = value;
	}
	
	public String getactivity_webid()
	{
		return _activity_webid;
	}
	public void setactivity_webid( String value)
	{
		_activity_webid = value;
	}
	
	public String getactivity_fkey_programid()
	{
		return _activity_fkey_programid;
	}
	public void setactivity_fkey_programid( String value)
	{
		_activity_fkey_programid = value;
	}
	
	public String getactivity_name()
	{
		return _activity_name;
	}
	public void setactivity_name( String value)
	{
		_activity_name = value;
	}
	
	
}
