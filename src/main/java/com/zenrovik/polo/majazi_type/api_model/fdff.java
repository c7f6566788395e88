/*
 * Declares an empty public class with no fields, methods or state.
 */
package com.zenrovik.polo.majazi_type.api_model;

public class fdff {

}
