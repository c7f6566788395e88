/*
 * Types a reply whose data is a JSON array of feedback forms.
 */
package com.zenrovik.polo.api_model.get_feedback;

import com.zenrovik.polo.api_model.Envelope;

import java.util.List;

public class GetFeedback extends Envelope<List<Datum>> {
}
