/*
 * Binds the reply's data to a JsonElement, so any JSON shape parses.
 */
package com.zenrovik.polo.api_model;

import com.google.gson.JsonElement;

public class LoginMobile extends Envelope<JsonElement> {
}
