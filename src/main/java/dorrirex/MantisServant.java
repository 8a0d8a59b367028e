/*
 * Carries out the leader's orders: each received Message turns the gun toward its fire point,
 * fires at its power, replies with the servant's own location, then drives toward its go-to point.
 * As a Droid it acts only on these messages.
 */
package dorrirex;

import java.awt.geom.Point2D;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import robocode.Droid;
import robocode.MessageEvent;
import robocode.TeamRobot;
import robocode.util.Utils;

public class MantisServant extends TeamRobot implements Droid
{
    Point2D.Double servantPosition = new Point2D.Double();
    
    public void onMessageReceived(MessageEvent e) {
        // Must be updated first, because the reply and goTo both read it.
        servantPosition.setLocation(getX(), getY());
        Message m = (Message) e.getMessage();
        Point2D.Double targetPosition = m.goToPosition;
        setTurnGunRightRadians(Utils.normalRelativeAngle(
                MantisUtils.absoluteBearing(servantPosition, m.fireToPosition)
         - getGunHeadingRadians()));
        setFire(m.firePower);
        try {
            broadcastMessage(new Message(servantPosition, null, null, 0));
        } catch (IOException ex) {
            Logger.getLogger(MantisServant.class.getName()).log(Level.SEVERE, null, ex);
        }
        goTo(targetPosition.x, targetPosition.y);
    }
    
    public void goTo(double x, double y)
    {
        x -= servantPosition.x;
        y -= servantPosition.y;
        double angle = Math.atan2(x, y) - getHeadingRadians();
        
        // Example: a target 170 degrees to the right gives a turn of -10 degrees and a negative
        // cos, so the robot backs toward it.
        setTurnRightRadians(Math.atan(Math.tan(angle)));
        setAhead(Math.hypot(x, y) * Math.cos(angle));
    }
}
