/*
 * Fixes Envelope's payload type to this package's comment Data for Gson.
 */
package com.zenrovik.polo.majazi_type.api_model.comment_list;

import com.zenrovik.polo.api_model.Envelope;

public class CommentList extends Envelope<Data> {
}
