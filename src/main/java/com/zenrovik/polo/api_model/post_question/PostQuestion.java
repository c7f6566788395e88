/*
 * Response type whose payload stays a raw JsonElement for the caller to inspect.
 */
package com.zenrovik.polo.api_model.post_question;

import com.google.gson.JsonElement;
import com.zenrovik.polo.api_model.Envelope;

public class PostQuestion extends Envelope<JsonElement> {
}
