/*
 * Binds the reply's data to a JsonElement, so Gson keeps any shape.
 */
package com.zenrovik.polo.api_model;

import com.google.gson.JsonElement;

public class AddAddress extends Envelope<JsonElement> {
}
