/*
 * Concrete response type: an Envelope whose payload is the search Data with its items.
 */
package com.zenrovik.polo.api_model.search;

import com.zenrovik.polo.api_model.Envelope;

public class Search extends Envelope<Data> {
}
