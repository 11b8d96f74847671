// Stand-in for a mob's goal selector, written from the lilac_boss calls: goals by priority; each tick a running goal
// goes on while it can, a stopped one starts when it can and no running goal of a lower priority number holds one of its flags.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class GoalSelector {
    private final List<Object[]> goals = new ArrayList<>();

    public void m_25352_(int priority, Goal goal) {
        goals.add(new Object[] {priority, goal, false});
        goals.sort(Comparator.comparingInt(g -> (Integer) g[0]));
    }

    public List<Goal> runningGoals() {
        List<Goal> out = new ArrayList<>();
        for (Object[] g : goals) if ((Boolean) g[2]) out.add((Goal) g[1]);
        return out;
    }

    public void tick() {
        for (Object[] g : goals) {
            Goal goal = (Goal) g[1];
            if ((Boolean) g[2] && !goal.m_8045_()) { goal.stop(); g[2] = false; }
        }
        for (Object[] g : goals) {
            Goal goal = (Goal) g[1];
            if ((Boolean) g[2] || blocked(g) || !goal.m_8036_()) continue;
            goal.m_8056_();
            g[2] = true;
        }
        for (Object[] g : goals) if ((Boolean) g[2]) ((Goal) g[1]).m_8037_();
    }

    private boolean blocked(Object[] candidate) {
        Goal goal = (Goal) candidate[1];
        for (Object[] g : goals) {
            if (g == candidate || !(Boolean) g[2] || (Integer) g[0] > (Integer) candidate[0]) continue;
            for (Goal.Flag f : goal.getFlags()) if (((Goal) g[1]).getFlags().contains(f)) return true;
        }
        return false;
    }
}
