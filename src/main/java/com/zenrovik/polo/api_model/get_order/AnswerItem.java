/*
 * Declares a class with no members in the get_order package.
 */
package com.zenrovik.polo.api_model.get_order;

public class AnswerItem {
}
