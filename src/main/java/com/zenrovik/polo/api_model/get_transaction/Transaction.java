/*
 * Names a concrete response type: an Envelope whose payload is a list of Datum.
 */
package com.zenrovik.polo.api_model.get_transaction;

import com.zenrovik.polo.api_model.Envelope;

import java.util.List;

public class Transaction extends Envelope<List<Datum>> {
}
