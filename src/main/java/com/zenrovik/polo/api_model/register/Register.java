/*
 * Response type whose payload is kept as an untyped JsonElement.
 */
package com.zenrovik.polo.api_model.register;

import com.google.gson.JsonElement;
import com.zenrovik.polo.api_model.Envelope;

public class Register extends Envelope<JsonElement> {
}
