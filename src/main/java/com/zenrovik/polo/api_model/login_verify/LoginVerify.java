/*
 * Concrete response type: an Envelope whose payload is the first-name-only Data.
 */
package com.zenrovik.polo.api_model.login_verify;

import com.zenrovik.polo.api_model.Envelope;

public class LoginVerify extends Envelope<Data> {
}
