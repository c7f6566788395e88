/*
 * Fixes Envelope's payload type to this package's Data for Gson.
 */
package com.zenrovik.polo.majazi_type.api_model.near_me;

import com.zenrovik.polo.api_model.Envelope;

public class Nearme extends Envelope<Data> {
}
