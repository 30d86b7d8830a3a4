package com.branoro.news.rest.request;

/** Which comments: of the module (news item) and style. */
public class Dto {
    private String fdModuleId;
    private String fdModuleName;
    private int fdStyle;

    public void setFdModuleId(String fdModuleId) {
        this.fdModuleId = fdModuleId;
    }

    public void setFdModuleName(String fdModuleName) {
        this.fdModuleName = fdModuleName;
    }

    public void setFdStyle(int fdStyle) {
        this.fdStyle = fdStyle;
    }
}
