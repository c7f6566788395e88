/*
 * Types a reply whose data is a JSON array of Item entries.
 */
package com.zenrovik.polo.api_model.get_order;

import com.zenrovik.polo.api_model.Envelope;

import java.util.List;

public class GetOrder extends Envelope<List<Item>> {
}
