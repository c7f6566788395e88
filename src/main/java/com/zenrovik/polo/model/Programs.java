/*
 * Mutable bean for one record with a numeric id and seven text fields. Each setter stores its
 * argument unchanged and each getter returns it, so nulls and empty strings pass through and any
 * field never set reads as null.
 */
package com.zenrovik.polo.model;

public class Programs
{
	//variable declaration
	private long _id;
	private String _user_id;
	private String _program_webid;
	private String _program_fkey_divistions;
	private String _program_name;
	/**
	 * These three values are kept as plain Strings and never converted to numbers here, so any
	 * numeric use needs the caller to parse them and deal with null or malformed text.
	 */
	private String _program_x;
	private String _program_y;
	private String _program_z;
	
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
	
	public String getprogram_webid()
	{
		return _program_webid;
	}
	public void setprogram_webid( String value)
	{
		_program_webid = value;
	}
	
	public String getprogram_fkey_divistions()
	{
		return _program_fkey_divistions;
	}
	public void setprogram_fkey_divistions( String value)
	{
		_program_fkey_divistions = value;
	}
	
	public String getprogram_name()
	{
		return _program_name;
	}
	public void setprogram_name( String value)
	{
		_program_name = value;
	}
	
	public String getprogram_x()
	{
		return _program_x;
	}
	public void setprogram_x( String value)
	{
		_program_x = value;
	}
	
	public String getprogram_y()
	{
		return _program_y;
	}
	public void setprogram_y( String value)
	{
		_program_y = value;
	}
	
	public String getprogram_z()
	{
		return _program_z;
	}
	public void setprogram_z( String value)
	{
		_program_z = value;
	}
	
	
}
