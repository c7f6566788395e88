/*
 * Declares a class with no fields or methods, so Gson maps nothing into it.
 */
package com.zenrovik.polo.cart.api_model;

public class PriceInfo {
}
