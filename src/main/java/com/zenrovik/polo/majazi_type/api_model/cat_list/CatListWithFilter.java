/*
 * Fixes Envelope's payload type to this package's Data for Gson parsing.
 */
package com.zenrovik.polo.majazi_type.api_model.cat_list;

import com.zenrovik.polo.api_model.Envelope;

public class CatListWithFilter extends Envelope<Data> {
}
