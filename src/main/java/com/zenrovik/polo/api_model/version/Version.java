/*
 * Concrete response type: an Envelope whose payload is the version-code-and-link Data.
 */
package com.zenrovik.polo.api_model.version;

import com.zenrovik.polo.api_model.Envelope;

public class Version extends Envelope<Data> {
}
