/*
 * Types a reply whose data is the Data object of base lists.
 */
package com.zenrovik.polo.api_model.get_base;

import com.zenrovik.polo.api_model.Envelope;

public class GetBaseInfo extends Envelope<Data> {
}
