package com.huawei.hwrouter.audiorouter;

import java.util.ArrayList;
import java.util.List;

/**
 * Decides the audio route. Routes: 0 loudspeaker, 1 earpiece, 2 wired headset, 3 Bluetooth. A
 * headset that is plugged in takes over; when it goes, the route falls back to the other headset or
 * to the built-in choice (loudspeaker or earpiece). The user's toggle switches between the
 * loudspeaker and the private route (Bluetooth, wired headset or earpiece). Every change returns
 * the new route, or -1 when the route stays.
 */
public class AudioDirector {
    static final int SPEAKER = 0;
    static final int EARPIECE = 1;
    static final int HEADSET = 2;
    static final int BLUETOOTH = 3;

    private final List<Integer> devices = new ArrayList<>();
    private int builtIn = SPEAKER;
    private int current = -1;

    /**
     * @param available the built-in choice (0 or 1) first, then 2 and/or 3 if connected
     * @return the route chosen
     */
    public synchronized int init(List<Integer> available) {
        devices.clear();
        builtIn = available.isEmpty() ? SPEAKER : available.get(0);
        for (int i = 1; i < available.size(); i++) {
            devices.add(available.get(i));
        }
        current = preferred();
        return current;
    }

    private int preferred() {
        if (devices.contains(BLUETOOTH)) {
            return BLUETOOTH;
        }
        if (devices.contains(HEADSET)) {
            return HEADSET;
        }
        return builtIn;
    }

    public synchronized int getAudioRouter() {
        return current;
    }

    /**
     * @param deviceType 2 wired headset, 3 Bluetooth
     * @param plugIn     1 plugged in, 0 taken out
     */
    public synchronized int devicePlugForChange(int deviceType, int plugIn) {
        if (plugIn == 1) {
            if (!devices.contains(deviceType)) {
                devices.add(deviceType);
            }
            if (current == deviceType) {
                return -1;
            }
            current = deviceType;
            return current;
        }
        devices.remove(Integer.valueOf(deviceType));
        if (current != deviceType) {
            return -1;
        }
        current = preferred();
        return current;
    }

    /**
     * The user's speaker button: loudspeaker on or off.
     */
    public synchronized int userClickForChange() {
        if (current == -1) {
            return -1;
        }
        if (current == SPEAKER) {
            current = devices.isEmpty() ? EARPIECE : preferred();
        } else {
            current = SPEAKER;
        }
        if (devices.isEmpty()) {
            builtIn = current;
        }
        return current;
    }
}
