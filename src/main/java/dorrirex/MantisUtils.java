package dorrirex;

import java.awt.geom.Point2D;

/**
 * Geometry in Robocode's convention: angle 0 is north (+y) and angles grow clockwise.
 */
public class MantisUtils
{
    /**
     * A new point at distance from the given one, along the absolute angle.
     */
    public static Point2D.Double project(Point2D.Double from, double angle, double distance)
    {
        return new Point2D.Double(from.x + Math.sin(angle) * distance, from.y + Math.cos(angle) * distance);
    }

    public static double absoluteBearing(Point2D.Double from, Point2D.Double to)
    {
        return Math.atan2(to.x - from.x, to.y - from.y);
    }
}
