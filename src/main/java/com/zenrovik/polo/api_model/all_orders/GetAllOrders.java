/*
 * Types a reply whose data is a JSON array of all_orders Datum entries.
 */
package com.zenrovik.polo.api_model.all_orders;

import com.zenrovik.polo.api_model.Envelope;

import java.util.List;

public class GetAllOrders extends Envelope<List<Datum>> {
}
