/*
 * Concrete response type: an Envelope carrying a list of this package's total-only Datum entries.
 */
package com.zenrovik.polo.api_model.get_unpaymented_orders;

import com.zenrovik.polo.api_model.Envelope;

import java.util.List;

public class GetUnPaymentedOrders extends Envelope<List<Datum>> {
}
