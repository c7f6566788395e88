/*
 * Concrete response type: an Envelope whose payload is the order-placement Data.
 */
package com.zenrovik.polo.api_model.sabt_order;

import com.zenrovik.polo.api_model.Envelope;

public class SabtOrder extends Envelope<Data> {
}
