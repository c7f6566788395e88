/*
 * Response type whose payload is an untyped JsonElement.
 */
package com.zenrovik.polo.majazi_type.api_model;

import com.google.gson.JsonElement;
import com.zenrovik.polo.api_model.Envelope;

public class AddFav extends Envelope<JsonElement> {
}
