// Stands in for media3's Timeline and Timeline.Period.
package mediamodel;

public class Timeline {
    public boolean isEmpty() {
        return true;
    }

    public Period getPeriodByUid(Object uid, Period period) {
        return period;
    }

    public static class Period {
        public long positionInWindowUs;
    }
}
