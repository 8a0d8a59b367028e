/*
 * Serializable so it can pass through broadcastMessage; the leader fills all four fields, while
 * the servant's replies carry only its position, with null points and zero power.
 */
package dorrirex;

import java.awt.geom.Point2D;
import java.io.Serializable;

public class Message implements Serializable
{
    Point2D.Double senderPosition;
    Point2D.Double goToPosition;
    Point2D.Double fireToPosition;
    double firePower;
   
       public Message (Point2D.Double senderPosition, Point2D.Double goToPosition, Point2D.Double fireToPosition, double firePower)
       {
        this.senderPosition = senderPosition;
        this.goToPosition = goToPosition;
        this.fireToPosition = fireToPosition;
        this.firePower = firePower;
    }
}
