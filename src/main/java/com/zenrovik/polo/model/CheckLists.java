/*
 * Mutable bean for one record with a numeric id and five text fields, each getter and setter pair
 * reading or writing its field directly with no checks.
 */
package com.zenrovik.polo.model;

public class CheckLists
{
	//variable declaration
	private long _id;
	private String _sub_group_id;
	private String _name;
	/**
	 * Kept as a raw String; no date parsing or ordering happens here, so any comparison needs the
	 * caller to parse it first.
	 */
	private String _last_modified_timestamp;
	private String _active;
	private String _checklist_type;
	
	public long getid()
	{
		return _id;
	}
	public void setid( long value)
	{
		_id = value;
	}
	
	public String getsub_group_id()
	{
		return _sub_group_id;
	}
	public void setsub_group_id( String value)
	{
		_sub_group_id = value;
	}
	
	public String getname()
	{
		return _name;
	}
	public void setname( String value)
	{
		_name = value;
	}
	
	public String getlast_modified_timestamp()
	{
		return _last_modified_timestamp;
	}
	public void setlast_modified_timestamp( String value)
	{
		_last_modified_timestamp = value;
	}
	
	public String getactive()
	{
		return _active;
	}
	public void setactive( String value)
	{
		_active = value;
	}
	
	public String getchecklist_type()
	{
		return _checklist_type;
	}
	public void setchecklist_type( String value)
	{
		_checklist_type = value;
	}
	
	
}
