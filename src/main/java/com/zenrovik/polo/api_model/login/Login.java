/*
 * Response type whose payload is left as an untyped Gson JsonElement.
 */
package com.zenrovik.polo.api_model.login;

import com.google.gson.JsonElement;
import com.zenrovik.polo.api_model.Envelope;

public class Login extends Envelope<JsonElement> {
}
