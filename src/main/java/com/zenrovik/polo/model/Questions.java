/*
 * Mutable bean for one record with a numeric id and eighteen text fields, each read or written
 * through its own getter and setter with no validation, conversion or defaults beyond null and 0.
 * The fields are independent: setting one never touches another, so any consistency between them
 * is left to callers.
 */
package com.zenrovik.polo.model;

public class Questions
{
	//variable declaration
	private long _id;
	private String _user_id;
	private String _question_webid;
	private String _question_fkey_checklist;
	private String _question_name;
	/**
	 * Stored as text, so summing scores means parsing each value and guarding against null or
	 * non-numeric strings.
	 */
	private String _question_score;
	private String _question_method;
	private String _question_answer_mode;
	/**
	 * These three dependency values are stored separately; nothing here requires the type and
	 * action to be set when the dependency is, so a record can hold any mix of null and non-null
	 * among them.
	 */
	private String _dependency;
	private String _dependency_answer_type;
	private String _dependency_answer_action;
	private String _question_effect;
	private String _question_nature;
	private String _question_main;
	/**
	 * Flag-like value held as a String rather than a boolean; this class fixes no accepted
	 * spellings for it, and the related answer id below is likewise never checked against it.
	 */
	private String _isTree;
	private String _isTree_ansWebId;
	/**
	 * This class does not look up or verify this id against any answer; it only stores the text.
	 */
	private String _right_answer_id;
	private String _description_answer;
    private String image;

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
	
	public String getquestion_webid()
	{
		return _question_webid;
	}
	public void setquestion_webid( String value)
	{
		_question_webid = value;
	}
	
	public String getquestion_fkey_checklist()
	{
		return _question_fkey_checklist;
	}
	public void setquestion_fkey_checklist( String value)
	{
		_question_fkey_checklist = value;
	}
	
	public String getquestion_name()
	{
		return _question_name;
	}
	public void setquestion_name( String value)
	{
		_question_name = value;
	}
	
	public String getquestion_score()
	{
		return _question_score;
	}
	public void setquestion_score( String value)
	{
		_question_score = value;
	}
	
	public String getquestion_method()
	{
		return _question_method;
	}
	public void setquestion_method( String value)
	{
		_question_method = value;
	}
	
	public String getquestion_answer_mode()
	{
		return _question_answer_mode;
	}
	public void setquestion_answer_mode( String value)
	{
		_question_answer_mode = value;
	}
	
	public String getdependency()
	{
		return _dependency;
	}
	public void setdependency( String value)
	{
		_dependency = value;
	}
	
	public String getdependency_answer_type()
	{
		return _dependency_answer_type;
	}
	public void setdependency_answer_type( String value)
	{
		_dependency_answer_type = value;
	}
	
	public String getdependency_answer_action()
	{
		return _dependency_answer_action;
	}
	public void setdependency_answer_action( String value)
	{
		_dependency_answer_action = value;
	}
	
	public String getquestion_effect()
	{
		return _question_effect;
	}
	public void setquestion_effect( String value)
	{
		_question_effect = value;
	}
	
	public String getquestion_nature()
	{
		return _question_nature;
	}
	public void setquestion_nature( String value)
	{
		_question_nature = value;
	}
	
	public String getquestion_main()
	{
		return _question_main;
	}
	public void setquestion_main( String value)
	{
		_question_main = value;
	}
	
	public String getisTree()
	{
		return _isTree;
	}
	public void setisTree( String value)
	{
		_isTree = value;
	}
	
	public String getisTree_ansWebId()
	{
		return _isTree_ansWebId;
	}
	public void setisTree_ansWebId( String value)
	{
		_isTree_ansWebId = value;
	}
	
	public String getright_answer_id()
	{
		return _right_answer_id;
	}
	public void setright_answer_id( String value)
	{
		_right_answer_id = value;
	}
	
	public String getdescription_answer()
	{
		return _description_answer;
	}
	public void setdescription_answer( String value)
	{
		_description_answer = value;
	}
	
	
}
