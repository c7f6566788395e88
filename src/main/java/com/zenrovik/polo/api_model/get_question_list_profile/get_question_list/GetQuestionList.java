/*
 * Types a reply whose data is one Data object, not a list of them.
 */
package com.zenrovik.polo.api_model.get_question_list_profile.get_question_list;

import com.zenrovik.polo.api_model.Envelope;

public class GetQuestionList extends Envelope<Data> {
}
