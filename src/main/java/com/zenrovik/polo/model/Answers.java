/*
 * Mutable bean for one record with a numeric id and nine text fields. Each getter and setter pair
 * reads or writes its field directly, with no checks or conversion, so nulls and empty strings
 * pass through and any field never set reads as null.
 */
package com.zenrovik.polo.model;

public class Answers
{
	//variable declaration
	private long _id;
	private String _user_id;
	private String _answer_webID;
	private String _answer_fkey_question;
	private String _answer_name;
	private String _answer_score;
	private String _AnswerType;
	private String _UpperLower;
	private String image;
	/**
	 * Held as a String like the others, so any true or false reading of it is left to the caller;
	 * nothing here parses it.
	 */
	private String isAns;
	
	public String getIsAns() {
		return isAns;
	}
	public void setIsAns(String isAns) {
		this.isAns = isAns;
	}
	public String getImage() {
		return image;
	}
	public void setImage(String image) {
		this.image = image;
	}
	public long getid()
	{
		return _id;
	}
	/**
	 * If this is never called, the id stays 0, the default for a long.
	 */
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
	
	public String getanswer_webID()
	{
		return _answer_webID;
	}
	public void setanswer_webID( String value)
	{
		_answer_webID = value;
	}
	
	public String getanswer_fkey_question()
	{
		return _answer_fkey_question;
	}
	public void setanswer_fkey_question( String value)
	{
		_answer_fkey_question = value;
	}
	
	public String getanswer_name()
	{
		return _answer_name;
	}
	public void setanswer_name( String value)
	{
		_answer_name = value;
	}
	
	public String getanswer_score()
	{
		return _answer_score;
	}
	public void setanswer_score( String value)
	{
		_answer_score = value;
	}
	
	public String getAnswerType()
	{
		return _AnswerType;
	}
	public void setAnswerType( String value)
	{
		_AnswerType = value;
	}
	
	public String getUpperLower()
	{
		return _UpperLower;
	}
	public void setUpperLower( String value)
	{
		_UpperLower = value;
	}
	
	
}
