// Stand-in for the team workspace client (com.drarezo.coco), which no registry serves: the kinds of item a message can become.
package com.drarezo.coco;

public enum TaskType {
    Schedule, Mission, Meeting
}
