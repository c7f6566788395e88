/*
 * Declares a class with no fields or methods; it serves only as a type name.
 */
package com.zenrovik.polo.adapter.slider_home;

public class CardPagerAdapter {
}
