/*
 * Runs one Robocode round on an 800 by 600 field between the robots matching dorrirex.MantisTeam*
 * and sample.Walls, then checks what the team did. A battle listener looks at every finished turn,
 * finds the lord and servant by name, and fills static fields with the lord's hits, the servant's
 * bullets and how far the servant strayed. The battle runs once in the @BeforeClass method, so
 * both tests read the same results.
 */
package dorrirex;

import static org.junit.Assert.assertTrue;

import java.awt.geom.Point2D;
import java.io.File;
import java.util.HashSet;
import java.util.Set;

import org.junit.BeforeClass;
import org.junit.Test;

import robocode.control.BattleSpecification;
import robocode.control.BattlefieldSpecification;
import robocode.control.RobocodeEngine;
import robocode.control.events.BattleAdaptor;
import robocode.control.events.TurnEndedEvent;
import robocode.control.snapshot.BulletState;
import robocode.control.snapshot.IBulletSnapshot;
import robocode.control.snapshot.IRobotSnapshot;

/**
 * One round of the team, loaded through MantisTeam.team, against sample.Walls in Robocode.
 */
public class MantisTeamTest
{
    static Set<Integer> lordHits = new HashSet<Integer>();
    static Set<Integer> servantBullets = new HashSet<Integer>();
    static Point2D.Double servantStart;
    static double servantMoved;

    @BeforeClass
    public static void runBattle()
    {
        RobocodeEngine engine = new RobocodeEngine(new File("."));
        engine.addBattleListener(new BattleAdaptor()
        {
            public void onTurnEnded(TurnEndedEvent e)
            {
                // Indices are found again each turn, and -1 stands until a matching robot is seen.
                int lord = -1, servant = -1;
                for (IRobotSnapshot robot : e.getTurnSnapshot().getRobots())
                {
                    if (robot.getName().contains("MantisLord"))
                        lord = robot.getRobotIndex();
                    else if (robot.getName().contains("MantisServant"))
                    {
                        servant = robot.getRobotIndex();
                        Point2D.Double position = new Point2D.Double(robot.getX(), robot.getY());
                        if (servantStart == null)
                            servantStart = position;
                        // This keeps the farthest straight-line distance from the first position
                        // seen, not the path length: going 60 out and back leaves 60.
                        servantMoved = Math.max(servantMoved, position.distance(servantStart));
                    }
                }
                for (IBulletSnapshot bullet : e.getTurnSnapshot().getBullets())
                {
                    // Hits on the servant are left out, so friendly fire doesn't count as hitting
                    // the enemy.
                    if (bullet.getOwnerIndex() == lord && bullet.getState() == BulletState.HIT_VICTIM
                            && bullet.getVictimIndex() != servant)
                        lordHits.add(bullet.getBulletId());
                    if (bullet.getOwnerIndex() == servant)
                        servantBullets.add(bullet.getBulletId());
                }
            }
        });
        // Passing true makes the call wait until the battle is over, so the fields are filled
        // before any test reads them.
        engine.runBattle(new BattleSpecification(1, new BattlefieldSpecification(800, 600),
                engine.getLocalRepository("dorrirex.MantisTeam*,sample.Walls")), true);
        engine.close();
    }

    @Test
    public void lordHitsTheEnemy()
    {
        assertTrue(!lordHits.isEmpty());
    }

    @Test
    public void servantFiresAndMovesOnOrders()
    {
        assertTrue(!servantBullets.isEmpty());
        assertTrue(servantMoved > 100);
    }
}
