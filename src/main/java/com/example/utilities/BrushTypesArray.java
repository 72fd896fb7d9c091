package com.example.utilities;

import android.graphics.BlurMaskFilter;
import android.graphics.EmbossMaskFilter;
import android.graphics.MaskFilter;

/**
 * The mask filter of each of the 50 brush list positions, the same ones
 * PaintingView.setbrushTypeView sets. Positions 0–29 come in groups of six (plain, blur 10
 * NORMAL, blur 15 INNER, blur 20 OUTER, emboss, dash); positions 30–49 in groups of five with no
 * dash entry. Plain and dash entries have no filter.
 */
public class BrushTypesArray {

    public MaskFilter[] getMask() {
        MaskFilter[] masks = new MaskFilter[50];
        for (int i = 0; i < masks.length; i++) {
            int effect = (i < 30) ? i % 6 : (i - 30) % 5;
            switch (effect) {
                case 1:
                    masks[i] = new BlurMaskFilter(10, BlurMaskFilter.Blur.NORMAL);
                    break;
                case 2:
                    masks[i] = new BlurMaskFilter(15, BlurMaskFilter.Blur.INNER);
                    break;
                case 3:
                    masks[i] = new BlurMaskFilter(20, BlurMaskFilter.Blur.OUTER);
                    break;
                case 4:
                    masks[i] = new EmbossMaskFilter(new float[] {
                            1, 1, 1
                    }, 0.4f, 6, 3.5f);
                    break;
                default:
                    masks[i] = null;
                    break;
            }
        }
        return masks;
    }
}
