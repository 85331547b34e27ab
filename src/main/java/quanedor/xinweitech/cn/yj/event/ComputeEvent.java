package quanedor.xinweitech.cn.yj.event;

import java.util.HashMap;
import java.util.Map;

/*
 * Used to record changes in user levels while tab items change
 * */
public class ComputeEvent {
    /**
     * Static, so every instance and every caller shares one map; keys are positions and values are
     * levels.
     */
    public static Map<Integer, Integer> levelMap = new HashMap<>();

    /**
     * Empties the shared map for all holders at once.
     */
    public static void clear(){
        levelMap.clear();
    }

    /**
     * Writes to the shared map; putting the same position again overwrites its level.
     */
    public void put(int position, int level){
        levelMap.put(position, level);
    }
}
