/*
 * Types a reply whose data is a JSON array of question sets.
 */
package com.zenrovik.polo.api_model.get_question_list;

import com.zenrovik.polo.api_model.Envelope;

import java.util.List;

public class GetQuestionList extends Envelope<List<Datum>> {
}
