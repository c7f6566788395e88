/*
 * Types a reply whose data is a JSON array of paid-order entries.
 */
package com.zenrovik.polo.api_model.get_paymented_orders;

import com.zenrovik.polo.api_model.Envelope;

import java.util.List;

public class GetPaymentedOrders extends Envelope<List<Datum>> {
}
