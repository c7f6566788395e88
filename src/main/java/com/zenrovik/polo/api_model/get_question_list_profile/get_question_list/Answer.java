/*
 * Reuses the question-list Answer fields unchanged under the profile package.
 */
package com.zenrovik.polo.api_model.get_question_list_profile.get_question_list;

public class Answer extends com.zenrovik.polo.api_model.get_question_list.Answer {
}
