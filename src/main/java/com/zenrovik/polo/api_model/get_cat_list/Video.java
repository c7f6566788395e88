/*
 * Reuses the product_detail Video type under this package, adding no members.
 */
package com.zenrovik.polo.api_model.get_cat_list;

public class Video extends com.zenrovik.polo.majazi_type.api_model.product_detail.Video {
}
