/*
 * Draws the system map image scaled to the view's width and keeps its station areas in image
 * pixels, loaded once in the constructor. Touches are handled when the finger lifts: the bubble
 * set by showBubble is hit-tested first, in view pixels, then the areas, after the touch point is
 * divided by the same scale that onDraw uses. Every registered handler is told of a hit, in the
 * order the handlers were added.
 */
package com.lannevel.martaapp;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

/**
 * The rail system map: draws the map image and knows its station areas, read from
 * res/xml/stationmap_areas.xml (each &lt;area id name left top right bottom&gt; in the image's own
 * pixels). A tap inside an area calls onImageMapClicked with its id; a tap on the bubble shown for
 * an area calls onBubbleClicked.
 */
public class Util_ImageMap extends View {

    public interface OnImageMapClickedHandler {
        void onImageMapClicked(int id);

        void onBubbleClicked(int id);
    }

    public static class Area {
        final int id;
        final String name;
        final RectF bounds;

        Area(int id, String name, RectF bounds) {
            this.id = id;
            this.name = name;
            this.bounds = bounds;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * Keyed by area id; a repeated id in the XML replaces the earlier area.
     */
    SparseArray<Area> mIdToArea = new SparseArray<Area>();
    private final List<OnImageMapClickedHandler> handlers = new ArrayList<OnImageMapClickedHandler>();
    private final Drawable image;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * -1 means no bubble, as long as no area uses id -1.
     */
    private int bubbleId = -1;

    public Util_ImageMap(Context context, AttributeSet attrs) {
        super(context, attrs);
        image = context.getResources().getDrawable(R.drawable.systemmap);
        try {
            XmlResourceParser parser = context.getResources().getXml(R.xml.stationmap_areas);
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && parser.getName().equals("area")) {
                    // Attributes missing from an area tag read as 0.
                    int id = parser.getAttributeIntValue(null, "id", 0);
                    mIdToArea.put(id, new Area(id, parser.getAttributeValue(null, "name"), new RectF(
                            parser.getAttributeIntValue(null, "left", 0), parser.getAttributeIntValue(null, "top", 0),
                            parser.getAttributeIntValue(null, "right", 0), parser.getAttributeIntValue(null, "bottom", 0))));
                }
            }
            parser.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addOnImageMapClickedHandler(OnImageMapClickedHandler handler) {
        handlers.add(handler);
    }

    public void showBubble(int id) {
        bubbleId = id;
        invalidate();
    }

    /** How many view pixels one image pixel takes. */
    private float scale() {
        int w = image.getIntrinsicWidth();
        // Falls back to 1 before layout, while the width is still 0, or for an image with no
        // intrinsic width; an image 1000 pixels wide in a 500 pixel view gives 0.5.
        return getWidth() > 0 && w > 0 ? (float) getWidth() / w : 1f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float scale = scale();
        image.setBounds(0, 0, Math.round(image.getIntrinsicWidth() * scale), Math.round(image.getIntrinsicHeight() * scale));
        image.draw(canvas);
        Area area = mIdToArea.get(bubbleId);
        if (area != null) {
            paint.setColor(Color.BLACK);
            paint.setTextSize(14 * getResources().getDisplayMetrics().density);
            // The name's baseline sits on the area's scaled top left corner, the same spot
            // bubbleBounds measures.
            canvas.drawText(area.name, area.bounds.left * scale, area.bounds.top * scale, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_UP) {
            // Returning true for down and move keeps this view receiving the gesture, so the up
            // event arrives.
            return true;
        }
        float scale = scale();
        Area shown = mIdToArea.get(bubbleId);
        // The bubble is checked first, so a tap on it never also counts as a tap on an area
        // underneath.
        if (shown != null && bubbleBounds(shown, scale).contains(event.getX(), event.getY())) {
            for (OnImageMapClickedHandler handler : handlers) {
                handler.onBubbleClicked(shown.id);
            }
            return true;
        }
        // Back to image pixels: at scale 0.5 a tap at (100, 60) tests the point (200, 120) against
        // the areas.
        float x = event.getX() / scale;
        float y = event.getY() / scale;
        for (int i = 0; i < mIdToArea.size(); i++) {
            Area area = mIdToArea.valueAt(i);
            // Only the first area containing the point, in ascending id order, is reported.
            if (area.bounds.contains(x, y)) {
                for (OnImageMapClickedHandler handler : handlers) {
                    handler.onImageMapClicked(area.id);
                }
                return true;
            }
        }
        return true;
    }

    /** Where onDraw writes an area's bubble, in view pixels: its name, standing on the area's top left corner. */
    private RectF bubbleBounds(Area area, float scale) {
        // Sets the same text size as onDraw, so the hit box matches the drawn text.
        paint.setTextSize(14 * getResources().getDisplayMetrics().density);
        float left = area.bounds.left * scale;
        float bottom = area.bounds.top * scale;
        return new RectF(left, bottom - paint.getTextSize(), left + paint.measureText(area.name), bottom);
    }
}
