/*
 * Types a reply whose data is a JSON array of city entries.
 */
package com.zenrovik.polo.api_model.city;

import com.zenrovik.polo.api_model.Envelope;

import java.util.List;

public class GetCityList extends Envelope<List<Datum>> {
}
