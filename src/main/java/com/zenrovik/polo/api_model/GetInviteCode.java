/*
 * Binds the reply's data to a String, so Gson reads a JSON primitive there.
 */
package com.zenrovik.polo.api_model;

public class GetInviteCode extends Envelope<String> {
}
