package com.huawei.hwmconf.presentation.model.jsmodel;

import java.util.List;

/**
 * The H5 contact picker's answer (JSON): resultData.formatedData lists the attendees picked.
 */
public class SelectedAttendeesResult {
    private ResultData resultData;

    public ResultData getResultData() {
        return resultData;
    }

    /**
     * The picked attendees.
     */
    public static class ResultData {
        private List<FormatedData> formatedData;

        public List<FormatedData> getFormatedData() {
            return formatedData;
        }
    }
}
