/*
 * Response type: an Envelope whose payload is a list of this package's Datum.
 */
package com.zenrovik.polo.cart.api_model;

import com.zenrovik.polo.api_model.Envelope;

import java.util.List;

public class CartInfo extends Envelope<List<Datum>> {
}
