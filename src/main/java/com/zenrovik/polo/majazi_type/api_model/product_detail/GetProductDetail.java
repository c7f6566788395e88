/*
 * Fixes Envelope's payload type to this package's product Data for Gson.
 */
package com.zenrovik.polo.majazi_type.api_model.product_detail;

import com.zenrovik.polo.api_model.Envelope;

public class GetProductDetail extends Envelope<Data> {
}
