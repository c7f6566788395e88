/*
 * Declares an empty public class holding no fields, methods or state.
 */
package com.zenrovik.polo.majazi_type.api_model.near_me;

public class SubCategories {

}
