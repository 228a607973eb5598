/*
 * Robolectric tests of the shared game objects: circle hits against polygon and rectangle edges,
 * rectangle overlaps where no corner lies inside the other, and a music resource that cannot be
 * decoded.
 */
package com.beldavan.common;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Point;

import com.beldavan.common.object.CircleObject;
import com.beldavan.common.object.PolygonObject;
import com.beldavan.common.object.RectangleObject;
import com.beldavan.common.tools.MusicPlayer;
import com.beldavan.tictactoe.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameObjectLibraryTest {

    private static CircleObject circle(float x, float y, float r) {
        // Width and height are the diameter; the empty braces make an anonymous subclass.
        return new CircleObject(x, y, 2 * r, 2 * r, r) {
        };
    }

    /** A 100x100 square centred at (100, 100), as hit points from (50, 50) to (150, 150). */
    private static PolygonObject square() {
        return new PolygonObject(100, 100, 100, 100);
    }

    @Test
    public void circleMeetsEachEdgeOfAFourPointPolygonAndItsInside() {
        // The top edge is at y 50; a radius 10 circle centred at y 45 reaches y 55, across that
        // edge.
        assertTrue("top", circle(100, 45, 10).isHit(square()));
        assertTrue("right", circle(155, 100, 10).isHit(square()));
        assertTrue("bottom", circle(100, 155, 10).isHit(square()));
        assertTrue("left", circle(45, 100, 10).isHit(square()));
        assertTrue("inside", circle(100, 100, 10).isHit(square()));
        // Centred at y 165, the circle's top is at y 155, five past the bottom edge at 150.
        assertFalse("clear", circle(100, 165, 10).isHit(square()));
    }

    @Test
    public void circleMeetsARectangleOnlyWithinHalfItsSize() {
        RectangleObject rectangle = new RectangleObject(100, 100, 100, 100, 255);
        assertTrue(circle(100, 155, 10).isHit(rectangle));
        assertFalse(circle(100, 165, 10).isHit(rectangle));
    }

    @Test
    public void rectanglesOverlapWithoutACornerInside() {
        RectangleObject rectangle = new RectangleObject(100, 100, 100, 100, 255);
        assertTrue("identical", rectangle.isHit(new RectangleObject(100, 100, 100, 100, 255)));
        assertTrue("covering", rectangle.isHit(new RectangleObject(100, 100, 300, 300, 255)));
        // A 300 by 20 bar crosses the square: each shape pokes through the other, yet no corner of
        // either lies inside the other.
        assertTrue("cross", rectangle.isHit(new RectangleObject(100, 100, 300, 20, 255)));
        // Centred at x 300, this rectangle spans 250 to 350 and never reaches the first one's
        // right edge at 150.
        assertFalse("apart", rectangle.isHit(new RectangleObject(300, 100, 100, 100, 255)));
    }

    @Test
    public void musicThatCannotBeDecodedLeavesNoPlayer() {
        Context context = RuntimeEnvironment.getApplication();
        // An image resource passed as music cannot be decoded.
        MusicPlayer.play(context, R.drawable.icon);
        assertNull(MusicPlayer.getMediaPlayer());
    }
}
