/*
 * Parses pictures360_2 items with Video's media_url and cover_url, adding nothing.
 */
package com.zenrovik.polo.majazi_type.api_model.product_detail;

public class Pictures3602 extends Video {
}
