/*
 * Types a reply whose data is the filtered category Data object.
 */
package com.zenrovik.polo.api_model.get_cat_list;

import com.zenrovik.polo.api_model.Envelope;

public class CatListWithFilter extends Envelope<Data> {
}
