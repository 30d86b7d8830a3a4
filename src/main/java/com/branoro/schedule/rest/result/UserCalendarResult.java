/*
 * Models the answer of calendar/get: a code and one entry's data, with its full details and its
 * attendees. Each attendee has a role, an attendeeid and a nested userInfo whose three fields
 * match User's, so a User can be built field for field. Every field here is read-only and comes
 * from the parsed answer. data, attendees and userInfo are null whenever the answer omits them.
 */
package com.branoro.schedule.rest.result;

import java.util.List;

/** One entry with its attendees. */
public class UserCalendarResult {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int ucalendarid;
        private String userid;
        private String subject;
        private String starttime;
        private String endtime;
        /**
         * Named isalldayevent here but isallday in the list answers. Code that moves values
         * between these types must map one name onto the other.
         */
        private int isalldayevent;
        private int instancetype;
        private String location;
        private String description;
        private int reminder;
        private String recurringrule;
        /**
         * Null, not an empty list, when the answer leaves attendees out.
         */
        private List<AttendeesBean> attendees;

        public int getUcalendarid() {
            return ucalendarid;
        }

        public String getUserid() {
            return userid;
        }

        public String getSubject() {
            return subject;
        }

        public String getStarttime() {
            return starttime;
        }

        public String getEndtime() {
            return endtime;
        }

        public int getIsalldayevent() {
            return isalldayevent;
        }

        public int getInstancetype() {
            return instancetype;
        }

        public String getLocation() {
            return location;
        }

        public String getDescription() {
            return description;
        }

        public int getReminder() {
            return reminder;
        }

        public String getRecurringrule() {
            return recurringrule;
        }

        public List<AttendeesBean> getAttendees() {
            return attendees;
        }

        /** An attendee; role 1 is the host. */
        public static class AttendeesBean {
            private int role;
            private String attendeeid;
            private UserInfoBean userInfo;

            public int getRole() {
                return role;
            }

            public UserInfoBean getUserInfo() {
                return userInfo;
            }

            /** The attendee's user id. */
            public String getAttendeeid() {
                return attendeeid;
            }

            /**
             * Null when the answer omits userInfo; attendeeid is then the only identifier left for
             * the attendee.
             */
            public static class UserInfoBean {
                private String userId;
                private String cn;
                private String positionname;

                public String getUserId() {
                    return userId;
                }

                public String getCn() {
                    return cn;
                }

                public String getPositionname() {
                    return positionname;
                }
            }
        }
    }
}
