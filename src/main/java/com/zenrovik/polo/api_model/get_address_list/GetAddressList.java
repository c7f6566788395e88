/*
 * Types a reply whose data is a JSON array of saved addresses.
 */
package com.zenrovik.polo.api_model.get_address_list;

import com.zenrovik.polo.api_model.Envelope;

import java.util.List;

public class GetAddressList extends Envelope<List<Datum>> {
}
