/*
 * Types a reply whose data is a JSON array of cart entries.
 */
package com.zenrovik.polo.api_model.get_cart_list;

import com.zenrovik.polo.api_model.Envelope;

import java.util.List;

public class CartList extends Envelope<List<Datum>> {
}
