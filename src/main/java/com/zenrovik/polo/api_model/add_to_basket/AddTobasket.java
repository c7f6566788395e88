/*
 * Types a reply whose data is the Data object holding a cart id.
 */
package com.zenrovik.polo.api_model.add_to_basket;

import com.zenrovik.polo.api_model.Envelope;

public class AddTobasket extends Envelope<Data> {
}
