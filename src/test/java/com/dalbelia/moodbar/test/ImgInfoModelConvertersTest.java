package com.dalbelia.moodbar.test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The column the editors store sticker places in: names, nine matrix values and keys round-trip. */
public class ImgInfoModelConvertersTest {

    @Test
    public void stickerMatricesRoundTripThroughTheColumn() {
        // A turned and scaled sticker (fractions, negatives) and a plain moved one.
        float[] turned = {1.2071068f, -0.70710677f, 158.33334f, 0.70710677f, 1.2071068f, -12.5f, 0f, 0f, 1f};
        float[] moved = {1.5f, 0f, 432f, 0f, 1.5f, 1400f, 0f, 0f, 1f};
        List<ImgInfoModel> stickers = new ArrayList<>(Arrays.asList(
                new ImgInfoModel("ic_zoo_5", turned, "3d8e50f0"), new ImgInfoModel("happy", moved, "48adeec0")));

        String column = ImgInfoModelListConverter.fromImgInfoModelList(stickers);
        List<ImgInfoModel> back = ImgInfoModelListConverter.toImgInfoModelList(column);
        List<ImgInfoModel> read = new MediaBeanTypeConverter().stringToSomeObjectList(column);
        for (List<ImgInfoModel> list : Arrays.asList(back, read)) {
            assertEquals(2, list.size());
            assertEquals("ic_zoo_5", list.get(0).getImgId());
            assertArrayEquals(turned, list.get(0).getInfo(), 0f);
            assertEquals("3d8e50f0", list.get(0).getAr());
            assertArrayEquals(moved, list.get(1).getInfo(), 0f);
        }

        // No stickers stays an empty list; a missing column stays missing.
        assertTrue(ImgInfoModelListConverter.toImgInfoModelList(
                ImgInfoModelListConverter.fromImgInfoModelList(new ArrayList<>())).isEmpty());
        assertNull(ImgInfoModelListConverter.fromImgInfoModelList(null));
        assertNull(ImgInfoModelListConverter.toImgInfoModelList(null));
    }
}
