/*
 * Types a reply whose data is a JSON array of sick-list entries.
 */
package com.zenrovik.polo.api_model.get_sick_list;

import com.zenrovik.polo.api_model.Envelope;

import java.util.List;

public class SickList extends Envelope<List<Datum>> {
}
