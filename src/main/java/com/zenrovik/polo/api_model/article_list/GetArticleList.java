/*
 * Types a reply whose data is the article list that ArticleAdapter shows.
 */
package com.zenrovik.polo.api_model.article_list;

import com.zenrovik.polo.api_model.Envelope;

import java.util.List;

public class GetArticleList extends Envelope<List<Datum>> {
}
