/*
 * Reads the same media_url and cover_url as Video, adding nothing.
 */
package com.zenrovik.polo.majazi_type.api_model.product_detail;

public class Videos360 extends Video {
}
