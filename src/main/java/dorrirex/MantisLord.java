/*
 * Leads a two-robot team. On each enemy scan it records the enemy's position, scores 36 points on
 * a circle around itself and around the servant, drives to its own best point and fires at a
 * predicted enemy position. It then broadcasts a Message with the servant's best point and aim
 * point, and keeps the servant's location from the replies stored by onMessageReceived. getReward
 * reads the shared static positions, so lordPosition and enemyPosition must be set before
 * getMaxRewardPoint runs; oldEnemyHeading is updated last so the next scan can measure the turn.
 */
package dorrirex;

import java.awt.geom.Point2D;
import java.io.IOException;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import robocode.MessageEvent;
import robocode.ScannedRobotEvent;
import robocode.TeamRobot;
import robocode.util.Utils;

/**
 * Team leader. It scans, picks a move point for itself and for the servant, aims for both, and
 * broadcasts orders to the servant each time it scans the enemy.
 */
public class MantisLord extends TeamRobot
{
    public static Point2D.Double lordPosition = new Point2D.Double();
    /**
     * Stays at the origin (0,0) until the servant's first reply arrives.
     */
    public static Point2D.Double servantPosition = new Point2D.Double();
    public static Point2D.Double servantTarget = new Point2D.Double();
    /**
     * Null until the first enemy scan; onScannedRobot sets it before anything that reads it.
     */
    public static Point2D.Double enemyPosition;
    public static final double FIGHT_DISTANCE = 100;
    public static final double POINT_NUM = 36;
    /**
     * Candidate points lie this far from the robot, one every 10 degrees, since 360 / 36 = 10.
     */
    public static final double POINT_DISTANCE = 36;
    double enemyVelocity;
    double enemyHeading;
    /**
     * Heading from the previous enemy scan, used to get the per-scan turn for the prediction.
     */
    double oldEnemyHeading;

    public void run()
    {
        // Lets radar, gun and body turn apart, so aiming does not disturb scanning or driving.
        setAdjustRadarForGunTurn(true);
        setAdjustGunForRobotTurn(true);
        while(true)
        {
            // The blocking spin keeps scanning; each enemy scan then sets a radar turn toward that
            // enemy.
            turnRadarRightRadians(Double.POSITIVE_INFINITY);

        }
    }

public void onScannedRobot(ScannedRobotEvent e)
{
        lordPosition.setLocation(getX(), getY());
        
        // A servant scan is not the enemy: it keeps the enemy data and gives no orders.
        if(e.getName().contains("MantisServant"))
            return;
        
        enemyHeading = e.getHeadingRadians();
        enemyVelocity = e.getVelocity();
        
        double bearing = e.getBearingRadians();
        double heading = getHeadingRadians();
        
        double distance = e.getDistance();
        
        if(!e.getName().contains("MantisServant"))
            setTurnRadarRightRadians(Utils.normalRelativeAngle(bearing + heading - getRadarHeadingRadians()));
        
        // The absolute angle to the enemy is the body heading plus the scan bearing.
        enemyPosition = MantisUtils.project(lordPosition, heading + bearing, distance);
        
        Point2D.Double lordTarget = getMaxRewardPoint(lordPosition);
        
        goTo(lordTarget.x, lordTarget.y);
        
        // Power 3 here matches the setFire below, so the bullet speed assumed in the prediction is
        // the real one.
        setTurnGunRightRadians(Utils.normalRelativeAngle(
                MantisUtils.absoluteBearing(lordPosition, getCircularAttackPosition(lordPosition, 3))
         - getGunHeadingRadians()));
        
        setFire(3);
        
        // The servant's point is scored with the same reward, so its distance from the lord's
        // current position counts too.
        servantTarget = getMaxRewardPoint(servantPosition);
        try
        {
            broadcastMessage(new Message(lordPosition, servantTarget, getCircularAttackPosition(servantPosition, 3), 3));
        }
        catch (IOException ex)
        {
            Logger.getLogger(MantisLord.class.getName()).log(Level.SEVERE, null, ex);
        }
        
        // Saved after both predictions, so they used the heading change since the last scan.
        oldEnemyHeading = enemyHeading;
}

public Point2D.Double getCircularAttackPosition(Point2D.Double botLocation, double firePower)
    {
        Point2D.Double predictedPosition = (Point2D.Double)enemyPosition.clone();		
        double predictedEnemyHeading = enemyHeading;
        
        // The change between two scans is applied once per predicted step.
        double headingChange = predictedEnemyHeading - oldEnemyHeading;
        
        // Power 3 gives 20 - 9 = 11 units per tick.
        double bulletSpeed = 20 - firePower * 3;
        
        int time = 0;
        
        // advance the enemy one tick at a time until the bullet could reach it
        while(++time * bulletSpeed < predictedPosition.distance(botLocation))
        {
            predictedPosition = MantisUtils.project(predictedPosition, predictedEnemyHeading, enemyVelocity);
            
            predictedEnemyHeading += headingChange;
        }
        return predictedPosition;							
    }

public void onMessageReceived(MessageEvent e)
{
    // Only the sender's position is used from each message.
    servantPosition = ((Message) e.getMessage()).senderPosition;
}

public Point2D.Double getMaxRewardPoint(Point2D.Double botLocation)
{
    ArrayList<Point2D.Double> points = new ArrayList<Point2D.Double>();
    for(int i = 0; i < POINT_NUM; i++)
    {
        double angle = 2 * Math.PI * i / POINT_NUM;
        points.add(MantisUtils.project(botLocation, angle, POINT_DISTANCE));
    }
    
    double highestReward = Double.NEGATIVE_INFINITY;
    // Strict > keeps the first of equal rewards, and index 0 if none beats negative infinity.
    int bestIndex = 0;
    
    for(int i = 0; i < points.size(); i++)
    {
        double reward = getReward(points.get(i));
        if(reward > highestReward)
        {
            bestIndex = i;
            highestReward = reward;
        }
    }
    
    return points.get(bestIndex);
}

public double getReward(Point2D.Double position)
{
    // Peaks at 1 exactly FIGHT_DISTANCE from the enemy; at 120 away it is 1/21. The +1 keeps the
    // divisor above zero.
    double reward = 1 / (Math.abs(FIGHT_DISTANCE - position.distance(enemyPosition)) + 1);
    // Favours points far from both the lord and the servant.
    reward *= (position.distance(lordPosition) * position.distance(servantPosition));
    // A point FIGHT_DISTANCE along the enemy's heading, or against it when its velocity is
    // negative.
    Point2D.Double enemyFront = MantisUtils.project(enemyPosition, enemyHeading, FIGHT_DISTANCE * Math.signum(enemyVelocity));
    // The squared distance to that point, plus 1, divides the reward, pulling candidates toward
    // it.
    reward *= (1 / (Math.pow(position.distance(enemyFront), 2) + 1));
    return reward;
}

private void goTo(double x, double y)
{
        x -= getX();
        y -= getY();
        double angle = Math.atan2(x, y) - getHeadingRadians();
        
        // atan of tan repeats every π, so the turn is never more than a quarter turn. A target
        // behind gives a negative cos, so the robot backs up instead.
        setTurnRightRadians(Math.atan(Math.tan(angle)));
        setAhead(Math.hypot(x, y) * Math.cos(angle));
}
}
