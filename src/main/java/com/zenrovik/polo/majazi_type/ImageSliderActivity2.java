/*
 * Reuses the parent slider unchanged but pages through
 * ProductDetailActivity.arrayDataGallery_aerial.
 */
package com.zenrovik.polo.majazi_type;

import com.zenrovik.polo.majazi_type.api_model.product_detail.AerialPicture;

import java.util.ArrayList;
import java.util.List;

public class ImageSliderActivity2 extends ImageSliderActivity {

    /**
     * Called from the parent's onCreate, so the aerial list must be filled before this activity is
     * launched.
     */
    @Override
    protected List<String> urls() {
        List<String> urls = new ArrayList<>();
        for (AerialPicture picture : ProductDetailActivity.arrayDataGallery_aerial) {
            urls.add(picture.getMediaUrl());
        }
        return urls;
    }
}
