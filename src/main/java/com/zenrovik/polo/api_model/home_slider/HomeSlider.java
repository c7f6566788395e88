/*
 * Concrete response type: an Envelope whose payload is the home-screen Data object.
 */
package com.zenrovik.polo.api_model.home_slider;

import com.zenrovik.polo.api_model.Envelope;

public class HomeSlider extends Envelope<Data> {
}
