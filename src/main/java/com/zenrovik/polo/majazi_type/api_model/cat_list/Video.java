/*
 * Declares no fields, so Gson maps no JSON values into it.
 */
package com.zenrovik.polo.majazi_type.api_model.cat_list;

public class Video {
}
