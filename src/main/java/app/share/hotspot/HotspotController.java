/*
 * Abstract hotspot with start and stop; subclasses report progress through the listener field,
 * whose interface declares no methods.
 */
package app.share.hotspot;

public abstract class HotspotController {

    public HotspotListener listener;

    public enum HotspotState {
        HOTSPOT_STATE_TURNED_OFF,
        HOTSPOT_STATE_TURNED_ON
    }

    public interface HotspotListener {

    }

    public abstract void start();

    public abstract void stop();

}//HotspotController
