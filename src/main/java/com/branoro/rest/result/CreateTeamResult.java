/*
 * Maps the answer to creating a team's task board, counting code 0 or 200 as success.
 */
package com.branoro.rest.result;

/** The answer of creating a team's task board: {"code":0,"msg":..,"data":{"teamId":..}}. */
public class CreateTeamResult {
    /**
     * Integer.MIN_VALUE is the default, so an answer without a code is not taken as success.
     */
    private int code = Integer.MIN_VALUE;
    private String msg;
    private Data data;

    public boolean isSuccess() {
        return code == 0 || code == 200;
    }

    public String getMsg() {
        return msg;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private String teamId;

        public String getTeamId() {
            return teamId;
        }
    }
}
