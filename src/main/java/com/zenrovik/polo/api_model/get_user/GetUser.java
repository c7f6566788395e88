/*
 * Concrete response type: an Envelope whose payload is a single user-profile Data object.
 */
package com.zenrovik.polo.api_model.get_user;

import com.zenrovik.polo.api_model.Envelope;

public class GetUser extends Envelope<Data> {
}
