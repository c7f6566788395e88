/*
 * Concrete response type: an Envelope whose payload is this package's items Data.
 */
package com.zenrovik.polo.api_model.search_majazi;

import com.zenrovik.polo.api_model.Envelope;

public class SearchMajazi extends Envelope<Data> {
}
