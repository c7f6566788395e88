/*
 * Concrete response type: an Envelope whose payload is a list of province id-and-name entries.
 */
package com.zenrovik.polo.api_model.province;

import com.zenrovik.polo.api_model.Envelope;

import java.util.List;

public class GetProvinceList extends Envelope<List<Datum>> {
}
