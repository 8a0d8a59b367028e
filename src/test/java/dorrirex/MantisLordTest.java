package dorrirex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.geom.Point2D;
import java.lang.reflect.Proxy;

import org.junit.Test;

import robocode.MessageEvent;
import robocode.ScannedRobotEvent;
import robocode.robotinterfaces.peer.ITeamRobotPeer;

public class MantisLordTest
{
    MantisLord lord = new MantisLord();

    @Test
    public void circularAimLeadsTheEnemyByTheBulletTime()
    {
        Point2D.Double bot = new Point2D.Double(0, 0);
        MantisLord.enemyPosition = new Point2D.Double(0, 30);
        lord.enemyVelocity = 0;
        assertEquals(0, lord.getCircularAttackPosition(bot, 3).distance(0, 30), 1e-9);

        // Heading east, turning a quarter each tick; power 3 bullets fly 11 a tick, so the
        // enemy moves 10 east, then 10 south, before the bullet could reach it.
        lord.enemyVelocity = 10;
        lord.enemyHeading = Math.PI / 2;
        lord.oldEnemyHeading = 0;
        assertEquals(0, lord.getCircularAttackPosition(bot, 3).distance(10, 20), 1e-9);
        assertEquals(0, MantisLord.enemyPosition.distance(0, 30), 0);
    }

    @Test
    public void bestPointIsAtFightDistanceAheadOfTheEnemy()
    {
        // Lord and servant stand together 64 east of the enemy, who heads east: the point 100
        // ahead of the enemy is also the tenth of the 36 points around them.
        MantisLord.enemyPosition = new Point2D.Double(0, 0);
        lord.enemyHeading = Math.PI / 2;
        lord.enemyVelocity = 8;
        MantisLord.lordPosition = new Point2D.Double(64, 0);
        MantisLord.servantPosition = MantisLord.lordPosition;
        Point2D.Double best = lord.getMaxRewardPoint(MantisLord.lordPosition);
        assertEquals(0, best.distance(MantisLord.FIGHT_DISTANCE, 0), 1e-9);
        assertEquals(MantisLord.POINT_DISTANCE, best.distance(MantisLord.lordPosition), 1e-9);
        assertTrue(lord.getReward(best) > lord.getReward(new Point2D.Double(90, 0)));
        assertTrue(lord.getReward(best) > lord.getReward(new Point2D.Double(110, 0)));
    }

    @Test
    public void servantScanLeavesTheEnemyAlone()
    {
        // A peer that answers 0 to every number lets onScannedRobot run outside a battle.
        lord.setPeer((ITeamRobotPeer) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {ITeamRobotPeer.class},
                (proxy, method, args) -> method.getReturnType() == double.class ? 0.0 : null));
        MantisLord.enemyPosition = new Point2D.Double(0, 30);
        lord.onScannedRobot(new ScannedRobotEvent("dorrirex.MantisServant (2)", 100, 0, 50, 0, 8, false));
        assertEquals(0, MantisLord.enemyPosition.distance(0, 30), 0);
        assertEquals(0, lord.enemyVelocity, 0);
    }

    @Test
    public void servantReplyIsTrackedForItsNextOrder()
    {
        Message reply = new Message(new Point2D.Double(300, 200), null, null, 0);
        lord.onMessageReceived(new MessageEvent("dorrirex.MantisServant", reply));
        assertEquals(0, MantisLord.servantPosition.distance(300, 200), 0);
    }
}
