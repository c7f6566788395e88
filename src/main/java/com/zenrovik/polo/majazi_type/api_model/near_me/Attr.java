/*
 * Reuses cat_list's Attr unchanged under this package, so both Filters types parse attrs alike.
 */
package com.zenrovik.polo.majazi_type.api_model.near_me;

public class Attr extends com.zenrovik.polo.majazi_type.api_model.cat_list.Attr {
}
