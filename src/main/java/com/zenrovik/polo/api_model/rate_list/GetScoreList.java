/*
 * Response type: an Envelope whose payload is a list of this package's Datum.
 */
package com.zenrovik.polo.api_model.rate_list;

import com.zenrovik.polo.api_model.Envelope;

import java.util.List;

public class GetScoreList extends Envelope<List<Datum>> {
}
