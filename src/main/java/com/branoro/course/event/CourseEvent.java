/*
 * Carries one course file to subscribers; the three nested kinds differ only by type, so a
 * subscriber picks the kind of progress by the class it listens for.
 */
package com.branoro.course.event;

import com.branoro.course.model.CourseEntityInfo;

/** Progress of a course file's download: going on, done, paused. */
public class CourseEvent {
    private final CourseEntityInfo item;

    /**
     * Package-private, so outside this package only the nested kinds can be built.
     */
    CourseEvent(CourseEntityInfo item) {
        this.item = item;
    }

    public CourseEntityInfo getItem() {
        return item;
    }

    public static class DownLoadingEvent extends CourseEvent {
        public DownLoadingEvent(CourseEntityInfo item) {
            super(item);
        }
    }

    public static class DownDoneEvent extends CourseEvent {
        public DownDoneEvent(CourseEntityInfo item) {
            super(item);
        }
    }

    public static class DownPauseEvent extends CourseEvent {
        public DownPauseEvent(CourseEntityInfo item) {
            super(item);
        }
    }
}
