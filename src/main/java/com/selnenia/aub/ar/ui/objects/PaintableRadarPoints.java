/*
 * Draws each AR marker as a dot on a 150×150 radar, scaling ground offsets so that the search
 * radius maps onto the 75-pixel half-width. One point object and one position object are created
 * lazily and then reused for every dot, so painting allocates nothing after the first visible
 * marker.
 */
package com.selnenia.aub.ar.ui.objects;

import android.graphics.Canvas;

import com.selnenia.aub.ar.data.ARData;
import com.selnenia.aub.ar.ui.Marker;

public class PaintableRadarPoints extends PaintableObject {

    private final float[] locationArray = new float[3];
    private PaintablePoint paintablePoint = null;
    private PaintablePosition pointContainer = null;

    @Override
    public void paint(Canvas canvas) {
        if (canvas == null) {
            throw new NullPointerException();
        }

        // Units per pixel: the radius times 1000, spread over 75 pixels. A radius of 1 gives
        // 13.33, so a marker 400 along x gets dx = 30.
        float step = (ARData.getRadius()*1000)/ 75f;
        for (Marker pm : ARData.getMarkers()) {
            pm.getLocation().get(locationArray);
            // Array slots 0 and 2 form the ground plane; slot 1 is ignored, so height never moves
            // the dot.
            float dx = locationArray[0] / step;
            float dy = locationArray[2] / step;
            // 5625 is 75 squared, so only markers inside the radar circle are drawn; dx = 30 and
            // dy = 40 give 2500, which is kept.
            if ((dx * dx + dy * dy) < 5625) {
                if(paintablePoint != null){
                    paintablePoint.set(pm.getColor(), true);
                }else{
                    paintablePoint = new PaintablePoint(pm.getColor(), true);
                }
                if(pointContainer != null){
                    // Adding 75 - 1 moves the origin from the centre to the top-left of the
                    // 150-pixel box; dx = 30 lands at 104.
                    pointContainer.set(paintablePoint, dx + 75f - 1, dy + 75f - 1, 0, 3);
                }else{
                    pointContainer = new PaintablePosition(paintablePoint, dx + 75f - 1, dy + 75f - 1, 0, 3);
                }
                pointContainer.paint(canvas);
            }
        }
    }

    @Override
    public float getWidth() {
        return 150f;
    }

    @Override
    public float getHeight() {
        return 150f;
    }
}
